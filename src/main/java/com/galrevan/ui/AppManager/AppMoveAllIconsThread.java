/*
 * Background thread that loads icons for every app in the move adapter into its icon map by
 * package name. It then sends one empty message so the adapter's handler redraws the list.
 */
package com.galrevan.ui.AppManager;

import android.graphics.drawable.Drawable;

import com.galrevan.ui.market.utils.AppUtil;

// 加载应用图标的线程
class AppMoveAllIconsThread extends Thread {
	final AppMoveAdapter adapter;

	AppMoveAllIconsThread(AppMoveAdapter adapter) {
		this.adapter = adapter;
	}

	public void run() {
		// 获取所有应用的图标
		for (AppInfo info : adapter.getData()) {
			String pkg = info.getPackageName();
			Drawable icon = AppUtil.getDrawable(adapter.context, pkg);
			adapter.appIcon.put(pkg, icon);
		}
		adapter.handler.sendEmptyMessage(0);
	}
}
