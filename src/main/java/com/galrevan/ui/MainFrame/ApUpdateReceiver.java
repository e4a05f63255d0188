/*
 * Broadcast receiver that logs an error-level trace for every intent it gets and then asks the
 * main activity to redraw its access point image.
 */
package com.galrevan.ui.MainFrame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class ApUpdateReceiver extends BroadcastReceiver{
	
	final MainFrameActivity activity;
	
	ApUpdateReceiver(MainFrameActivity activity){
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context,Intent intent) {
		Log.e("MainFrameLog","apReceiver");
		activity.updateMainApImg();
	}

	
}
