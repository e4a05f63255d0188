/*
 * Handler kept by PicSpecialActivity as SpecialDeleteHandler; it holds the activity but takes no
 * action on any message.
 */
package com.galrevan.ui.MediaManager.picture;

import android.os.Handler;
import android.os.Message;

class DeleteResultHandler extends Handler {
	final PicSpecialActivity activity;
	DeleteResultHandler(PicSpecialActivity activity) {
		this.activity = activity;

	}

	@Override
	public void handleMessage(Message msg) {
	}
}
