/*
 * Handles a tap on an installed-app row, chosen by item type. Type 0 launches the app, type 3 does
 * nothing, and any other type opens the system details screen.
 */
package com.galrevan.ui.AppManager;

import android.view.View;

class InstalledItemClickListener implements View.OnClickListener {

	final AppInstalledAdapter adapter;
	
	private final AppInfo appInfo;
	private final int itemType;

	InstalledItemClickListener(AppInstalledAdapter adapter, AppInfo appInfo, int itemType) {
		
		this.adapter = adapter;
		this.appInfo = appInfo;
		this.itemType = itemType;
	}// end of InstalledItemClickListener constructor method

	@Override
	public void onClick(View v) {
		String pkg = appInfo.getPackageName();
		// The type is fixed when the listener is built, so a row reused for a different type needs
		// a new listener.
		if(itemType == 0) {
			new FunctionFinish(adapter.context).openApps(pkg);
		}else if (itemType != 3) {
			new FunctionFinish(adapter.context).showInstalledAppDetails(pkg);
		}
	}// end of method
}// end of class
