/*
 * Confirm-button handler for the app-store dialog: it dismisses the dialog, then calls the same
 * activity callback as MarketConfirmListener.
 */
package com.galrevan.ui.MainFrame;

import android.app.AlertDialog;
import android.view.View;

class MarketEnsureListener implements android.view.View.OnClickListener {
		final MainFrameItemClickTask owner;
		private final AlertDialog dialog;

		MarketEnsureListener(MainFrameItemClickTask o, AlertDialog dialog) {
			this.owner = o;
			this.dialog = dialog;
		}
		
		public void onClick(View v) {
			this.dialog.dismiss();
			owner.activity.onZTEAppMarketEnsure();
		}
	}
