/*
 * Applies freshly loaded update data to the screen once it runs on the handler. Both lists are
 * sorted by their saved orders, then tab text, list views and download state are refreshed. The
 * loading layouts are hidden last.
 */
package com.galrevan.ui.AppManager;

import java.util.ArrayList;
import java.util.List;

class UpdateOrderAltRunnable implements Runnable {

	final AppUpdateActivity activity;

	List<AppInfo> updateList;
	List<AppInfo> ignoreList;

	public UpdateOrderAltRunnable(AppUpdateActivity activity, List updateList,
			List ignoreList) {

		this.activity = activity;
		this.updateList = new ArrayList<AppInfo>();
		this.ignoreList = new ArrayList<AppInfo>();

		// The fields end up referring to the caller's lists, so sorting changes those lists in
		// place.
		this.updateList = updateList;
		this.ignoreList = ignoreList;

	}// end of UpdateOrderAltRunnable constructor method

	@Override
	public void run() {

		activity.AppOrder(activity.spUpdateOrder, updateList,
				"AppUpdateOrder");
		activity.AppOrder(activity.spUpdateIgnoreOrder, ignoreList,
				"AppUpdateIgnoreOrder");
		activity.updateTabText();
		activity.updateListViewState();
		activity.reloadDownlaodState();
		// Loading layouts are hidden only after the lists and states are filled, so no half-built
		// view is shown.
		activity.isLoadingLayoutShow(activity.loadingUpdate, false);
		activity.isLoadingLayoutShow(activity.loadingIgnore, false);

	}// end of method
}// end of class
