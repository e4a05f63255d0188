package com.galrevan.ui.MediaManager.video;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Video Icon setting thread
 * Gets the video thumbnails and posts them to the list
 * 
 */
 class VideoIconSettingThread extends Thread {
	final VideoManagerActivity activity;

	VideoIconSettingThread(VideoManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Fetched on this background thread. The update is posted 50 ms later so it runs on the UI
		// thread.
		List<Drawable> icons = activity.videoAdapter.getVideoIcon();
		activity.handler.postDelayed(new IconUpdateRunnable(activity, icons),
				50);
	}
}
