/*
 * Thread that loads the activity's app-move map and posts its two lists to the activity's handler;
 * key 0 is the SD-card-to-phone list and key 1 the phone-to-SD-card list.
 */
package com.galrevan.ui.AppManager;

import java.util.List;
import java.util.Map;

// 加载应用列表的线程
class AppMoveMapsLoader extends Thread {
	final AppMoveActivity activity;

	AppMoveMapsLoader(AppMoveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Map<Integer, List<AppInfo>> maps = activity.getAppMoveMaps();
			List<AppInfo> sdcardToPhoneList = maps.get(0);
			List<AppInfo> phoneToSdcardList = maps.get(1);

			activity.handler.post(new AppMoveLoadedRunnable(activity,
					phoneToSdcardList, sdcardToPhoneList));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
