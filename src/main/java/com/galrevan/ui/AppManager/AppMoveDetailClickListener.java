/*
 * Click listener holding one app entry that, on click, opens that package's installed-app details
 * through FunctionFinish, using the adapter's context.
 */
package com.galrevan.ui.AppManager;

import android.view.View;

// 跳转到应用详情页面
class AppMoveDetailClickListener implements View.OnClickListener {
	final AppMoveAdapter adapter;
	private final AppInfo info;

	AppMoveDetailClickListener(AppMoveAdapter adapter, AppInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		String packageName = info.getPackageName();
		new FunctionFinish(adapter.context)
				.showInstalledAppDetails(packageName);
	}
}
