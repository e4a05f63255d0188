/*
 * Refreshes the video list on this handler's thread whenever any message arrives, so background
 * threads can ask for a redraw by sending one.
 */
package com.galrevan.ui.MediaManager.video;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that refreshes the adapter view
 * 
 */
 class AdapterRefreshHandler extends Handler {

	final VideoAdapter adapter;

	AdapterRefreshHandler(VideoAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		adapter.notifyDataSetChanged();
		super.handleMessage(msg);
	}
}
