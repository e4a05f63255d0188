/*
 * A Handler whose handleMessage does nothing, so any message sent to it is dropped.
 */
package com.galrevan.ui.MediaManager.picture;

import android.os.Handler;
import android.os.Message;

class OtherPicIdleHandler extends Handler{

	final OtherPicActivity activity;
	OtherPicIdleHandler(OtherPicActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg){

	}
}
