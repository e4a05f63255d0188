/*
 * Broadcast receiver for delivery reports; it only writes a debug log entry and does nothing else
 * with the intent.
 */
package com.galrevan.common.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrevan.common.log.AppLog;

class DeliveryReceiver extends BroadcastReceiver {
	final SmsBridge monitor;
	
	DeliveryReceiver(SmsBridge monitor) {
		super();
		this.monitor = monitor;
	}
	
    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.debug("SMS", "delivered...");
    }
}
