/*
 * Runs through the activity's handler after loading. It hands the loaded videos to the adapter and
 * records their count. When that count is zero, it hides the list and shows the no-data layout.
 */
package com.galrevan.ui.Transfer.video;

import android.view.View;

class VideoUpdateRunnable implements Runnable {
	final VideoActivity activity;

	VideoUpdateRunnable(final VideoActivity activity) 
	{
		super();
		this.activity=activity;
	}

	@Override
	public void run() {
		activity.videoAdapter.addAll(activity.VideoList);
		VideoActivity.videoAllNumbers = activity.VideoList.size();
		if (VideoActivity.videoAllNumbers <= 0) {
			activity.videoListView.setVisibility(View.GONE);
			activity.nodata_layout.setVisibility(View.VISIBLE);
		}
	}
}
