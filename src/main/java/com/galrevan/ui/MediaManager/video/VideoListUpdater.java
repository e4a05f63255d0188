package com.galrevan.ui.MediaManager.video;

/**
 * update the video list
 * 
 */
 class VideoListUpdater implements Runnable {
	final VideoManagerActivity activity;

	VideoListUpdater(VideoManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Runs on the activity's handler after allVideoList is loaded. The list has no adapter
		// until then.
		activity.videoAdapter.addData(activity.allVideoList);
		activity.allVideoListView.setAdapter(activity.videoAdapter);
		// update the video view title text
		activity.updateTitleText();
	}

}
