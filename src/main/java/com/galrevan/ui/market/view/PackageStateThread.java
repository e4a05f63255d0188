/*
 * Runs after a package broadcast to compare the changed package with the app shown by the
 * activity's JSON, then posts a what-code to the activity's handler. After an install it posts
 * 0x100 when the package and version match. After a removal it posts 0x102 when a downloaded
 * archive of the shown app is present but not installed, and 0x101 otherwise.
 */
package com.galrevan.ui.market.view;

import android.content.pm.PackageInfo;

class PackageStateThread extends Thread {

    final AppDetailActivity activity;
    String packageName = null;
    String action = null;
    
    public PackageStateThread(AppDetailActivity ad,String pkgname,String action) {
        activity = ad;
        this.packageName = pkgname;
        this.action=action;
    }

    @Override
    public void run() {
        // The shown app's package name and version code come from the activity's JSON; getData
        // gives null when a key is missing.
        String pr = (String) UIDataUnpack.getData(activity.json, "package");
        String ver = (String) UIDataUnpack.getData(activity.json, "versioncode");
        if (action.equals("install")) {
            PackageInfo pi = UIDataUnpack.getPkgInfo(activity, packageName);
            String version = pi == null ? null : String.valueOf(pi.versionCode);
            if (pi == null || pr == null || version == null || ver == null) {
                return;
            }
            // 0x100 goes out only when the installed package is the shown app at its version.
            if (pr.equals(packageName) && ver.equals(version)) {
                activity.handler.obtainMessage(0x100).sendToTarget();
            }
        } 
        else
            if(action.equals("remove")){
                // The state is worked out for the shown app (pr, ver), not for the removed
                // packageName.
                int status=  UIDataUnpack.getAppState(activity, pr, ver);
                switch(status){
                
                case UIDataUnpack.APP_STATUS_INSTALL:
                    activity.handler.obtainMessage(0x102).sendToTarget();
                    
                    break;
                default:
                    // Both APP_STATUS_OPEN and APP_STATUS_DEFAULT end up here as 0x101.
                    activity.handler.obtainMessage(0x101).sendToTarget();
                    
                    break;
                
                }
            }

    }

}
