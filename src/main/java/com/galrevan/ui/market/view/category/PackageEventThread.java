/*
 * Finds the first list row whose "package" value equals the changed package and reports a change
 * of state for that row to the activity's handler, with the row index in arg1. On install, it
 * sends 259 only when the installed versionCode equals the row's "versioncode" string. On remove,
 * it sends 260 when getAppState reports APP_STATUS_INSTALL and 261 otherwise.
 */
package com.galrevan.ui.market.view.category;

import android.content.pm.PackageInfo;
import android.os.Message;

import com.galrevan.ui.market.view.UIDataUnpack;

import org.json.JSONObject;

class PackageEventThread extends Thread{
	
	String packageName = null;
	String action = null;
	final AppCategoryActivity activity;

    public PackageEventThread(AppCategoryActivity aty, String packageName, String action) {
		this.activity = aty;
		this.packageName = packageName;
		this.action = action;
	}

	@Override
	public void run() {
		// The count is read once, before the loop, from the adapter shared with the UI thread.
		int count = activity.adapter.getCount();
		for (int i = 0; i < count; i++) {
			JSONObject jsonData = (JSONObject)activity.adapter.getItem(i);
		    String packageN = (String) UIDataUnpack.getData(jsonData, "package");
		    if(packageN == null)
		    	return;

		    if(packageN.equals(this.packageName)){
		    	String versionCode = (String) UIDataUnpack.getData(jsonData, "versioncode");
		    	if(this.action.equals("install")) {
		    		PackageInfo pi = UIDataUnpack.getPkgInfo(activity, this.packageName);
		    		if(pi != null) {
		    			String versionCode2 = String.valueOf(pi.versionCode);
		    			// The comparison is done on strings: an installed versionCode of 12
		    			// matches only a row whose "versioncode" is exactly "12".
		    			if(versionCode2 != null && versionCode != null && versionCode.equals(versionCode2)) {
		    				Message msg = activity.handler.obtainMessage(259);
		    				msg.arg1 = i;
		    				msg.sendToTarget();
		    			}
		    		}
		    	}
		    	else if(this.action.equals("remove")) {
		    		// After a removal the row's state is worked out again from the package name
		    		// and the row's version.
		    		switch(UIDataUnpack.getAppState(activity, packageN, versionCode)) {
					case UIDataUnpack.APP_STATUS_INSTALL:
				    	Message msg = activity.handler.obtainMessage(260);
				    	msg.arg1 = i;
				    	msg.sendToTarget();
				    	break;
					default:
				    	Message msg2 = activity.handler.obtainMessage(261);
				    	msg2.arg1 = i;
				    	msg2.sendToTarget();
				    	break;
		    		}
				}
		    	// Only the first matching row is handled; the scan stops there.
		    	break;
		    }
		}
	}
}
