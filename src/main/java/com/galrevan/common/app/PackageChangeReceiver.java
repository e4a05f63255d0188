/*
 * Turns broadcasts about package installs, removals and external-storage availability into status
 * codes and lists of package names, and passes them to AppCloudSync.sendAppUpdate. Added maps to
 * 0, removed to 1, external apps available to 3 and unavailable to 4. Package changes and any
 * other action map to -1 and are dropped.
 */
package com.galrevan.common.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galrevan.common.log.AppLog;

import java.util.ArrayList;
import java.util.List;

public class PackageChangeReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent) {
		// status codes handed to AppCloudSync.sendAppUpdate
		int status = -1;
		
		final String action = intent.getAction();
		if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
			status = 0;
		} else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
			status = 1;
		} else if (action.equals(Intent.ACTION_PACKAGE_CHANGED)) {
			// component changes are not reported
			status = -1;
		} else if (action.equals(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE)) {
			status = 3;
		} else if (action.equals(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE)) {
			status = 4;
		}
		
		AppLog.debug("AM", "onReceive: " + action);
		
		if (status == -1) {
			return;
		}
		
		switch (status) {
		case 0:
		case 1:{
			// The package name is the scheme-specific part of the data URI, e.g.
			// package:com.example.app gives com.example.app; a missing URI ends without an update.
			Uri uri = intent.getData();
			if(uri == null) {
				return;
			}
			String packageName = uri.getSchemeSpecificPart();
			List<String> pkgList= new ArrayList<String>();
			pkgList.add(packageName);
			AppCloudSync.sendAppUpdate(context, status, pkgList);
		}
			break;
		case 3:
		case 4:{
	        // External-storage broadcasts name every affected package in
	        // EXTRA_CHANGED_PACKAGE_LIST; a missing or empty list sends nothing.
	        String packages[] = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
	        if (packages == null || packages.length == 0) {
	        	return;
	        }
	        
	        List<String> pkgList = new ArrayList<String>();
	        int len = packages.length;
	        for (int i = 0; i < len; i++) {
	        	pkgList.add(packages[i]);
	        }
	        AppCloudSync.sendAppUpdate(context, status, pkgList);
		}
			break;
		default:
			break;
		}
		
	}
}
