/*
 * Keeps the installed-apps list in step with package broadcasts. Adds and replacements build an
 * entry, insert it, re-sort and refresh the tab count. Removals drop the entry, refresh the count,
 * then reload update data.
 */
package com.galrevan.ui.AppManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

class InstalledPackageReceiver extends BroadcastReceiver {

	final AppInstalledActivity activity;
	
	InstalledPackageReceiver(AppInstalledActivity activity) {
		
		this.activity = activity;
	}// end of InstalledPackageReceiver constructor method

	// /< 监听app的安装与卸载动作
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Package broadcasts carry data of the form "package:<name>", so skipping the first 8
		// characters turns "package:com.x" into "com.x".
		String packageName = intent.getDataString().substring(8);
		// / < 安装成功
		if (action.equals(Intent.ACTION_PACKAGE_ADDED) || action.equals(      
				Intent.ACTION_PACKAGE_REPLACED)) {

			// If the package can't be found, the exception is caught and nothing is added or
			// re-sorted.
			try {
				PackageManager pm = context.getPackageManager();
				PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
				AppInfo app = new AppInfo().getInfo(context, packageInfo);
				
				// This app's own package is never listed.
				if (app.getPackageName().equals(activity.SELF_APP_PACKAGE_NAME))
					return ;
				
				activity.appInstalledAdapter.addItem(app);
				// The list is re-sorted after each insert, so the new entry takes its place in the
				// current order instead of staying at the end.
				activity.AppOrder(activity.appInstalledAdapter.getData());

				activity.updateTabText(activity.appInstalledAdapter.getCount());
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}// endof try-catch
		}// endof if

		// /< 卸载成功
		if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
			// These are separate ifs, not else-if, so a single action is checked against both
			// branches.
			activity.appInstalledAdapter.uninstallItem(packageName);
			activity.updateTabText(activity.appInstalledAdapter.getCount());
			// / < 重新获取更新提示与图标更新
			activity.updateStateOnAppUinstalled();
			// / < 重新加载更新数据
			activity.initUpdateArray();
		}// endof if

	}// endof onReceive
}
