/*
 * Cancel-button handler for the share-file dialog that mirrors the task's direct file path. It
 * dismisses the dialog, bumps habit counter 4, then opens FileReceiveActivity or DeviceActivity
 * according to FileTransferManager.
 */
package com.galrevan.ui.MainFrame;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.galrevan.common.transfer.FileTransferManager;
import com.galrevan.ui.ShareManager.DeviceActivity;
import com.galrevan.ui.ShareManager.FileReceiveActivity;
import com.galrevan.ui.market.handle.HabitStatisticsManager;

class FileReceiveOpenListener implements android.view.View.OnClickListener {
		final MainFrameItemClickTask owner;
		private final AlertDialog dialog;

		FileReceiveOpenListener(MainFrameItemClickTask o, AlertDialog dialog) {
			this.owner = o;
			this.dialog = dialog;
		}
		public void onClick(View view) {
			this.dialog.dismiss();
			HabitStatisticsManager.getInstance().increaseHabitTimes(4);
			FileTransferManager fm = FileTransferManager.getInstance();
			fm.getTransferItems();
			Intent myIntent;
			// Only hasTransferItems decides the target; the list from getTransferItems is not
			// kept. With nothing pending, DeviceActivity gets shareContent 1.
			if (fm.hasTransferItems() == false) {
				myIntent = new Intent(owner.activity,DeviceActivity.class);
				myIntent.putExtra("shareContent",1);
				owner.activity.startActivity(myIntent);
			} else {
				myIntent = new Intent(owner.activity,FileReceiveActivity.class);
				owner.activity.startActivity(myIntent);
			}
		}
	}
