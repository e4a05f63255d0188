/*
 * Background loop that runs while the activity's isRunning flag is true. Each pass waits five
 * seconds, recomputes CPU, RAM, ROM, inner SD and SD card usage plus the app counts, and sends the
 * results to myHandler as message 0 with a Bundle. Clearing isRunning stops the loop at the next
 * check, after the current sleep or computation ends.
 */
package com.galrevan.ui.DeviceInfo;

import android.os.Bundle;
import android.os.Message;

class UsageMonitorThread extends Thread {
	
	final SystemDetectActivity activity;

	UsageMonitorThread(SystemDetectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		while (activity.isRunning) {
			try {
				// An interrupt only prints a trace. The loop then checks isRunning, so an
				// interrupt alone does not end the thread.
				Thread.sleep(5000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!activity.isRunning) {
				break;
			}
			activity.computeUsedRate.computeCpuRate();
			activity.computeUsedRate.computeRamUseRate();
			activity.computeUsedRate.computeRom();
			activity.computeUsedRate.computeInnerSdcard();
			activity.computeUsedRate.computeSdcard();
			activity.memAppCount.getRomAndSdcardSoft();
			// Checked again because the computations take time, and the flag may have been cleared
			// meanwhile; skipping the send avoids a stale update.
			if (!activity.isRunning) {
				break;
			}
			Message message = activity.myHandler.obtainMessage(0);
			// These keys match the ones UsageUpdateHandler reads for message 0.
			Bundle bund = new Bundle();
			bund.putInt("cpuUsed", activity.computeUsedRate.cpuRate);
			bund.putInt("ramUsed", activity.computeUsedRate.ramUsedRate);
			bund.putInt("newRomRate", activity.computeUsedRate.romUsedRate);
			bund.putInt("newInnerSdRate", activity.computeUsedRate.innerSdRate);
			bund.putInt("newSdcardRate", activity.computeUsedRate.sdCardRate);
			bund.putInt("romAppCount", activity.memAppCount.romAppCount);
			bund.putInt("sdcardAppCount", activity.memAppCount.sdcardAppCount);
			message.setData(bund);
			activity.myHandler.sendMessage(message);
		}
	}

}
