/*
 * Applies freshly loaded update data on the handler's thread. Each list is sorted by its own saved
 * order preference, then tabs, list views and download state are refreshed. The loading layouts
 * are hidden last.
 */
package com.galrevan.ui.AppManager;

import java.util.ArrayList;
import java.util.List;

class UpdateOrderRunnable implements Runnable {

	final AppUpdateActivity activity;

	List<AppInfo> updateList;
	List<AppInfo> ignoreList;

	public UpdateOrderRunnable(AppUpdateActivity activity, List updateList,
			List ignoreList) {

		this.activity = activity;

		this.updateList = new ArrayList<AppInfo>();
		this.ignoreList = new ArrayList<AppInfo>();

		// The fields end up referring to the caller's lists, so sorting changes those lists in
		// place.
		this.updateList = updateList;
		this.ignoreList = ignoreList;

	}// end of UpdateOrderRunnable constructor method

	@Override
	public void run() {

		// Each list is sorted with its own preference object and key name, keeping the update and
		// ignored orders separate.
		activity.AppOrder(activity.spUpdateOrder, updateList,
				"AppUpdateOrder");
		activity.AppOrder(activity.spUpdateIgnoreOrder, ignoreList,
				"AppUpdateIgnoreOrder");
		activity.updateTabText();
		activity.updateListViewState();
		activity.reloadDownlaodState();
		activity.isLoadingLayoutShow(activity.loadingUpdate, false);
		activity.isLoadingLayoutShow(activity.loadingIgnore, false);
	}// end of method

}// end of class
