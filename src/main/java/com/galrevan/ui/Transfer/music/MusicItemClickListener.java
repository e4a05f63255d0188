/*
 * Toggles a tapped row between unchecked (0) and checked (1) and broadcasts the change with module
 * ID 2 and the row's path.
 */
package com.galrevan.ui.Transfer.music;

import android.view.View;
import android.widget.AdapterView;

import com.galrevan.ui.MediaManager.ArrayInfo;
import com.galrevan.ui.Transfer.TransferUtil;

class MusicItemClickListener implements AdapterView.OnItemClickListener {

	MusicItemClickListener(MusicActivity Activity) {

		activity = Activity;
	}

	final MusicActivity activity;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int status=activity.musicAdapter.getCheckedStatus(position);
		if(status==0){
			activity.musicAdapter.setCheckedStatus(position, 1);
		}else{
			activity.musicAdapter.setCheckedStatus(position, 0);
		}
		// Reads the status back after the toggle, so a row going from 0 to 1 sends a selected
		// broadcast and one going from 1 to 0 sends an unselected one.
		if(activity.musicAdapter.getCheckedStatus(position)==0){
			TransferUtil.sendUnSelectedBroadcast(activity,2,((ArrayInfo)activity.musicAdapter.getItem(position)).getPath());
		}else if(activity.musicAdapter.getCheckedStatus(position)==1){
			TransferUtil.sendSelectedBroadcast(activity,2,((ArrayInfo)activity.musicAdapter.getItem(position)).getPath());
		}
	}
}
