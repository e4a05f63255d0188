/*
 * Background thread that fetches the icon for every app in the installed-apps adapter's data. It
 * stores each icon in the adapter's icon map by package name, then messages the adapter's handler
 * once to redraw.
 */
package com.galrevan.ui.AppManager;

import android.graphics.drawable.Drawable;

import com.galrevan.ui.market.utils.AppUtil;

// 加载应用图标的线程
class AppInstalledIconThread extends Thread {
	final AppInstalledAdapter installedAdapter;

	AppInstalledIconThread(AppInstalledAdapter installedAdapter) {
		this.installedAdapter = installedAdapter;
	}

	@Override
	public void run() {
		// 获取所有应用的图标
		for (AppInfo info : installedAdapter.getData()) {
			String pkg = info.getPackageName();
			Drawable icon = AppUtil.getDrawable(installedAdapter.context, pkg);
			installedAdapter.appIcon.put(pkg, icon);
		}
		installedAdapter.handler.sendEmptyMessage(0);
	}
}
