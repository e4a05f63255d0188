/*
 * Turns package added, replaced and removed broadcasts into install or remove events, and handles
 * each event on its own thread.
 */
package com.galrevan.ui.market.view.category;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PackageChangeReceiver extends BroadcastReceiver{
	final AppCategoryActivity activity;

    PackageChangeReceiver(AppCategoryActivity aty) {
		this.activity = aty;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// strip the "package:" prefix
		String packageName = intent.getDataString().substring(8);

	    // Added and replaced packages are both handled as "install".
	    if (intent.getAction()
	        .equalsIgnoreCase(Intent.ACTION_PACKAGE_ADDED)
	        || intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
		    // An empty name after the prefix starts no thread.
		    if (packageName != null && packageName.length() != 0)
		        new PackageEventThread(activity, packageName, "install").start();
	    } else if (intent.getAction()
		        .equals(Intent.ACTION_PACKAGE_REMOVED)) {
			    if (packageName != null && packageName.length() != 0)
			        new PackageEventThread(activity, packageName, "remove").start();
	    }
	}
}
