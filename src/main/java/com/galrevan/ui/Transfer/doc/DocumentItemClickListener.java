/*
 * Toggles a tapped row between unchecked (0) and checked (1) and broadcasts the change with module
 * ID 4 and the row's path.
 */
package com.galrevan.ui.Transfer.doc;

import android.view.View;
import android.widget.AdapterView;

import com.galrevan.ui.MediaManager.ArrayInfo;
import com.galrevan.ui.Transfer.TransferUtil;

class DocumentItemClickListener implements AdapterView.OnItemClickListener {

	DocumentItemClickListener(DocumentActivity Activity) {

		activity = Activity;
	}

	final DocumentActivity activity;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int status=activity.docAdapter.getCheckedStatus(position);
		if(status==0){
			activity.docAdapter.setCheckedStatus(position, 1);
		}else{
			activity.docAdapter.setCheckedStatus(position, 0);
		}
		// Reads the status back after the toggle, so a row going from 0 to 1 sends a selected
		// broadcast and one going from 1 to 0 sends an unselected one.
		if(activity.docAdapter.getCheckedStatus(position)==0){
			TransferUtil.sendUnSelectedBroadcast(activity,4,((ArrayInfo)activity.docAdapter.getItem(position)).getPath());
		}else if(activity.docAdapter.getCheckedStatus(position)==1){
			TransferUtil.sendSelectedBroadcast(activity,4,((ArrayInfo)activity.docAdapter.getItem(position)).getPath());
		}
	}
}
