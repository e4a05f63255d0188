/*
 * Handles package install, replace and remove broadcasts. It takes the package name from the
 * intent data and starts a new PackageChangeTask thread. The task is tagged "install" for an added
 * or replaced package and "remove" for a removed one, and other actions are ignored.
 */
package com.galrevan.ui.market.view.zteRecommend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 该类继承自BroadcastReceiver类在系统有应用安装或卸载时会被调用，然后创建
 * 状态扫描线程尝试更新listView状态。
 */
class PackageChangeReceiver extends BroadcastReceiver {

    final ZTERecommendActivity activity;

    PackageChangeReceiver(ZTERecommendActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 去掉"package:"前缀
        String packageName = intent.getDataString().substring(8);
        // The added check ignores case, while the replaced and removed checks match exactly.
        if (intent.getAction().equalsIgnoreCase("android.intent.action.PACKAGE_ADDED")
                || intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")) {
            if (packageName == null || packageName.length() == 0) {
                // they sent us a bad intent
                return;
            }
            // Each broadcast gets its own thread, so onReceive returns at once; a replaced package
            // is handled the same way as a fresh install.
            PackageChangeTask t = new PackageChangeTask(activity,packageName, "install");
            t.start();
        } else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
            if (packageName == null || packageName.length() == 0) {
                // they sent us a bad intent
                return;
            }
            PackageChangeTask t = new PackageChangeTask(activity,packageName, "remove");
            t.start();
        }
    }
}
