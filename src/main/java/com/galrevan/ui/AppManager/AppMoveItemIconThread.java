/*
 * Background thread that loads the icon for a single adapter position into the shared icon map. It
 * asks the handler to redraw only when an icon was found, so a null result sends no message.
 */
package com.galrevan.ui.AppManager;

import android.graphics.drawable.Drawable;

import com.galrevan.ui.market.utils.AppUtil;

// 加载单个应用图标的线程
class AppMoveItemIconThread extends Thread {
	final AppMoveAdapter adapter;
	private final int position;

	AppMoveItemIconThread(AppMoveAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void run() {
		String pkg = adapter.getItem(position).getPackageName();
		Drawable icon = AppUtil.getDrawable(adapter.context, pkg);
		adapter.appIcon.put(pkg, icon);
		if (icon != null) {
			adapter.handler.sendEmptyMessage(0);
		}
	}
}
