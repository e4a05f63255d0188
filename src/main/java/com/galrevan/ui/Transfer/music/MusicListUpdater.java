/*
 * Runs on the UI thread through the activity's handler: fills the adapter from musicList, records
 * its size, and shows the no-data layout when empty.
 */
package com.galrevan.ui.Transfer.music;

import android.view.View;

class MusicListUpdater implements Runnable {

	MusicListUpdater(MusicActivity Activity) {

		activity = Activity;
	}

	final MusicActivity activity;

	@Override
	public void run() {
		activity.musicAdapter.addAll(activity.musicList);
		MusicActivity.musicAllNumbers = activity.musicList.size();
		if (MusicActivity.musicAllNumbers <= 0){
			activity.musicListView.setVisibility(View.GONE);
			activity.nodata_layout.setVisibility(View.VISIBLE);
		}
	}
}
