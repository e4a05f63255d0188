/*
 * Cancel-button handler for the app-store dialog: it dismisses the dialog, bumps habit counter 0
 * and opens MarketActivity. This matches the task's direct path once the market flag is set.
 */
package com.galrevan.ui.MainFrame;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.galrevan.ui.market.handle.HabitStatisticsManager;
import com.galrevan.ui.market.view.main.MarketActivity;

class MarketOpenListener implements android.view.View.OnClickListener {
		final MainFrameItemClickTask owner;
		private final AlertDialog dialog;
		
		MarketOpenListener(MainFrameItemClickTask o, AlertDialog dialog) {
			this.owner = o;
			this.dialog = dialog;
		}
		public void onClick(View v) {
			this.dialog.dismiss();
			HabitStatisticsManager.getInstance().increaseHabitTimes(0);
			Intent myIntent = new Intent(owner.activity, MarketActivity.class);
			owner.activity.startActivity(myIntent);
		}
	}
