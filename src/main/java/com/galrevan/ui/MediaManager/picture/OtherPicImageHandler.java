/*
 * Delivers a loaded thumbnail to the folder adapter through a message. arg1 carries the grid
 * position, and obj must hold a Drawable.
 */
package com.galrevan.ui.MediaManager.picture;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class OtherPicImageHandler extends Handler{

	final OtherPicActivity activity;
	OtherPicImageHandler(OtherPicActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		int position = msg.arg1;
		Drawable capture = (Drawable)msg.obj;
		activity.otherpicAdapter.updatePicture(position, capture);
	}
}
