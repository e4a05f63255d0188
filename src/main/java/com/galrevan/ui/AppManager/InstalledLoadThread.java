package com.galrevan.ui.AppManager;

class InstalledLoadThread extends Thread {

	final AppInstalledActivity activity;
	
	InstalledLoadThread(AppInstalledActivity activity) {
		
		this.activity = activity;
	}// end of InstalledLoadThread constructor method

	@Override
	public void run() {

		// Loaded off the UI thread. It is assigned before the post, so appInstalledRunnable sees
		// the new list.
		activity.allAppLists = activity.getAllInstallSofts();
		// / < 更新重新加载item
		activity.clientHandler.post(activity.appInstalledRunnable);
	}// end of method

}// end of class
