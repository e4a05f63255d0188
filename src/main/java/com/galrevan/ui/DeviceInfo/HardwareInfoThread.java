/*
 * Background thread that runs computeHardValue, then posts the activity's hardwareInfo runnable
 * and sends message 2 to the same myHandler. Both go into one queue in this order, so the runnable
 * runs before message 2 is handled. Any exception is only printed.
 */
package com.galrevan.ui.DeviceInfo;

import android.os.Message;

class HardwareInfoThread extends Thread {
	
	final SystemDetectActivity activity;

	HardwareInfoThread(SystemDetectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try{
			activity.computeHardValue();
			activity.myHandler.post(activity.hardwareInfo);
			Message msg = activity.myHandler.obtainMessage(2);
			activity.myHandler.sendMessage(msg);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
