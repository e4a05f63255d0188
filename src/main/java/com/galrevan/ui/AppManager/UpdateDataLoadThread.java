/*
 * Fetches the update and ignored-update lists on a worker thread. It then posts
 * UpdateOrderRunnable to the activity's handler, so sorting and view changes run on that handler's
 * thread.
 */
package com.galrevan.ui.AppManager;

import java.util.List;
import java.util.Map;

class UpdateDataLoadThread extends Thread {

	final AppUpdateActivity activity;

	UpdateDataLoadThread(AppUpdateActivity activity) {

		this.activity = activity;
	}// end of UpdateDataLoadThread constructor method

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
		activity.clientHandler.post(new UpdateOrderRunnable(activity,
				updateList, ignoreList));
	}// end of method

}// end of class
