/*
 * Flips the clicked video's checked status between 0 and 1 and broadcasts the result under module
 * id 3 with the video's path. Ending at 0 sends an unselected broadcast, and ending at 1 sends a
 * selected broadcast. The adapter redraws itself as part of setting the status.
 */
package com.galrevan.ui.Transfer.video;

import android.view.View;
import android.widget.AdapterView;

import com.galrevan.ui.MediaManager.ArrayInfo;
import com.galrevan.ui.Transfer.TransferUtil;

class VideoItemClickListener implements AdapterView.OnItemClickListener {
	final VideoActivity activity;

	VideoItemClickListener(final VideoActivity activity) 
	{
		super();
		this.activity=activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int isChecked = activity.videoAdapter.getCheckedStatus(position);
		if (isChecked == 0) {
			activity.videoAdapter.setCheckedStatus(position, 1);
		} else {
			activity.videoAdapter.setCheckedStatus(position, 0);
		}
		if (activity.videoAdapter.getCheckedStatus(position) == 0) {
			TransferUtil.sendUnSelectedBroadcast(activity, 3, ((ArrayInfo) activity.videoAdapter.getItem(position)).getPath());
		} else if (activity.videoAdapter.getCheckedStatus(position) == 1) {
			TransferUtil.sendSelectedBroadcast(activity, 3, ((ArrayInfo) activity.videoAdapter.getItem(position)).getPath());
		}
	}
}
