/*
 * Works through the manager's queue one device at a time until nothing is left. Each pass takes
 * the head device, opens a new TcpConnection stored in the manager, and connects with either all
 * enabled types or a single payload. When that call returns, the device is removed, and message
 * 259 with the address is sent unless the connection failed. currentDevice and currentIp are what
 * the cancel calls compare against to decide whether to disconnect. When the queue is empty, added
 * devices are moved in, and if there are none the thread clears manager.shareThread and ends.
 */
package com.galrevan.common.device2;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

class ShareUpdateThread extends Thread {

	final ShareManager manager;

	/**
	 * Written only by this thread and read by cancel calls from other threads.
	 */
	private TransferTask currentDevice = null;
	private String currentIp = "";

	ShareUpdateThread(ShareManager shareManager) {
		manager = shareManager;
	}

	/**
	 * Keeps the fixed order 4, 3, 10, 5 and includes a type only when the map has it set to true.
	 * Example: {3:true, 4:true, 5:false} gives [4, 3].
	 */
	private ArrayList<Integer> selectShareTypes(HashMap<Integer, Boolean> map) {
		java.util.ArrayList<Integer> localArrayList = new java.util.ArrayList<Integer>();
		java.util.ArrayList<Integer> defaultList = new java.util.ArrayList<Integer>();
		defaultList.add(Integer.valueOf(4));
		defaultList.add(Integer.valueOf(3));
		defaultList.add(Integer.valueOf(10));
		defaultList.add(Integer.valueOf(5));
		for (Integer embeded : defaultList) {
			if ((map.containsKey(embeded))
					&& (((Boolean) map.get(embeded)).booleanValue())) {
				localArrayList.add(embeded);
			}
		}
		return localArrayList;
	}

	public TransferTask getCurrentDevice() {
		return currentDevice;
	}

	public String getCurrentIp() {
		return currentIp;
	}

	@Override
	public void run() {
		Log.d("test", "nbShareDeviceInfoList-->" + manager.shareQueue);
		if (manager.shareQueue != null) {
			// A second worker is only logged; both would then share the same queue.
			if (manager.shareThread != this) {
				Log.e("test", "multiple UpdateThreads in NBShareManager");
			}
			for (;;) {
				currentDevice = manager.getFirstDevice();
				if (currentDevice != null) {
					Log.d("test", "<--nbShareDeviceInfo.getIpadress()-->"
							+ currentDevice.getContent());
					Log.d("test", "<--nbShareDeviceInfo.getShareCheckedStateMap()-->"
							+ currentDevice.getEnabledTypes());
					currentIp = (String) currentDevice.getContent();
					int chunkSize = currentDevice.getChunkSize();
					ArrayList<Integer> enabledList = selectShareTypes(currentDevice
							.getEnabledTypes());
					// A new connection is built for each device and published in manager.sender,
					// which is how stopShare and the cancel calls reach it.
					manager.sender = new TcpConnection(manager.context,
							manager.handler);
					if (currentDevice == null) {
						currentDevice = new TransferTask();
					}
					manager.sender.setListener(currentDevice);
					Object payload = currentDevice.getPayload();
					if (payload == null) {
						manager.sender.connectWithShareTypes(currentIp,
								chunkSize, enabledList);
					} else if (enabledList.isEmpty()) {
						manager.removeDevice(currentDevice);
						continue;
					} else {
						// The single-payload path uses only the first enabled type; a device with
						// no enabled type is removed above without a transfer.
						manager.sender
								.connect(currentIp, chunkSize, enabledList.get(0)
										.intValue(), payload);
					}
					// The device is removed only after the connect call returns, so it stays at
					// the head and stays cancellable for the whole transfer.
					manager.removeDevice(currentDevice);
					if (!manager.sender.isConnectFailed()) {
						manager.sendMessage(
								259,
								currentIp);
					}
					continue;
				}
				// With the queue empty, added devices keep the loop going; otherwise shareThread
				// is cleared so the next start or add creates a new worker.
				if (!manager.flushAddedDevices()) {
					manager.shareThread = null;
					break;
				} else {
					continue;
				}
			}
		}
	}
}
