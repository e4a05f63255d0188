package com.galrevan.ui.AppManager;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

/**
 * Connects the installed-apps screen to the service. Both messengers are set before the first
 * request goes out.
 */
class InstalledServiceConnection implements ServiceConnection {

	final AppInstalledActivity activity;

	InstalledServiceConnection(AppInstalledActivity activity) {

		this.activity = activity;
	}// end of InstalledServiceConnection constructor method

	// Called when the connection with the service is established
	@Override
	public void onServiceConnected(ComponentName className, IBinder iService) {

		activity.serviceMessenger = new Messenger(iService);
		activity.clientMessenger = new Messenger(activity.clientHandler);
		// Runs last, so sendMessage sees both messengers already set.
		activity.sendMessage(129);
	}// end of method

	// Called when the connection with the service disconnects unexpectedly
	@Override
	public void onServiceDisconnected(ComponentName className) {
		// Cleared so later code can tell that the service link is gone.
		activity.serviceMessenger = null;
	}// end of method
}// end of class
