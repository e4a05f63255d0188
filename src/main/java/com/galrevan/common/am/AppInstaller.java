package com.galrevan.common.am;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.galrevan.common.log.Log;

import java.io.File;

/**
 * Hands install, uninstall, open and app-details requests to the system screens. The PC link
 * (AppRequest) and the app screens (ui.AppManager.FunctionFinish) share it. Every intent carries
 * FLAG_ACTIVITY_NEW_TASK, because callers may pass a Service or application Context.
 */
public class AppInstaller {
	private static final String TAG = "AM";

	private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

	/**
	 * Opens the package installer for an APK file.
	 * @param context any Context
	 * @param apkPath path of the .apk file (a file:// or content:// Uri string is also accepted)
	 * @return false if the path is empty or no installer is available
	 */
	public static boolean install(Context context, String apkPath) {
		if (apkPath == null || apkPath.length() == 0) {
			Log.e(TAG, "install: no apk path");
			return false;
		}
		Uri uri;
		if (apkPath.startsWith("file:") || apkPath.startsWith("content:")) {
			uri = Uri.parse(apkPath);
		} else {
			uri = Uri.fromFile(new File(apkPath));
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, APK_MIME_TYPE);
		return start(context, intent);
	}

	/**
	 * Shows the system prompt that uninstalls a package.
	 */
	public static boolean uninstall(Context context, String pkgName) {
		if (pkgName == null || pkgName.length() == 0) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkgName));
		return start(context, intent);
	}

	/**
	 * Shows the system App-info screen of a package, where the user can also move it between
	 * phone memory and SD card.
	 */
	public static boolean showDetails(Context context, String pkgName) {
		if (pkgName == null || pkgName.length() == 0) {
			return false;
		}
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.parse("package:" + pkgName));
		return start(context, intent);
	}

	/**
	 * Starts the launcher activity of a package.
	 * @return false if the package is not installed or has no launcher activity
	 */
	public static boolean open(Context context, String pkgName) {
		if (pkgName == null || pkgName.length() == 0) {
			return false;
		}
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
		if (intent == null) {
			Log.e(TAG, "open: no launcher activity for " + pkgName);
			return false;
		}
		return start(context, intent);
	}

	private static boolean start(Context context, Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			Log.e(TAG, "no activity for " + intent + ": " + e.toString());
		} catch (SecurityException e) {
			Log.e(TAG, "not allowed to start " + intent + ": " + e.toString());
		}
		return false;
	}
}
