/*
 * Listens for package add, replace and remove broadcasts and hands the affected package name to a
 * new PackageStateThread, using "install" for add and replace and "remove" for removal, so the row
 * scan runs off the main thread.
 */
package com.galrevan.ui.market.view.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PackageChangeReceiver extends BroadcastReceiver {
    private final SearchMainActivity activity;

    PackageChangeReceiver(SearchMainActivity activity) {
        this.activity = activity;
    }
	@Override
	public void onReceive(Context context, Intent intent) {
        // Strip the "package:" scheme prefix
        String packageName = intent.getDataString().substring(8);
        // The ADDED action is compared ignoring case, while REPLACED and REMOVED must match
        // exactly.
        if (intent.getAction().equalsIgnoreCase(
                "android.intent.action.PACKAGE_ADDED")
                || intent.getAction().equals(
                        "android.intent.action.PACKAGE_REPLACED")) {
            if (packageName != null && packageName.length() != 0) {
                new PackageStateThread(activity, packageName, "install").start();
            }
        } else if (intent.getAction().equals(
                "android.intent.action.PACKAGE_REMOVED")) {
            if (packageName != null && packageName.length() != 0) {
                new PackageStateThread(activity, packageName, "remove").start();
            }
        }
	}
}
