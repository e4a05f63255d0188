package com.galrevan.ui.AppManager;

import android.content.Context;

import com.galrevan.common.am.AppInstaller;

/**
 * Install, open, uninstall and app-details actions of the app screens. The intents are built by
 * common.am.AppInstaller, which the PC link uses too.
 */
public class FunctionFinish {

	private final Context context;

	public FunctionFinish(Context context) {
		this.context = context;
	}

	/**
	 * Opens the package installer for the APK at apkPath.
	 */
	public void installApk(String apkPath) {
		AppInstaller.install(context, apkPath);
	}

	/**
	 * Starts the launcher activity of the package.
	 */
	public void openApps(String pkg) {
		AppInstaller.open(context, pkg);
	}

	/**
	 * Shows the system uninstall prompt for the package.
	 */
	public void showUninstallApp(String pkg) {
		AppInstaller.uninstall(context, pkg);
	}

	/**
	 * Shows the system App-info screen of the package.
	 */
	public void showInstalledAppDetails(String pkg) {
		AppInstaller.showDetails(context, pkg);
	}
}
