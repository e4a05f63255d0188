/*
 * Connection callback for the update service. On connect it wraps the binder in a messenger for
 * sending, creates a reply messenger on the activity's client handler, then sends request codes
 * 129 and 132. On disconnect it clears only the service messenger.
 */
package com.galrevan.ui.AppManager;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

class AppUpdateServiceConnection implements ServiceConnection {
	final AppUpdateActivity activity;

	AppUpdateServiceConnection(AppUpdateActivity activity) {
		this.activity = activity;
	}

	public void onServiceConnected(ComponentName name,
			IBinder binder) {
		activity.serviceMessenger = new Messenger(binder);

		activity.clientMessenger = new Messenger(activity.clientHandler);
		// 连接后向服务发送请求
		activity.sendMessage(129);
		activity.sendMessage(132);
	}

	public void onServiceDisconnected(ComponentName name) {
		activity.serviceMessenger = null;
	}

};
