/*
 * Handler that passes each message it receives to the owning activity's onMessage before the
 * default handling.
 */
package com.galrevan.ui.market.view.base;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
	final MKBaseActivity activity;

	MessageHandler(MKBaseActivity activity) {
		this.activity = activity;
	}
	
		@Override
		public void handleMessage(Message msg) {
			activity.onMessage(msg);
			super.handleMessage(msg);
		}
	}
