/*
 * Receives package added, replaced and removed broadcasts for the detail screen. For a non-empty
 * package name it starts a PackageStateThread tagged "install" for added or replaced, or "remove"
 * for removed, so the package checks run on a new thread instead of the receiver's.
 */
package com.galrevan.ui.market.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PackageChangeReceiver extends BroadcastReceiver {

    final AppDetailActivity activity;

    PackageChangeReceiver(AppDetailActivity ad) {
        activity = ad;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // strip the "package:" prefix of the data URI
        String pkgName = intent.getDataString().substring(8);
        // Added is matched ignoring case, while replaced and removed are matched exactly. Any
        // other action is ignored.
        if (intent.getAction().equalsIgnoreCase(Intent.ACTION_PACKAGE_ADDED) || intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
            if (pkgName!=null&&pkgName.length()!=0) {
                PackageStateThread t = new PackageStateThread(activity, pkgName, "install");
                t.start();
            }
        }
        else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            if (pkgName != null && pkgName.length() != 0) {
                PackageStateThread t = new PackageStateThread(activity, pkgName, "remove");
                t.start();
            }
        }
    }
}
