/*
 * Close-button handler for the video detail dialog; it dismisses the stored dialog and skips the
 * call if it is null.
 */
package com.galrevan.ui.MediaManager;

import android.app.AlertDialog;
import android.view.View;

class VideoDetailCloseListener implements View.OnClickListener{
	
	private final AlertDialog dialog;

	VideoDetailCloseListener(AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if(dialog != null){
			dialog.dismiss();
		}
	}

}
