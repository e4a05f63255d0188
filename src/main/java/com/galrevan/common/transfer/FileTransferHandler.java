/*
 * Handles FTP client messages on the manager's handler and drives the upload sequence for the
 * first device in the manager's shared list. A progress message with arg1 equal to arg2 marks a
 * finished file: the device's per-type counter and byte total advance, and the UI gets a progress
 * report and a per-type count. Then either an upload thread starts for the device's next file, or
 * the manager moves on to the next device. Partial progress only updates the device offset and
 * reports totals. Connect and upload failures notify the UI and call retryNextDevice.
 */
package com.galrevan.common.transfer;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galrevan.common.device2.TransferTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

class FileTransferHandler extends Handler {
	final FileTransferManager manager;

	FileTransferHandler(FileTransferManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {

		int i = 0;

		switch (msg.what) {
		// connect failed
		case 4101:
			Log.i("FileTransferManager", "conncet fail =");

			// An empty list means no device is active, for example after cancelAll cleared it, so
			// there is no one to report for and no one to retry.
			if (manager.shareDeviceList == null || manager.shareDeviceList.size() == 0) {
				return;
			}

			TransferTask device = manager.shareDeviceList.get(0);
			String content = (String) device.getContent();
			MessageHelper.sendMessage(manager.uiHandler, 260, 0, 0, content);
			manager.retryNextDevice(device);

			break;

		// upload progress; arg1 == arg2 when a file is complete
		case 4098:
			Log.i("FileTransferManager", "pro is =" + msg.arg1);
			if (msg.arg1 == msg.arg2) {
				Log.i("FileTransferManager", "success===" + msg.obj);

				if (manager.shareDeviceList == null || manager.shareDeviceList.size() == 0) {
					return;
				}

				String filePath = (String) msg.obj;
				File mFile = new File(filePath);
				TransferTask currentTransferDevice = manager.shareDeviceList.get(0);
				ArrayList<String> CurrentFilePath;
				String UploadedFilePath;
				int numbers = 0;

				String ipAddress = (String) currentTransferDevice.getContent();

				// A path that belongs to none of the device's types ends the handling here: there
				// is no count, no report and no next upload.
				int fileType = currentTransferDevice.findTypeOf(filePath);
				if (fileType == -1) {
					Log.i("FileTransferManager", "fileType==-1 && msg.arg1 == msg.arg2");
					return;
				}

				// The map must already hold an entry for this type, because unboxing a missing
				// entry throws. The counter goes up by one, so 2 becomes 3, and is written back.
				// It is then sent to the UI as arg2, with the type as arg1.
				int index = currentTransferDevice.getIndexByType().get(fileType);
				numbers = ++index;
				HashMap<Integer, Integer> indexmap = currentTransferDevice.getIndexByType();
				indexmap.put(fileType, numbers);
				currentTransferDevice.setIndexByType(indexmap);
				Log.i("FileTransferManager", "Type=" + fileType + ";numbers=" + numbers);
				// The finished file's own length is added to the device's byte total; arg2 has it
				// cast to int, which wraps above 2 GB. The offset returns to 0 for the next file.
				currentTransferDevice.addBytesDone(mFile.length());
				currentTransferDevice.setOffset(0);
				long total = currentTransferDevice.getTotalSize();// 这里要拿到这个对象的总大小，，这是对的。
				long received = currentTransferDevice.getBytesTransferred();

				MessageHelper.sendTransferMessage(manager.uiHandler, 265, received, total,
						ipAddress);

				CurrentFilePath = currentTransferDevice.getFilesByType().get(fileType);
				UploadedFilePath = filePath;
				i = CurrentFilePath.indexOf(UploadedFilePath);
				Log.i("FileTransferManager", "filePath<===>" + currentTransferDevice.getDirectory() + "/"
						+ manager.getServiceName(fileType) + "/" + mFile.getName());
				MessageHelper.sendMessage(manager.uiHandler, 261, fileType, numbers,
						ipAddress);

				// A null next file is taken to mean the device has nothing left: the UI gets code
				// 259 with the address and the manager moves on to another device.
				String nextFilePath = currentTransferDevice.getCurrentFile();
				if (nextFilePath == null) {
					
					MessageHelper.sendMessage(manager.uiHandler, 259, 0, 0, ipAddress);
					manager.retryNextDevice(currentTransferDevice);
					
				}else{
				// nextPath是带有文件名的路径
				int fileTypenext = currentTransferDevice.findTypeOf(nextFilePath);
				String remotePath = currentTransferDevice.getDirectory();
					remotePath += "/" + manager.getServiceName(fileTypenext);
					// Each further file goes up on its own thread, once the previous file has
					// finished. The folder is the device directory plus the type's name, for
					// example dir + "/Picture" for type 7.
					new UploadThread(manager, nextFilePath, remotePath).start();
				}
				
			} else {
				if (manager.shareDeviceList == null || manager.shareDeviceList.size() == 0) {
					return;
				}

				String filePath = (String) msg.obj;
				File mFile = new File(filePath);
				TransferTask currentTransferDevice = manager.shareDeviceList.get(0);

				int fileType = currentTransferDevice.findTypeOf(filePath);
				if (fileType == -1) {
					Log.i("FileTransferManager", "fileType==-1");
					return;
				}
				// For an unfinished file, arg1 holds the bytes sent so far. It is stored as the
				// device offset before the totals are read for the UI report.
				currentTransferDevice.setOffset(msg.arg1);
				long total = currentTransferDevice.getTotalSize();// 这里要拿到这个对象的总大小，，这是对的。
				long received = currentTransferDevice.getBytesTransferred();
				String ipAddress = (String) currentTransferDevice.getContent();
				MessageHelper.sendTransferMessage(manager.uiHandler, 265, received, total,
						ipAddress);

			}

			break;

		// upload failed
		case 4099:
			Log.i("FileTransferManager", "receive upload fail from ftp");

			// Even with no device to report, retryNextDevice(null) still disconnects the client
			// and starts a new transfer thread, which picks up a queued device if one exists.
			if (manager.shareDeviceList == null || manager.shareDeviceList.size() == 0) {
				manager.retryNextDevice(null);
			} else {

				TransferTask deviceInfo = manager.shareDeviceList.get(0);
				content = (String) deviceInfo.getContent();
				MessageHelper.sendMessage(manager.uiHandler, 260, 0, 0, content);

				manager.retryNextDevice(deviceInfo);
			}
			break;
		// abort finished
		case 4100:
			// Abort completion is only logged; the cancel methods have already changed the device
			// lists.
			Log.i("FileTransferManager", "receive abort from ftp");
			break;

		default:
			break;
		}

	}
}
