/*
 * Builds the video list off the main thread and stores it on the activity before posting the
 * activity's runnable, which can then read it.
 */
package com.galrevan.ui.MediaManager.video;

/**
 * Loads the video list
 * 
 */
 class VideoListLoadThread extends Thread {

	final VideoManagerActivity activity;

	VideoListLoadThread(VideoManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		VideoManager videoManager = new VideoManager(activity);
		activity.allVideoList = videoManager.getVideoList();
		activity.handler.post(activity.runnable);
	}
}
