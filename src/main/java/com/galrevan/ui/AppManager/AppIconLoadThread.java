/*
 * Loads one installed app's icon on a worker thread and hands it to the adapter. The icon is
 * cached under the app's package name, and the adapter's handler is pinged so the list redraws.
 */
package com.galrevan.ui.AppManager;

import android.graphics.drawable.Drawable;

import com.galrevan.ui.market.utils.AppUtil;

class AppIconLoadThread extends Thread {
	final AppInstalledAdapter adapter;
	
	private final int position;

	AppIconLoadThread(AppInstalledAdapter adapter, int position) {
		
		this.adapter = adapter;
		this.position = position;
	}// end of AppIconLoadThread constructor method

	@Override
	public void run() {
		// The package name is read first so the icon cache entry and the lookup use the same key.
		String app_pkg = adapter.getItem(position).getPackageName();
		Drawable iconDrawable = AppUtil.getDrawable(adapter.context, app_pkg);
		// A null result is stored too, but the redraw below is skipped.
		adapter.appIcon.put(app_pkg, iconDrawable);
		if(iconDrawable != null) {
			adapter.handler.sendEmptyMessage(0);
		}
	}// end of method
}// end of class
