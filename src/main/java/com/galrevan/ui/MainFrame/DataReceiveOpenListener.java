/*
 * Cancel-button handler for the communication-item dialog that repeats the task's direct share
 * path. After dismissing the dialog and bumping habit counter 1, it opens DataReceiveActivity when
 * ShareManager holds share items, and DeviceActivity otherwise.
 */
package com.galrevan.ui.MainFrame;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.galrevan.common.device2.ShareItem;
import com.galrevan.common.device2.ShareManager;
import com.galrevan.ui.ShareManager.DataReceiveActivity;
import com.galrevan.ui.ShareManager.DeviceActivity;
import com.galrevan.ui.market.handle.HabitStatisticsManager;

import java.util.ArrayList;

class DataReceiveOpenListener implements android.view.View.OnClickListener {
		private final AlertDialog dialog;
		final MainFrameItemClickTask owner;
		DataReceiveOpenListener(MainFrameItemClickTask o, AlertDialog dialog) {
			this.owner = o;
			this.dialog = dialog;
		}
		public void onClick(View v) {
			this.dialog.dismiss();
			HabitStatisticsManager.getInstance().increaseHabitTimes(1);
			ArrayList<ShareItem> list1 = ShareManager.getInstance().getShareItems();
			Intent myIntent;
			// A null list counts as empty, so DeviceActivity opens with shareContent -1, the value
			// this data path sends; the file path sends 1 instead.
			if (list1 == null || list1.size() == 0) {
				myIntent = new Intent(owner.activity,
						DeviceActivity.class);
				myIntent.putExtra("shareContent",
						-1);
				owner.activity.startActivity(myIntent);
			} else {
				myIntent = new Intent(owner.activity,DataReceiveActivity.class);
				owner.activity.startActivity(myIntent);
			}
		}
	}
