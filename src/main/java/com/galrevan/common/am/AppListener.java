/*
 * Turns package install, removal and external-storage availability broadcasts into lists of
 * package names and hands them to AppRequest.onAppChanged with a numeric change type. The codes 0,
 * 1, 3 and 4 are the ones onAppChanged tests: 0 and 3 make it send full app details, while 1 and 4
 * send names only.
 */
package com.galrevan.common.am;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galrevan.common.log.Log;

import java.util.ArrayList;
import java.util.List;

public class AppListener extends BroadcastReceiver {
	private static final String TAG = "AM";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// PACKAGE_CHANGED and unknown actions keep -1 and are dropped after logging.
		int type = -1;
		if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
			type = 0;
		} else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
			type = 1;
		} else if (action.equals(Intent.ACTION_PACKAGE_CHANGED)) {
			//this action never happens
		} else if (action.equals(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE)) {
			type = 3;
		} else if (action.equals(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE)) {
			type = 4;
		}

		Log.d(TAG, "onReceive: " + action);
		if (type == -1) {
			return;
		}

		if (type == 0 || type == 1) {
			Uri uri = intent.getData();
			if (uri != null) {
				List<String> pkgNames = new ArrayList<String>();
				// Added and removed broadcasts carry one package as a package: URI, and the
				// scheme-specific part is the bare package name.
				String packageName = uri.getSchemeSpecificPart();
				pkgNames.add(packageName);
				AppRequest.onAppChanged(context, type, pkgNames);
			}
		} else if (type == 3 || type == 4) {
			// Storage broadcasts list their packages in this extra rather than in a URI.
			String[] packageNames = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
			if (packageNames == null || packageNames.length == 0) {
				return;
			}

			List<String> pkgNames = new ArrayList<String>();
			for (String packageName : packageNames) {
				pkgNames.add(packageName);
			}
			AppRequest.onAppChanged(context, type, pkgNames);
		}
	}
}
