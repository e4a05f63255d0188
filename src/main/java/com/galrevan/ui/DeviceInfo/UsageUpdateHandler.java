/*
 * Handler that applies background results on its own thread. Message 0 copies usage rates and app
 * counts from the Bundle into the activity and refreshes the CPU and battery displays and the
 * adapter's CPU bar. Message 1 calls getSystemCheckInfo, and message 2 dismisses hardLoadProgress.
 */
package com.galrevan.ui.DeviceInfo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class UsageUpdateHandler extends Handler {
	
	final SystemDetectActivity activity;

	UsageUpdateHandler(SystemDetectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Bundle bundle = msg.getData();
			// Any key missing from the Bundle reads as 0.
			activity.newCpuRate   = bundle.getInt("cpuUsed");
			activity.newRamUsedRate = bundle.getInt("ramUsed");
			activity.newRomUsedRate = bundle.getInt("newRomRate");
			activity.newInnerSdUsedTate = bundle.getInt("newInnerSdRate");
			activity.newSdcardUsedRate = bundle.getInt("newSdcardRate");
			activity.newMemAppCount    = bundle.getInt("romAppCount");
			activity.newSdcardAppCount = bundle.getInt("sdcardAppCount");
			
			activity.updateCpuUsedRate();
			activity.updateBatteryUsed();
			// The bar value is read from computeUsedRate.cpuRate, not from the Bundle copy. The
			// two can differ if the monitor thread recomputed the rate after sending.
			activity.myAdapter.progressContent.put("proOneContent", activity.computeUsedRate.cpuRate);
			activity.myAdapter.notifyDataSetChanged();
			break;
		case 1:
			activity.getSystemCheckInfo();
			break;
			
		case 2:
			// The null check allows message 2 to arrive when no progress dialog was ever created.
			if (activity.hardLoadProgress!=null) {
				activity.hardLoadProgress.dismiss();
			}
			break;
		}
		super.handleMessage(msg);
	}

}
