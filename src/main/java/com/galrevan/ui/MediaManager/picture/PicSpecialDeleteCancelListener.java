/*
 * Cancel button of the delete dialog. It dismisses the dialog and clears the whole selection: the
 * count goes to zero, every flag in pressedStatus is reset to "0", the flags are pushed to the
 * adapter, and the normal title bar is restored.
 */
package com.galrevan.ui.MediaManager.picture;

import android.app.AlertDialog;
import android.view.View;

class PicSpecialDeleteCancelListener implements View.OnClickListener {
	
	final PicSpecialClickListener owner;
	
	private final AlertDialog dialog;

	PicSpecialDeleteCancelListener(PicSpecialClickListener owner,AlertDialog alertDialog) {
		this.owner = owner;
		this.dialog = alertDialog;
	}

	@Override
	public void onClick(View v) {

		dialog.dismiss();
		owner.activity.pressedNumbers = 0;
		for (int j = 0; j < owner.activity.pressedStatus.size(); j++) {
			owner.activity.pressedStatus.set(j, "0");
		}
		owner.activity.picAdapter.updateAdapterPressedListStatus(owner.activity.pressedStatus);
		owner.activity.mainTitle.setVisibility(View.VISIBLE);
		owner.activity.hiddenTitle.setVisibility(View.GONE);
	}

}
