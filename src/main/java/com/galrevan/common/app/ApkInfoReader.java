/*
 * Reads package information, including its activities, from an APK file path without installing
 * it; the package manager returns null when the file cannot be parsed.
 */
package com.galrevan.common.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ApkInfoReader {

	public static PackageInfo getArchivePackageInfo(Context ctx, String apkPath){
		PackageManager packageManager = ctx.getPackageManager();
		PackageInfo packInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES); 
		return packInfo;
	}
}
