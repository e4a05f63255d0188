/*
 * Handles the cancel button of the camera delete dialog. It closes the dialog, clears every
 * selection, and brings the screen back from edit mode to the normal title.
 */
package com.galrevan.ui.MediaManager.picture;

import android.app.AlertDialog;
import android.view.View;

class CameraDeleteCancelListener implements View.OnClickListener{

	final CameraSelectClickListener owner;
	private final AlertDialog dialog;
	CameraDeleteCancelListener(CameraSelectClickListener owner,AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// The counter and the flag list are reset together, so the count keeps matching the number
		// of "1" entries.
		CameraActivity.pressedNumbers = 0;
		for(int i=0;i<owner.activity.pressedStatus.size();i++){
			owner.activity.pressedStatus.set(i, "0");
		}
		owner.activity.picAdapter.updateAdapterPressedListStatus(owner.activity.pressedStatus);
		owner.activity.mainTitle.setVisibility(View.VISIBLE);
		owner.activity.hiddenTitle.setVisibility(View.GONE);
	}

}
