/*
 * Scans the activity's adapter rows for the changed package and posts one handler message carrying
 * the row index in arg1. For an install, 259 is sent only when the installed versionCode equals
 * the row's "versioncode". For a removal, 260 is sent when UIDataUnpack.getAppState reports
 * APP_STATUS_INSTALL and 261 otherwise. Only the first matching row is handled.
 */
package com.galrevan.ui.market.view.zteRecommend;

import android.content.pm.PackageInfo;
import android.os.Message;

import com.galrevan.ui.market.view.UIDataUnpack;

import org.json.JSONObject;

/**
 * 该类运行在一个线程种，用来处理应用安装卸载系列广播
 * 在列表中找到对应包名的应用并通知界面更新其状态
 */
class PackageChangeTask extends Thread {

    final ZTERecommendActivity activity;

    String packageName = null;

    /**
     * Expected to be "install" or "remove"; any other value matches no branch, so no message is
     * sent.
     */
    String action = null;

    public PackageChangeTask(ZTERecommendActivity activity,String packageName, String action) {
        super();
        this.activity = activity;
        this.packageName = packageName;
        this.action = action;
    }

    @Override
    public void run() {
        int cnt = activity.adapter.getCount();

        for(int i = 0; i < cnt; i++) {
            String p = (String) UIDataUnpack.getData((JSONObject)activity.adapter.getItem(i), "package");
            // A row with no "package" value ends the scan, and rows after it are not checked.
            if (p == null) {
                break;
            }
            if (p.equals(packageName)) {
                String versionCode = (String) UIDataUnpack.getData((JSONObject) activity.adapter.getItem(i), "versioncode");
                if (action.equals("install")) {
                    PackageInfo packageInfo = UIDataUnpack.getPkgInfo(activity, packageName);
                    // The int version is compared as text: an installed versionCode 12 becomes
                    // "12", which must equal the row's string exactly.
                    String vc = packageInfo == null ? null : String.valueOf(packageInfo.versionCode);

                    // When the package is not installed or the versions differ, nothing is posted.
                    if (packageInfo != null && vc != null && versionCode != null && versionCode.equals(vc)) {
                        Message msg = activity.handler.obtainMessage(259);
                        msg.arg1 = i;
                        msg.sendToTarget();
                    }
                } else if (action.equals("remove")) {
        			switch(UIDataUnpack.getAppState(activity, p, versionCode)) {
        			case UIDataUnpack.APP_STATUS_INSTALL:
        				Message msgLocal = activity.handler.obtainMessage(260);
        				msgLocal.arg1 = i;
        				msgLocal.sendToTarget();
        				break;
            		default:
            			Message msgInvalid = activity.handler.obtainMessage(261);
    	            	msgInvalid.arg1 = i;
    	            	msgInvalid.sendToTarget();
    	                break;
        			}
                }
                // Stops after the first row with this package name.
                break;
            }
        }
    }
}
