/*
 * Broadcast receiver that starts a new loader thread for every broadcast it gets, rebuilding the
 * activity's app-move lists without reading the intent.
 */
package com.galrevan.ui.AppManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//收到广播后重新加载软件列表
class AppMoveReceiver extends BroadcastReceiver {
	final AppMoveActivity activity;

	AppMoveReceiver(AppMoveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		new AppMoveMapsLoader(activity).start();
	}
}
