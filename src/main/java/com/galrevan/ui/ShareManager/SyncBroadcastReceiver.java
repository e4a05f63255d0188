/*
 * Broadcast receiver for the receiving screen that turns sync-progress and transfer-error
 * broadcasts into handler messages and adapter updates.
 */
package com.galrevan.ui.ShareManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class SyncBroadcastReceiver extends BroadcastReceiver {

	final DataReceiveActivity activity;
	
	
	SyncBroadcastReceiver(DataReceiveActivity dataReceiveActivity) {
		activity = dataReceiveActivity;
	}

	public void onReceive(Context context, Intent i) {

		String action = i.getAction();
		Log.i("receive", "Broadcast comes action: " + action);
		if (action.equalsIgnoreCase("com.galrevan.sync.conmpelete")) {
			int field = i.getIntExtra("SyncField", -1);
			int syncProgress = i.getIntExtra("SyncProgress", -1);
			Log.i("receive", "field ---> " + field);
			Log.i("receive", "progress ---> " + syncProgress);
			// For field 0, the progress value goes to the handler as arg1 of what 2, where -1 and
			// -3 end the screen. Any other field only updates that field's percentage.
			if (field == 0) {
				// 同步完成
				activity.handler.obtainMessage(2, syncProgress, 0).sendToTarget();
			} else {
				activity.dataReceiveAdapter.updatePercent(field, syncProgress);
				Log.d("tag", "isStartReceive: " + activity.isStartReceive);
				// The first progress update for a nonzero field calls sendShareDone once.
				// isStartReceive then stays true, so later updates skip this call.
				if (!activity.isStartReceive && activity.nbShareManager != null) {
					Log.d("tag", "send message exit ui");
					activity.nbShareManager.sendShareDone();
				}
				activity.isStartReceive = true;
			}
		} else if (action.equalsIgnoreCase("com.galrevan.transfer.error")) {
			Log.d("tag", "ACTION_TRANSFER_ERROR--->");
			activity.handler.sendEmptyMessage(3);
		}
	}
}
