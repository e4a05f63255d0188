/*
 * Removes an uninstalled package from both the update and ignored lists. Each adapter's checked
 * count is captured before the row goes, so its checked state can be adjusted afterwards.
 */
package com.galrevan.ui.AppManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UpdatePackageReceiver extends BroadcastReceiver {

	final AppUpdateActivity activity;

	UpdatePackageReceiver(AppUpdateActivity activity) {

		this.activity = activity;
	}// end of UpdatePackageReceiver constructor method

	// /< 监听app的卸载动作
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Skips the 8-character "package:" prefix of the data string, leaving only the package
		// name.
		String packageName = intent.getDataString().substring(8);
		if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) { // /< 卸载成功删除安装,忽略记录的状态
			// Either adapter may still be null if its list was never built, so each is handled on
			// its own.
			if (null != activity.appUpdateAdapter) {
				// Read before removal, so the count passed on still includes the uninstalled row
				// if it was checked.
				int checkedCount = activity.appUpdateAdapter.getCheckedCount();
				activity.appUpdateAdapter.uninstallItem(packageName);
				activity.updateStateOnAppUinstalled(
						activity.appUpdateAdapter, checkedCount);
			}
			if (null != activity.appUpdateIgnoreAdapter) {
				int checkedCount = activity.appUpdateIgnoreAdapter
						.getCheckedCount();
				activity.appUpdateIgnoreAdapter.uninstallItem(packageName);
				// Also clears the package's ignore record so it doesn't linger after uninstall.
				activity.recoverAppUpdateIgnoreItem(packageName);
				activity.updateStateOnAppUinstalled(
						activity.appUpdateIgnoreAdapter, checkedCount);
			}// end of if
			// Refreshed once after both adapters, so tab counts reflect both removals.
			activity.updateTabText();
			activity.updateListViewState();
		}// endof if
	}// end of method
}// end of class
