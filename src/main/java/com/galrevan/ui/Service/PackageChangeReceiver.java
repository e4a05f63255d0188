/*
 * Keeps service.jsonArray in step with app installs and removals. Both paths take the package name
 * by dropping the first 8 characters of the intent data, the length of "package:". Installs are
 * handled only when service.iS_Chinese_LocalLanguange() is true. After an install,
 * service.isInOldJsonArray decides the follow-up. Removals are detected through the package lookup
 * failing.
 */
package com.galrevan.ui.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.galrevan.ui.market.utils.AppUtil;

class PackageChangeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, Intent intent) {
		// receive the app install message
		String action = intent.getAction();
		if (action.equals("android.intent.action.PACKAGE_ADDED")) {
			try {
				if (!service.iS_Chinese_LocalLanguange()) {
					return;
				}
				int request_tag;
				// strip the "package:" prefix
				String appName = intent.getDataString().substring(8);
				// version name
				String appVersionName = context.getPackageManager()
						.getPackageInfo(appName, 0).versionName;
				// version code
				int versionCode = context.getPackageManager()
						.getPackageInfo(appName, 0).versionCode;

				Log.i("NetWorkService", "versionCode--->" + versionCode);

				String sign = AppUtil.getSignmd5(context, appName);

				request_tag = service.isInOldJsonArray(appName, appVersionName,
						versionCode, service.jsonArray);

				// Result 0 only sets receivedApkChangeTag to 1, 1 returns, and 2 deletes the entry
				// and pushes the shortened array to all receivers; any other value does nothing.
				if (request_tag == 0) {
					service.receivedApkChangeTag = 1;
					Log.i("NetWorkService", "request_tag is 0");
					Log.i("NetWorkService",
							"set receivedApkChangeTag to be 1");
				} else if (request_tag == 1) {
					Log.i("NetWorkService", "request_tag is 1");
					return;
				} else if (request_tag == 2) {
					Log.i("NetWorkService", "request_tag is 2");
					service.jsonArray = service.deleteObjInOldArray(appName,
							service.jsonArray);
					service.sendDataToAllReceivers(service.jsonArray);
				}

			} catch (PackageManager.NameNotFoundException e) {

				e.printStackTrace();
			}
		}
		if (action.equals("android.intent.action.PACKAGE_REMOVED")) {
			try {

				Log.i("NetWorkService", "Intent.ACTION_PACKAGE_REMOVED");

				if (!service.iS_Chinese_LocalLanguange()) {

				} else {
					// If the package is still installed, the lookup succeeds and the code only
					// logs.
					String appName = intent.getDataString().substring(8);
					// throws when the package is no longer installed
					int versionCode = context.getPackageManager()
							.getPackageInfo(appName, 0).versionCode;
					Log.i("NetWorkService", "delete versionCode--->"
							+ versionCode);
					Log.i("NetWorkService", "delete versionCodejsonArray--->"
							+ service.jsonArray.length());


				}
			} catch (Exception e) {
				String appName = intent.getDataString().substring(8);
				int res = service.isInOldJsonArrayForDelete(appName,
						service.jsonArray);
				if (res == 0) {
					Log.i("NetWorkService", "remove return 0");
				} else {
					Log.i("NetWorkService", "deleteObjInOldArray");
					service.jsonArray = service.deleteObjInOldArray(appName,
							service.jsonArray);
					service.sendDataToAllReceivers(service.jsonArray);
					e.printStackTrace();
				}
			}

		}
	}

	final NetworkService service;

	PackageChangeReceiver(NetworkService service) {
		this.service = service;
	}
}
