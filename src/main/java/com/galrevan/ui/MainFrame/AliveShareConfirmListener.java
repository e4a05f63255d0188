/*
 * Click handler for the share-file dialog's confirm button: it closes the dialog, then calls
 * onAliveShareEnsure on the owning task's activity.
 */
package com.galrevan.ui.MainFrame;

import android.app.AlertDialog;
import android.view.View;

class AliveShareConfirmListener implements android.view.View.OnClickListener {
		private final AlertDialog dialog;
		final MainFrameItemClickTask owner;
		
		AliveShareConfirmListener(MainFrameItemClickTask o, AlertDialog dialog) {
			this.owner = o;
			this.dialog = dialog;
		}
		
		public void onClick(View v) {
			this.dialog.dismiss();
			this.owner.activity.onAliveShareEnsure();
		}
	}
