/*
 * Confirm-button handler for a delete dialog: on click it calls onDelete on the stored operator
 * first, then dismisses the dialog.
 */
package com.galrevan.ui.MediaManager;

import android.app.AlertDialog;
import android.view.View;

import com.galrevan.ui.MediaManager.base.MediaOperateInterface;

class DeleteConfirmListener implements View.OnClickListener{
	
	private final MediaOperateInterface operator;
	private final AlertDialog dialog;
	
	DeleteConfirmListener(MediaOperateInterface op, AlertDialog dialog){
		this.operator = op;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		operator.onDelete();
		dialog.dismiss();
	}

}
