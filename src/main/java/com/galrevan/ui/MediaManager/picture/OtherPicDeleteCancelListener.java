/*
 * Handles the cancel button of the folder delete dialog. It closes the dialog, clears every folder
 * selection flag and the static count, and shows the normal title again.
 */
package com.galrevan.ui.MediaManager.picture;

import android.app.AlertDialog;
import android.view.View;

class OtherPicDeleteCancelListener implements View.OnClickListener{

	final OtherPicSelectClickListener owner;
	private final AlertDialog dialog;
	
	OtherPicDeleteCancelListener(OtherPicSelectClickListener owner,AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		OtherPicActivity.pressedNumbers = 0;
		for(int i=0;i<owner.activity.pressedStatusList.size();i++){
			owner.activity.pressedStatusList.set(i, "0");
		}
		// The adapter gets the whole flag list, so every cell redraws unchecked.
		owner.activity.otherpicAdapter.updateAdapterPressedListStatus(owner.activity.pressedStatusList);
		owner.activity.mainTitle.setVisibility(View.VISIBLE);
		owner.activity.hiddenTitle.setVisibility(View.GONE);
	}

}
