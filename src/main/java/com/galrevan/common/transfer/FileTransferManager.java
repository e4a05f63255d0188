/*
 * Singleton that uploads files over FTP to a list of devices, one device at a time. startTransfer
 * must run first. It stores the context and UI handler, creates the internal handler and copies
 * the device list; if no transfer thread is running, it also makes a new FtpClient and
 * NewDeviceTransferThread. That thread uploads to the first entry of shareDeviceList.
 * FileTransferHandler reacts to the client's results and calls retryNextDevice, which drops the
 * device, promotes one queued device and starts a fresh client and thread. Cancel methods send
 * receivers a cancel packet and abort the client; incoming progress JSON updates the matching
 * FileItems.
 */
package com.galrevan.common.transfer;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.galrevan.common.ftp.FtpClient;
import com.galrevan.common.device2.NeighbourSender;
import com.galrevan.common.device2.TransferTask;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FileTransferManager {
	/**
	 * Element 0 is the device being uploaded to; the handler and transfer thread read this list
	 * directly.
	 */
	ArrayList<TransferTask> shareDeviceList = null;
	/**
	 * Created here and only ever cleared or edited, never reassigned, so getAllDevices can read it
	 * without a null check.
	 */
	private ArrayList<TransferTask> addedDeviceList = new ArrayList<TransferTask>();
	private ArrayList<TransferTask> pendingDevices = null;

	/**
	 * Replaced by startTransfer when no thread runs and by each retryNextDevice. AbortThread and
	 * UploadThread use whichever instance is current when they run.
	 */
	FtpClient ftpClient;
	/**
	 * Non-null while a NewDeviceTransferThread runs; the thread clears it on exit, and
	 * startTransfer checks it so that a second thread is not started.
	 */
	NewDeviceTransferThread transferThread = null;

	private String currentPath = "";

	Handler uiHandler;
	private Context context;
	private Handler handler;
	private static final FileTransferManager instance = new FileTransferManager();
	private boolean busy = false;
	ArrayList<JSONObject> jsonObjects;

	private FileTransferManager() {

	}

	public static synchronized FileTransferManager getInstance() {
		return instance;
	}

	/**
	 * Returns the first item whose device id and type both match, and stores its list index as the
	 * item's state. With no match it returns a new blank FileItem whose state stays -1, so the
	 * result is never null.
	 */
	private FileItem findItem(int srcServiceType, int srcID, ArrayList<FileItem> transferItems) {
		FileItem item = new FileItem();
		for (int i = 0; i < transferItems.size(); i++) {
			if (srcID == transferItems.get(i).getDeviceId() && srcServiceType == transferItems.get(i).getType()) {
				item = transferItems.get(i);
				item.setState(i);
				break;
			}
		}
		return item;
	}

	// remove device and update ui
	private void removeShareDevice(TransferTask device) {
		if (null == shareDeviceList || null == device) {
			return;
		}

		// indexOf compares with equals, so the first equal entry is removed; -1 leaves the list as
		// it is.
		int index = shareDeviceList.indexOf(device);
		Log.d("FileTransferManager", "remove index-->" + index);
		if (0 <= index && index < shareDeviceList.size()) {
			shareDeviceList.remove(index);
		}
	}

	final TransferTask getFirstShareDevice() {
		if (null == shareDeviceList || 0 == shareDeviceList.size()) {
			return null;
		} else {
			return shareDeviceList.get(0);
		}

	}

	private boolean moveAddedDevices() {
		// promoteNextAddedDevice always removes element 0 of the queue, so it is only called when
		// the queue has entries.
		boolean isAddedDevicesToShare = (null != addedDeviceList) && (0 != addedDeviceList.size());
		if (isAddedDevicesToShare) {
			promoteNextAddedDevice();
			Log.d("FileTransferManager", "isAddedDevicesToShare-->" + shareDeviceList);
		}
		return isAddedDevicesToShare;
	}

	private void promoteNextAddedDevice() {
		// The current list is cleared rather than appended to, so devices still left from
		// startTransfer are dropped and the head of the queue becomes the only entry.
		if (null == shareDeviceList) {
			shareDeviceList = new ArrayList<TransferTask>();
		} else {
			shareDeviceList.clear();
		}

		if (addedDeviceList.size() > 0) {
			shareDeviceList.add(0, addedDeviceList.get(0));
		}
		addedDeviceList.remove(0);
	}

	private void clearShareDevices() {
		if (shareDeviceList != null) {
			shareDeviceList.clear();
		}
	}

	private void clearAddedDevices() {
		if (addedDeviceList != null) {
			addedDeviceList.clear();
		}
	}

	/**
	 * Reads ServiceType, ID and Progress, stores Progress as the matched item's received count,
	 * and returns that item's list index; it returns -1 when nothing matches or parsing fails.
	 * Example: {"ServiceType":7,"ID":3,"Progress":2048} with the device 3, type 7 item at index 4
	 * sets received to 2048 and returns 4.
	 */
	public int updateProgress(String info, ArrayList<FileItem> transferItems) {
		int state = -1;
		long receiveSize = -1;
		int srcServiceType = -1;
		int srcID = -1;
		JSONObject msgObject;
		try {
			msgObject = new JSONObject(info);
			srcServiceType = msgObject.getInt("ServiceType");
			srcID = msgObject.getInt("ID");
			receiveSize = msgObject.getLong("Progress");

			Log.i("FileTransferManager", "-------------------receiveSize---------" + receiveSize);
			FileItem item = findItem(srcServiceType, srcID, transferItems);
			if (item != null) {
				item.getProgress().setReceived(receiveSize);
			}
			state = item.getState();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return state;
	}

	/**
	 * Gives the folder name appended to a device directory; unknown types give an empty string, so
	 * the path ends in a bare "/".
	 */
	public String getServiceName(int type) {
		String serviceName = "";
		switch (type) {
		case 7:
			serviceName = "Picture";
			break;
		case 6:
			serviceName = "Music";
			break;
		case 8:
			serviceName = "Video";
			break;
		case 9:
			serviceName = "Document";
			break;
		case 2:
			serviceName = "App";
			break;
		default:
			break;
		}

		return serviceName;
	}

	/**
	 * For example, (0, 0, "cancel", -1) gives an object with ServiceType 0, ID 0 and Progress -1,
	 * which is the cancel packet body; a JSONException yields null.
	 */
	public String buildProgressJson(int serviceType, int id, String progressType, long value) {
		String result = null;
		JSONObject obj;
		try {
			obj = new JSONObject();
			obj.put("ServiceType", serviceType);
			obj.put("ID", id);
			obj.put("Progress", value);
			result = obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public void startTransfer(Context context, Handler handler, ArrayList<TransferTask> devices) {

		this.context = context;
		this.uiHandler = handler;
		// The internal handler is made once and reused. Handler's no-argument constructor binds to
		// the calling thread's Looper, so the first call must come from a thread that has one.
		if (null == this.handler) {
			this.handler = createHandler();
		}
		// A copy, so later edits to the caller's list don't reach the queue; any list already in
		// progress is replaced.
		this.shareDeviceList = new ArrayList<TransferTask>(devices);

		Log.i("FileTransferManager", "fileTransferDeviceInfoList size===" + devices.size());
		Log.i("FileTransferManager", "shareToMultipleDevice newDevicetransfer-->" + transferThread);
		// While a thread is still running, no new client or thread is made; the list is swapped,
		// and the running thread uses whatever it reads from shareDeviceList.
		if (null == transferThread) {
			this.ftpClient = new FtpClient(context.getApplicationContext(), this.handler);
			transferThread = new NewDeviceTransferThread(this);
			transferThread.start();
		}
	}

	public void setHandler(Handler handler) {
		this.uiHandler = handler;
	}

	/**
	 * Needs startTransfer to have set the context and created ftpClient. The finished or failed
	 * device is removed, and the old client is disconnected before a new one replaces it. A queued
	 * device then replaces the list. With an empty queue, the devices left from startTransfer
	 * remain and the new thread starts on the next one. With an empty list, the thread exits
	 * without connecting.
	 */
	public void retryNextDevice(TransferTask deviceInfo) {
		removeShareDevice(deviceInfo);
		ftpClient.disconnect();
		moveAddedDevices();
		this.ftpClient = new FtpClient(context.getApplicationContext(), handler);
		transferThread = new NewDeviceTransferThread(this);
		transferThread.start();
	}

	/**
	 * Compares each device's content with ip using equals and removes only the first match in each
	 * list. Each match gets a cancel packet, but only a match in the active list also aborts the
	 * client.
	 */
	public void cancelToShareByIp(String ip) {
		Log.d("FileTransferManager", "cancelToShare ip-->" + ip);
		if (ip == null || ip.length() == 0) {
			return;
		}
		if (shareDeviceList != null) {
			int size = shareDeviceList.size();
			for (int i = 0; i < size; i++) {
				TransferTask deviceInfo = shareDeviceList.get(i);
				if (deviceInfo != null && deviceInfo.getContent().equals(ip)) {
					String pro = buildProgressJson(0, 0, "cancel", -1);
					NeighbourSender sender = new NeighbourSender(context);
					sender.sendPacket(5, 1, (String) deviceInfo.getContent(), pro);
					Log.i("FileTransferManager", "send device cancel -1 to receiver<===>" + (String) deviceInfo.getContent());
					shareDeviceList.remove(i);
					abort();// 然后将后面的发送进程结束。
					Log.d("FileTransferManager", "cancel nbShareDeviceInfoList success by ip");
					break;
				}
			}

		}

		if (addedDeviceList != null) {
			int size = addedDeviceList.size();
			for (int i = 0; i < size; i++) {
				TransferTask deviceInfo = addedDeviceList.get(i);
				if (deviceInfo != null && deviceInfo.getContent().equals(ip)) {
					String pro = buildProgressJson(0, 0, "cancel", -1);
					NeighbourSender sender = new NeighbourSender(context);
					sender.sendPacket(5, 1, (String) deviceInfo.getContent(), pro);
					Log.i("FileTransferManager", "send device cancel -1 to receiver<===>" + (String) deviceInfo.getContent());
					addedDeviceList.remove(i);
					Log.d("FileTransferManager", "cancel addedDeviceList success by ip");
					break;
				}
			}

		}
	}

	public void handleServerMessage(String socketAddress, int ip, String port, String info) {

		int srcServiceType = -1;
		int receiveSize = 0;
		JSONObject msgObject;
		try {
			msgObject = new JSONObject(info);
			srcServiceType = msgObject.getInt("ServiceType");
			receiveSize = msgObject.getInt("Progress");

			// ServiceType 0 with negative Progress, as in the cancel packets built here, drops the
			// whole item list; any other message updates progress when items exist. Parse errors
			// are printed and otherwise ignored.
			if (srcServiceType == 0 && receiveSize < 0) {
				transferItems = null;
			} else {
				if (transferItems != null && transferItems.size() > 0) {
					updateProgress(info, transferItems);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setPendingDevices(ArrayList<TransferTask> pendingDevices) {
		this.pendingDevices = pendingDevices;
	}

	public void setBusy(boolean isBusy) {
		this.busy = isBusy;
	}

	public Handler createHandler() {
		return new FileTransferHandler(this);
	}

	/**
	 * Matches the task with contains/indexOf, that is by equals. A task found in both lists is
	 * removed from both, and its receiver is sent two cancel packets.
	 */
	public void cancelToShare(TransferTask nbShareDeviceInfo) {
		Log.d("FileTransferManager", "cancelToShare nbShareDeviceInfo-->" + nbShareDeviceInfo);
		if (nbShareDeviceInfo != null) {
			if (shareDeviceList != null && shareDeviceList.contains(nbShareDeviceInfo)) {
				int index = shareDeviceList.indexOf(nbShareDeviceInfo);
				if (0 <= index && index < shareDeviceList.size()) {
					String pro = buildProgressJson(0, 0, "cancel", -1);
					NeighbourSender sender = new NeighbourSender(context);
					sender.sendPacket(5, 1, (String) nbShareDeviceInfo.getContent(), pro);
					Log.i("FileTransferManager", "send device cancel -1 to receiver<===>" + (String) nbShareDeviceInfo.getContent());
					shareDeviceList.remove(index);
					abort();// 然后将后面的发送进程结束。
				}
				Log.d("FileTransferManager", "cancel nbShareDeviceInfoList success");
			}

			if (addedDeviceList != null && addedDeviceList.contains(nbShareDeviceInfo)) {
				int index = addedDeviceList.indexOf(nbShareDeviceInfo);
				if (0 <= index && index < addedDeviceList.size()) {
					String pro = buildProgressJson(0, 0, "cancel", -1);
					NeighbourSender sender = new NeighbourSender(context);
					sender.sendPacket(5, 1, (String) nbShareDeviceInfo.getContent(), pro);
					Log.i("FileTransferManager", "send device cancel -1 to receiver<===>" + (String) nbShareDeviceInfo.getContent());
					addedDeviceList.remove(index);
				}

				Log.d("FileTransferManager", "cancel addedDeviceList success");
			}
		}

	}

	public void setCurrentPath(String path) {
		this.currentPath = path;
	}

	public void setTransferItems(ArrayList<FileItem> transferItems) {
		this.transferItems = transferItems;
	}

	/**
	 * Returns a new list, active devices first and then queued ones. Changing it leaves the
	 * manager's lists alone, though the task objects are shared.
	 */
	public ArrayList<TransferTask> getAllDevices() {
		ArrayList<TransferTask> devices = new ArrayList<TransferTask>();
		if (shareDeviceList != null) {
			int shareDevicesSize = shareDeviceList.size();
			for (int i = 0; i < shareDevicesSize; i++) {
				devices.add(shareDeviceList.get(i));
			}
		}
		int addDevicesSize = addedDeviceList.size();
		for (int i = 0; i < addDevicesSize; i++) {
			devices.add(addedDeviceList.get(i));
		}
		return devices;
	}

	public void addAddedDevice(TransferTask device) {
		addedDeviceList.add(device);
	}

	public void setJsonObjects(ArrayList<JSONObject> jsonObjects) {
		// Passing null first clears the old list in place, so any other holder of that same list
		// sees it empty.
		if ((jsonObjects == null) && (this.jsonObjects != null)) {
			this.jsonObjects.clear();
		}
		this.jsonObjects = jsonObjects;
	}

	public ArrayList<TransferTask> getPendingDevices() {
		return pendingDevices;
	}

	public void cancelAll() {
		// Each device in both lists is sent a cancel packet before both lists are cleared and the
		// client is aborted. NeighbourSender gets the context stored by startTransfer.
		if (shareDeviceList != null) {
			int size = shareDeviceList.size();
			for (int i = 0; i < size; i++) {
				TransferTask deviceInfo = shareDeviceList.get(i);
					String pro = buildProgressJson(0, 0, "cancel", -1);
					NeighbourSender sender = new NeighbourSender(context);
					sender.sendPacket(5, 1, (String) deviceInfo.getContent(), pro);
					Log.i("FileTransferManager", "send device cancel -1 to receiver <===>" + (String) deviceInfo.getContent());
			}

		}

		if (addedDeviceList != null) {
			int size = addedDeviceList.size();
			for (int i = 0; i < size; i++) {
				TransferTask deviceInfo = addedDeviceList.get(i);
					String pro = buildProgressJson(0, 0, "cancel", -1);
					NeighbourSender sender = new NeighbourSender(context);
					sender.sendPacket(5, 1, (String) deviceInfo.getContent(), pro);
					Log.i("FileTransferManager", "send device cancel -1 to receiver<===>" + (String) deviceInfo.getContent());
			}

		}

		clearShareDevices();
		clearAddedDevices();
		abort();
	}

	public void abort() {
		// Returns at once; the abort itself runs later on the AbortThread.
		AbortThread abortThread = new AbortThread(this);
		abortThread.start();
	}

	public boolean isBusy() {
		return busy;
	}

	public String getCurrentPath() {
		return currentPath;
	}

	public boolean isIdle() {
		// Idle only when there are no transfer items, no device in either list and the busy flag
		// is false.
		boolean isIdle = false;
		ArrayList<FileItem> items = getTransferItems();
		if (items == null || items.size() == 0) {
			ArrayList<TransferTask> devices = getAllDevices();
			if ((devices == null || devices.size() == 0) && !isBusy()) {
				isIdle = true;
			}
		}

		return isIdle;
	}

	/**
	 * Set by setTransferItems, updated by updateProgress and set to null by a cancel message in
	 * handleServerMessage.
	 */
	private ArrayList<FileItem> transferItems;

	public ArrayList<FileItem> getTransferItems() {
		return transferItems;
	}

	public boolean hasTransferItems() {
		return transferItems != null && transferItems.size() != 0;
	}

	public ArrayList<JSONObject> getJsonObjects() {
		return jsonObjects;
	}
}
