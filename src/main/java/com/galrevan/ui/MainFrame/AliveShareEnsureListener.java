/*
 * Click handler for the confirm button of the communication-item dialog: it dismisses that dialog,
 * then calls onAliveShareEnsure on the owning task's activity.
 */
package com.galrevan.ui.MainFrame;

import android.app.AlertDialog;
import android.view.View;

class AliveShareEnsureListener implements android.view.View.OnClickListener {
		private final AlertDialog dialog;
		final MainFrameItemClickTask owner;
		AliveShareEnsureListener(MainFrameItemClickTask o, AlertDialog dialog) {
			this.owner = o;
			this.dialog = dialog;
		}
		@Override
		public void onClick(View v) {
			this.dialog.dismiss();
			this.owner.activity.onAliveShareEnsure();
		}
	}
