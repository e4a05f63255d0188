/*
 * Runs through the activity's handler once the app lists are loaded. It passes the
 * SD-card-to-phone and phone-to-SD-card lists to the activity, then refreshes the tab count text
 * and the icons.
 */
package com.galrevan.ui.AppManager;

import java.util.ArrayList;
import java.util.List;

// 线程加载完成后的操作
class AppMoveLoadedRunnable implements Runnable {
	final AppMoveActivity activity;
	List<AppInfo> phoneToSdcardList;
	List<AppInfo> sdcardToPhoneList;

	public AppMoveLoadedRunnable(AppMoveActivity activity, List phoneToSdcardList,
			List sdcardToPhoneList) {
		this.activity = activity;
		// These empty lists are replaced on the next lines, so each field ends up holding the
		// caller's list itself, not a copy.
		this.phoneToSdcardList = new ArrayList<AppInfo>();
		this.sdcardToPhoneList = new ArrayList<AppInfo>();
		this.phoneToSdcardList = phoneToSdcardList;
		this.sdcardToPhoneList = sdcardToPhoneList;
	}

	@Override
	public void run() {
		activity.loadSDcardToPhone(sdcardToPhoneList);
		activity.loadPhoneToSDcard(phoneToSdcardList);
		// 更新tab后的数量文字提示
		activity.updateTabText();
		activity.updateAppIcon();
	}

}
