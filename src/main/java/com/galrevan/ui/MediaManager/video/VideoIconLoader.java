/*
 * Builds a 60 by 60 thumbnail for one row off the main thread and caches it in the adapter's map,
 * keyed by that row's item.
 */
package com.galrevan.ui.MediaManager.video;

import android.graphics.drawable.Drawable;

import com.galrevan.ui.MediaManager.ArrayInfo;

/**   
 * A dynamic loading video thumbnail
 * 
 */
 class VideoIconLoader extends Thread {
	final VideoAdapter adapter;
	private final int position;

	VideoIconLoader(VideoAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void run() {
		ArrayInfo info = adapter.infoList.get(position);
		Drawable d = info.getImage(info.getAlbumImagePath(), 60, 60);
		adapter.videoIcon.put(info, d);
		// A null thumbnail is still cached, but no refresh is asked for.
		if (d != null) {
			adapter.handler.sendEmptyMessage(0);
		}
	}
}
