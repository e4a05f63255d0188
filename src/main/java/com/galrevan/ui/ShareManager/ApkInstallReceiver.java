/*
 * Reacts to a package broadcast: it takes the package name from the intent's data string and looks
 * for a received file whose APK has that package name. On the first match it sends message 3 to
 * the activity's handler, which FileReceiveHandler treats as a refresh of the receive list.
 */
package com.galrevan.ui.ShareManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galrevan.common.transfer.FileItem;
import com.galrevan.ui.market.utils.AppUtil;

/**
 * Apk install receiver.
 * 
 */

class ApkInstallReceiver extends BroadcastReceiver {

    final FileReceiveActivity activity;

    ApkInstallReceiver(final FileReceiveActivity fileReceiveActivity) {
        activity = fileReceiveActivity;
    }

    @Override
    public void onReceive(final Context arg0, final Intent intent) {
        Log.i("ReceiveMedia", "-----onReceive-------");
        // The prefix is cut off by its length, not matched, so "package:com.example.app" gives
        // "com.example.app".
        final String appName = intent.getDataString().substring("package:".length());

        // Any exception thrown while scanning is caught and ignored, so the broadcast then ends
        // without a UI update.
        try {
            for (int i = 0; i < activity.dataList.size(); ++i) {
                final String path = activity.dataList.get(i).getPath();
                if (appName.equalsIgnoreCase(AppUtil.getApkPackageName(activity, path))) {
                    Log.i("ReceiveMedia", "-----update ui -------");
                    activity.handler.sendEmptyMessage(3);
                    // Stops at the first match, so each broadcast sends at most one message.
                    break;
                }
            }
        } catch (Exception e) {

        }
    }

}
