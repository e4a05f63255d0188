/*
 * Loads the filtered video list off the main thread and stores it on the activity. It then posts
 * the activity's update runnable to the activity's handler for display.
 */
package com.galrevan.ui.Transfer.video;

import com.galrevan.ui.MediaManager.ArrayInfo;
import com.galrevan.ui.MediaManager.video.VideoManager;

import java.util.ArrayList;

class VideoLoadThread extends Thread {
	final VideoActivity activity;

	VideoLoadThread(final VideoActivity activity) 
	{
		super();
		this.activity=activity;
	}

	@Override
	public void run() {
		VideoManager vm = new VideoManager(activity);
		activity.VideoList = (ArrayList<ArrayInfo>) vm.getFilterVideoList();
		activity.handler.post(activity.videoRunnable);
	}
}
