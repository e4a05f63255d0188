/*
 * Confirm-button handler for the app-update dialog: it dismisses the dialog, then hands control to
 * the activity's market ensure callback.
 */
package com.galrevan.ui.MainFrame;

import android.app.AlertDialog;
import android.view.View;

class MarketConfirmListener implements android.view.View.OnClickListener {
		private final AlertDialog dialog;
		final MainFrameItemClickTask owner;

		MarketConfirmListener(MainFrameItemClickTask o, AlertDialog dialog) {
			this.owner = o;
			this.dialog = dialog;
		}
		
		public void onClick(View v) {
			this.dialog.dismiss();
			owner.activity.onZTEAppMarketEnsure();
		}
	}
