/*
 * Main-thread handler that turns timer, sync and error messages into UI changes on the receiving
 * activity. what 1 carries the remaining seconds in arg1 and either refreshes the countdown or
 * exits on timeout. what 2 with arg1 -1 or -3 ends the screen as cancelled or complete, and what 3
 * reports a network failure. The manualCanceled flag suppresses one such cancel or failure exit
 * and is cleared when consumed.
 */
package com.galrevan.ui.ShareManager;

import com.galrevan.R;
import com.galrevan.ui.ShareManager.history.HistoryInfo;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class DataReceiveHandler extends Handler {
	final DataReceiveActivity activity;
	
	
	DataReceiveHandler(DataReceiveActivity dataReceiveActivity) {
		this.activity = dataReceiveActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// 时间到0秒
			if (msg.arg1 <= 0) {
				activity.exitUIOnTimeOut();
			} else {
				// The text shows activity.waitTime rather than msg.arg1, so if messages queue up
				// it can show a later value than the one that was posted.
				activity.timeCountTextView.setText(new StringBuilder(String.valueOf(activity.waitTime)).append(" s").toString());
			}
		} else if (msg.what == 2) {
			if (-1 == msg.arg1) {
				if (activity.manualCanceled) {
					activity.manualCanceled = false;
				} else {
					String exitMessage = activity.getString(R.string.transfer_state_cancel_transfer);
					activity.delayExitUI(activity, exitMessage);
				}
			} else if (-3 == msg.arg1) {
				HistoryInfo.save(activity, DataReceiveActivity.targetName, DataReceiveActivity.targetIP, HistoryInfo.RECEIVE_SUCCESS);
				String exitMessage = activity.getString(R.string.transfer_state_receive_complete);
				activity.delayExitUI(activity, exitMessage);
			}
		} else if (msg.what == 195) {
			activity.exitShare();
		} else if (msg.what == 4) {
			activity.stopTimer();
		} else if (msg.what == 3) {
			Log.i("tag", "manualCanceled--->" + activity.manualCanceled);
			if (activity.manualCanceled) {
				activity.manualCanceled = false;
			} else {
				HistoryInfo.save(activity, DataReceiveActivity.targetName, DataReceiveActivity.targetIP, HistoryInfo.RECEIVE_FAILURE);
				String exitMessage = activity.getString(R.string.transfer_net_exception);
				activity.delayExitUI(activity, exitMessage);
			}
		}
	}

}
