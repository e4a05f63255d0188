package com.galrevan.ui.AppManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps both move lists in step with package add, replace and remove broadcasts.
 */
class ChangedAppsReceiver extends BroadcastReceiver {

	final AppMoveActivity activity;

	ChangedAppsReceiver(AppMoveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Strips the "package:" scheme, e.g. "package:com.example.app" becomes "com.example.app".
		String packageName = intent.getDataString().substring(8);
		if (action.equals(Intent.ACTION_PACKAGE_ADDED)
				|| action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
			activity.onAppAddOrReplaced(context, packageName);
			activity.updateTabText();
		}
		if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
			activity.appPhoneToSDcardAdapter.uninstallItem(packageName);
			activity.appSDcardToPhoneAdapter.uninstallItem(packageName);
			activity.updateTabText();
		}
	}
}
