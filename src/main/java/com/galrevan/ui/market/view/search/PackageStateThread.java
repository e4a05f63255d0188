/*
 * Finds the first adapter row whose "package" matches the changed package and posts one handler
 * message with that row's index in arg1. For "install", it posts 259 only when the installed
 * versionCode equals the row's "versioncode" string. For "remove", it asks
 * UIDataUnpack.getAppState, posts 260 for APP_STATUS_INSTALL and 261 for any other state.
 */
package com.galrevan.ui.market.view.search;

import android.content.pm.PackageInfo;
import android.os.Message;

import com.galrevan.ui.market.view.UIDataUnpack;

import org.json.JSONObject;

class PackageStateThread extends Thread {
    private final SearchMainActivity activity;

    String packageName = null;
    String action = null;

    public PackageStateThread(SearchMainActivity activity, String packageName, String action) {
        this.activity = activity;
        this.packageName = packageName;
        this.action = action;
    }

    @Override
    public void run() {
        // The row count is read once, so rows added while the scan runs are not visited.
        int count = activity.adapter.getCount();
        for (int i = 0; i < count; i++) {
            JSONObject itemData = (JSONObject) activity.adapter.getItem(i);
            String itemAppPackage = (String) UIDataUnpack.getData(itemData, "package");
            // A row without a package ends the whole scan, so the rows after it are not checked.
            if (itemAppPackage == null) {
                return;
            }
            if (itemAppPackage.equals(packageName)) {
                String itemAppVersion = (String) UIDataUnpack.getData(
                        (JSONObject) activity.adapter.getItem(i), "versioncode");

                if (action.equals("install")) {
                    PackageInfo packageInfo = UIDataUnpack
                            .getPkgInfo(activity, packageName);
                    if (packageInfo != null) {
                        // The int versionCode is turned into a string to compare it with the row's
                        // text. For example, 12 becomes "12", which matches a row value of "12"
                        // but not "012".
                        String installedVersion = String
                                .valueOf(packageInfo.versionCode);

                        if (installedVersion != null && itemAppVersion != null
                                && itemAppVersion.equals(installedVersion)) {
                            Message msg = activity.handler.obtainMessage(259);
                            msg.arg1 = i;
                            msg.sendToTarget();
                        }
                    }
                } else if (action.equals("remove")) {
                    int state = UIDataUnpack.getAppState(activity, itemAppPackage, itemAppVersion);
                    switch (state) {
                        case UIDataUnpack.APP_STATUS_INSTALL:
                            Message msg = activity.handler.obtainMessage(260);
                            msg.arg1 = i;
                            msg.sendToTarget();
                            break;

                        default:
                            Message msg1 = activity.handler.obtainMessage(261);
                            msg1.arg1 = i;
                            msg1.sendToTarget();
                            break;
                    }
                }
                // Only the first matching row is handled, and there is at most one message per
                // broadcast.
                return;
            }
        }
    }
}
