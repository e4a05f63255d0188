/*
 * Fetches the update and ignored-update lists on a worker thread, then posts them to the
 * activity's handler. They are sorted and shown there through UpdateOrderAltRunnable.
 */
package com.galrevan.ui.AppManager;

import java.util.List;
import java.util.Map;

class UpdateDataLoadAltThread extends Thread {

	final AppUpdateActivity activity;

	UpdateDataLoadAltThread(AppUpdateActivity activity) {

		this.activity = activity;
	}// end of UpdateDataLoadAltThread constructor method

	@Override
	public void run() {
		Map<Integer, List<AppInfo>> appAndMaps = activity
				.getUpdateAppMaps();
		// Key 0 holds apps with updates and key 1 holds ignored ones; a missing key passes null
		// on.
		List<AppInfo> updateList = appAndMaps
				.get(0);
		List<AppInfo> ignoreList = appAndMaps
				.get(1);
		activity.clientHandler.post(new UpdateOrderAltRunnable(activity,
				updateList, ignoreList));
	}// end of method

}// end of class
