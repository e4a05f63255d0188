/*
 * A handler bound to a camera activity whose handleMessage ignores every message, so anything sent
 * to it has no effect.
 */
package com.galrevan.ui.MediaManager.picture;

import android.os.Handler;
import android.os.Message;

class CameraEmptyHandler extends Handler {
	
	final CameraActivity activity;
	
	CameraEmptyHandler(CameraActivity cameraActivity){
		this.activity = cameraActivity;
	}
	@Override
	public void handleMessage(Message msg) {
	}
}
