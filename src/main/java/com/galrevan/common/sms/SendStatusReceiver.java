/*
 * Broadcast receiver that reports the result of an SMS send to SmsBridge through onSendComplete.
 */
package com.galrevan.common.sms;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrevan.common.log.AppLog;

class SendStatusReceiver extends BroadcastReceiver {
	final SmsBridge monitor;
	
	SendStatusReceiver(SmsBridge monitor) {
		super();
		this.monitor = monitor;
	}
	
    @Override
    public void onReceive(Context arg0, Intent arg1) {
    	// The result code is set by the broadcast's sender. Activity.RESULT_OK counts as success,
    	// and every other code is logged with its value and counts as failure; the default branch
    	// being written first does not affect matching.
    	int code = getResultCode();
        switch (code) {
            default: {
				AppLog.debug("SMS", "send error code: " + code);
				this.monitor.onSendComplete(false);
            }
            	break;
    	
            case Activity.RESULT_OK: {
				AppLog.debug("SMS", "send ok");
				this.monitor.onSendComplete(true);
            }
            	break;
        }
    }
}
