/*
 * Forwards each connect-status broadcast to the activity's updateUI. The ConnectStatus key matches
 * ConnectStateReceiver.EXTRA_STATE, and a missing extra is passed on as -1.
 */
package com.galrevan.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrevan.common.log.AppLog;

public class ConnectStatusChanger extends BroadcastReceiver {
	final MainActivity mainActivity;

	public ConnectStatusChanger(MainActivity mainActivity) {
		super();
		this.mainActivity = mainActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int status = intent.getIntExtra("ConnectStatus", -1);
		AppLog.info(MainActivity.class.getSimpleName(), "ConnectStatus: " + status);

		mainActivity.updateUI(status);
	}
}
