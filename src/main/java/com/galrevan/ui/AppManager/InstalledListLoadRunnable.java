package com.galrevan.ui.AppManager;

class InstalledListLoadRunnable implements Runnable {

	final AppInstalledActivity activity;
	
	InstalledListLoadRunnable(AppInstalledActivity activity) {
		
		this.activity = activity;
	}// end of InstalledListLoadRunnable constructor method

	@Override
	public void run() {

		// Order matters: the list is filled, then sorted, then icons are loaded.
		activity.loadInstalledSoftList(activity.allAppLists);
		activity.AppOrder(activity.allAppLists);
		activity.appInstalledAdapter.updateAppIcons();
	}// end of method
}// end of class
