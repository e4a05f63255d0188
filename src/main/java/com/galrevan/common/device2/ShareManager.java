/*
 * Keeps the one Handler, Context, device lists, current TcpConnection and worker thread used for
 * sharing to several peers. startShare and addShareDevice start a ShareUpdateThread only when none
 * is running, and the thread sets shareThread back to null when it finishes. The cancel calls
 * disconnect the live connection if the target is the device in progress, then remove any waiting
 * entry. Share items, a pending list and a paused flag are tracked beside the queues, and isIdle
 * combines all of them.
 */
package com.galrevan.common.device2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

/**
 * Singleton for multi-device sharing. shareQueue holds the devices ShareUpdateThread works
 * through. addedDevices holds devices added while the thread runs and is moved into the queue once
 * the queue is empty. The cancel threads, the update thread and getAllDevices touch the lists under
 * this object's lock, and drop a connection outside it; the UI's start, add and stop calls do not
 * take it.
 */
public class ShareManager {
	Handler handler;
	Context context;
	/**
	 * The list passed to startShare is stored as is, so the update thread's removals also change
	 * the caller's list.
	 */
	ArrayList<TransferTask> shareQueue = null;
	private ArrayList<TransferTask> addedDevices = new ArrayList<TransferTask>();
	TcpConnection sender = null;
	ShareUpdateThread shareThread = null;
	/**
	 * Only stored and read here; isIdle reports busy while it is true.
	 */
	private boolean paused = false;
	private static final ShareManager instance = new ShareManager();
	private ArrayList<TransferTask> pendingDevices = null;
	private ArrayList<ShareItem> shareItems = null;

	private ShareManager() {
	}

	public synchronized static ShareManager getInstance() {
		return instance;
	}

	void sendMessage(int what, String obj) {
		if (handler != null) {
			Message message = handler.obtainMessage();
			message.what = what;
			message.obj = obj;
			message.sendToTarget();
		}
	}

	/**
	 * cancel share with ip
	 * 
	 * @param ip
	 */
	void cancelByIp(String ip) {
		Log.d("test", "cancelToShare ip-->" + ip);
		if (ip == null || ip.length() == 0)
			return;
		// cancel current thread
		if (shareThread != null && ip.equals(shareThread.getCurrentIp())) {
			// Dropping the connection lets the worker's blocking connect call return, after which
			// the worker removes the device itself.
			if (sender != null) {
				sender.disconnect();
			}
			Log.d("test", "cancel shareThread success");
		}
		synchronized (this) {
			// cancel waiting device
			if (shareQueue != null) {
				int size = shareQueue.size();
				// Removes only the first entry whose content equals the address, in each list.
				for (int i = 0; i < size; i++) {
					TransferTask tmp = shareQueue.get(i);
					if (tmp != null && tmp.getContent().equals(ip)) {
						shareQueue.remove(i);
						Log.d("test", "cancel nbShareDeviceInfoList success");
						break;
					}
				}
			}
			if (addedDevices != null) {
				int size = addedDevices.size();
				for (int i = 0; i < size; i++) {
					TransferTask tmp = addedDevices.get(i);
					if (tmp != null && tmp.getContent().equals(ip)) {
						addedDevices.remove(i);
						Log.d("test", "cancel addedDeviceList success");
						break;
					}
				}
			}
		}

	}

	final void cancelDevice(TransferTask device) {
		Log.d("test", "cancelToShare nbShareDeviceInfo-->" + device);
		if (device == null)
			return;
		// cancel current thread
		if (shareThread != null && device.equals(shareThread.getCurrentDevice())) {
			if (sender != null) {
				sender.disconnect();
			}
			Log.d("test", "cancel shareThread success");
		}
		synchronized (this) {
			// cancel waiting device
			if (shareQueue != null) {
				if (shareQueue.contains(device)) {
					int id = shareQueue.indexOf(device);
					if (id >= 0 && id < shareQueue.size()) {
						shareQueue.remove(id);
					}
					Log.d("test", "cancel nbShareDeviceInfoList success");
				}
			}
			if (addedDevices != null) {
				if (addedDevices.contains(device)) {
					int id = addedDevices.indexOf(device);
					if (id >= 0 && id < addedDevices.size()) {
						addedDevices.remove(id);
					}
					Log.d("test", "cancel addedDeviceList success");
				}
			}
		}

	}

	/**
	 * The worker calls this after each connection ends. If a cancel already removed the device,
	 * indexOf returns -1 and nothing changes.
	 */
	final synchronized void removeDevice(TransferTask device) {
		if (shareQueue == null || device == null)
			return;
		int id = shareQueue.indexOf(device);
		Log.d("test", "remove index-->" + id);
		if (id >= 0 && id < shareQueue.size()) {
			shareQueue.remove(id);
		}
	}

	/**
	 * Returns the head without removing it, so the device stays visible to getAllDevices and the
	 * cancel calls while it is being sent.
	 */
	final synchronized TransferTask getFirstDevice() {
		if (shareQueue == null || shareQueue.size() == 0)
			return null;
		return shareQueue.get(0);
	}

	private void clearShareQueue() {
		if (shareQueue != null) {
			shareQueue.clear();
		}
	}

	private void clearAddedDevices() {
		if (addedDevices != null) {
			addedDevices.clear();
		}
	}

	/**
	 * Replaces the queue's contents with the added devices, dropping anything still queued, and
	 * empties addedDevices. Example: queue [A], added [B, C] gives queue [B, C] and added [].
	 */
	private void moveAddedToQueue() {
		if (shareQueue != null) {
			shareQueue.clear();
		} else {
			shareQueue = new ArrayList<TransferTask>();
		}
		int size = addedDevices.size();
		for (int i = 0; i < size; i++) {
			shareQueue.add(addedDevices.get(i));
		}
		addedDevices.clear();
	}

	/**
	 * Returns true when devices were moved, which tells the worker to keep running instead of
	 * exiting.
	 */
	final synchronized boolean flushAddedDevices() {
		boolean r = false;
		if (addedDevices != null && (addedDevices.size() == 0 ? false : true)) {
			moveAddedToQueue();
			Log.d("test", "isAddedDevicesToShare-->" + shareQueue);
			r = true;
		}
		return r;
	}

	/**
	 * Item id 0 drops the whole item list. Any other id sets the progress on every item carrying
	 * that id.
	 */
	public void setItemProgress(int itemid, int progress) {
		if (itemid == 0) {
			shareItems = null;
		} else {
			if (shareItems != null && shareItems.size() > 0) {
				for (ShareItem item : shareItems) {
					if (item.getItemId() == itemid) {
						item.setProgress(progress);
					}
				}
			}
		}
	}

	/**
	 * share to multiple devices
	 * 
	 * @param deviceQueue
	 *            multiple devices
	 */
	public void startShare(Context paramContext, Handler listener,
			ArrayList<TransferTask> deviceQueue) {
		context = paramContext;
		handler = listener;
		shareQueue = deviceQueue;
		Log.d("test", "shareToMultipleDevice shareThread-->" + shareThread);
		// If a worker is already running, the new queue is picked up at its next getFirstDevice
		// call.
		if (shareThread == null) {
			shareThread = new ShareUpdateThread(this);
			shareThread.start();
		}
	}

	/**
	 * The Handler is passed on to the live connection so its messages follow the new target.
	 */
	public void setHandler(Handler paramHandler) {
		handler = paramHandler;
		if (sender != null) {
			sender.setHandler(handler);
		}
	}

	/**
	 * cancel the share device
	 * 
	 * @param device
	 */
	public void cancelDeviceAsync(final TransferTask device) {
		(new CancelDeviceThread(this, device)).start();

	}

	public void cancelByIpAsync(final String Ip) {
		(new CancelIpThread(this, Ip)).start();
	}

	public void setPendingDevices(ArrayList<TransferTask> pendingDevices) {
		this.pendingDevices = pendingDevices;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public void detachHandler() {
		handler = null;
		if (sender != null) {
			sender.setHandler(handler);
		}
	}

	/**
	 * add a device to share to
	 */
	public void addShareDevice(TransferTask device) {
		Log.d("test", "addShareDevice shareThread-->" + shareThread);
		// While a worker runs, the device waits in addedDevices until the queue drains.
		addedDevices.add(device);
		if (shareThread == null) {
			moveAddedToQueue();
			shareThread = new ShareUpdateThread(this);
			shareThread.start();
		}
	}

	public void setShareItems(ArrayList<ShareItem> shareItems) {
		this.shareItems = shareItems;
	}

	/**
	 * After the disconnect and clears, the worker finds both lists empty and exits.
	 */
	public void stopShare() {
		if (sender != null) {
			sender.disconnect();
		}
		clearShareQueue();
		clearAddedDevices();

	}

	/**
	 * Returns a new list with queued devices first, then added ones, so callers can iterate
	 * without holding the lock.
	 */
	public synchronized ArrayList<TransferTask> getAllDevices() {
		ArrayList<TransferTask> list = new ArrayList<TransferTask>();
		if (shareQueue != null) {
			int size = shareQueue.size();
			for (int i = 0; i < size; i++) {
				list.add(shareQueue.get(i));
			}
		}
		int size = addedDevices.size();
		for (int i = 0; i < size; i++) {
			list.add(addedDevices.get(i));
		}
		return list;
	}

	public ArrayList<TransferTask> getPendingDevices() {
		return this.pendingDevices;
	}

	public void clearPendingDevices() {
		if (pendingDevices != null) {
			pendingDevices.clear();
		}
	}

	public ArrayList<ShareItem> getShareItems() {
		return shareItems;
	}

	public void sendShareDone() {
		if (handler != null) {
			handler.sendEmptyMessage(19);
		}
	}

	public boolean getPaused() {
		return this.paused;
	}

	/**
	 * Idle requires no share items, no queued or added devices, and not paused.
	 */
	public boolean isIdle() {
		boolean result = false;
		ArrayList<ShareItem> items = getShareItems();
		if (items == null || items.size() == 0) {
			ArrayList<TransferTask> devices = getAllDevices();
			if (devices == null || devices.size() == 0) {
				if (!ShareManager.getInstance().getPaused()) {
					result = true;
				}
			}
		}
		return result;
	}

}
