/*
 * Handler that, on any message, waits two seconds and then calls the bridge's SMS observer, if one
 * is set.
 */
package com.galrevan.common.sms;

import android.os.Handler;
import android.os.Message;

class DelayedNotifyHandler extends Handler {
	final SmsBridge monitor;
	
	DelayedNotifyHandler(SmsBridge monitor) {
		this.monitor = monitor;
	}
	
    @Override 
    public void handleMessage(Message msg) {
    	// Re-runs the SMS observer after a short delay
    	if(monitor.smsObserver != null) {

    		try {
				// The sleep runs on the handler's own looper thread and blocks that thread for the
				// full two seconds.
				Thread.sleep(2000);
			} catch (InterruptedException e2) {
				e2.printStackTrace();
			}
    		
    		monitor.smsObserver.onChange(true);
    	}
    }
}
