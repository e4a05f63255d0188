/*
 * Refreshes the installed-apps list when a message arrives. Every message triggers a redraw,
 * whatever its what code.
 */
package com.galrevan.ui.AppManager;

import android.os.Handler;
import android.os.Message;

class InstalledAdapterHandler extends Handler {

	final AppInstalledAdapter adapter;
	
	InstalledAdapterHandler(AppInstalledAdapter adapter) {
		
		this.adapter = adapter;
	}// end of InstalledAdapterHandler constructor method
	
	@Override
	public void handleMessage(Message msg) {
		adapter.notifyDataSetChanged();
		super.handleMessage(msg);
	}
}// end of class
