/*
 * Cancel-button handler for the app-update dialog: it dismisses the dialog, bumps habit counter 5
 * and opens AppMainActivity. These are the same steps MainFrameItemClickTask takes directly once
 * the dialog's flag is set.
 */
package com.galrevan.ui.MainFrame;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.galrevan.ui.AppManager.AppMainActivity;
import com.galrevan.ui.market.handle.HabitStatisticsManager;

class AppManagerOpenListener implements android.view.View.OnClickListener {
		private final AlertDialog dialog;
		final MainFrameItemClickTask owner;

		AppManagerOpenListener(MainFrameItemClickTask o, AlertDialog dialog) {
			this.owner = o;
			this.dialog = dialog;
		}
		
		public void onClick(View view) {
			this.dialog.dismiss();
			HabitStatisticsManager.getInstance().increaseHabitTimes(5);
			Intent myIntent = new Intent(owner.activity, AppMainActivity.class);
			// The tab extra carries the activity's appUpdateLength unchanged.
			myIntent.putExtra("APP_MANAGER_CURRENT_TAB", owner.activity.appUpdateLength);
			owner.activity.startActivity(myIntent);
		}
	}
