/*
 * Starts the upload to the first device in the manager's list. It computes the device's total size
 * if that is still -1, builds the remote folder from the device directory and the first file's
 * type, connects the manager's FTP client and sends that first file. FileTransferHandler then
 * sends later files on UploadThreads as each one finishes. On exit the thread clears the manager's
 * transferThread only if it still points to itself, so a newer thread started by retryNextDevice
 * stays recorded.
 */
package com.galrevan.common.transfer;

import android.util.Log;

import com.galrevan.common.device2.TransferTask;

import java.io.File;

class NewDeviceTransferThread extends Thread {
	final FileTransferManager manager;
	private TransferTask currentDevice = null;
	private String currentIp = "";

	NewDeviceTransferThread(FileTransferManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		Log.i("FileTransferManager", "fileTransferDeviceInfoList-->" + manager.shareDeviceList);
		if (manager.shareDeviceList != null) {
			if (manager.transferThread != this) {
				Log.i("FileTransferManager", "multiple UpdateThreads in FileTransferManager");
			}

			String remotePath = "";
			currentDevice = manager.getFirstShareDevice();
			if (currentDevice != null) {
				// -1 marks a total not yet computed, so a task that already has one keeps it.
				if (currentDevice.getTotalSize() == -1) {
					currentDevice.calculateTotalSize();
				}
				Log.i("FileTransferManager", "<--fileTransferDeviceInfo.getIpadress()-->" + currentDevice.getContent());
				Log.i("FileTransferManager", "<--fileTransferDeviceInfo.getPort()-->" + currentDevice.getChunkSize());

				currentIp = (String) currentDevice.getContent();

				int port = currentDevice.getChunkSize();
				currentDevice.getLabel();
				currentDevice.getTag();
				Log.i("FileTransferManager", "<--account-->GalreVan");
				Log.i("FileTransferManager", "<--password-->******");

				// A null file skips connecting entirely; the thread then just ends, with no
				// message to the handler.
				String nextPath = currentDevice.getCurrentFile();
				Log.i("FileTransferManager", "<--nextpath-->" + nextPath);
				int fileType = currentDevice.findTypeOf(nextPath);

				remotePath = currentDevice.getDirectory();

				if (remotePath != null && !remotePath.equalsIgnoreCase("") && remotePath.length() > 0) {
					Log.i("FileTransferManager", "remotePath--->" + remotePath);
					Log.i("FileTransferManager", "legal remotePath");
				} else {
					Log.i("FileTransferManager", "unlegal remotePath");
				}

				// An empty directory gives a path like "/Picture"; an unknown type adds only "/".
				remotePath += "/" + manager.getServiceName(fileType);

				File mFile;

				if (nextPath != null) {
						// On a failed connect FtpClient posts 4101 itself; the handler tells the UI
						// and moves on to the next device.
						boolean isConnect = manager.ftpClient.connect(currentIp, 5000);
						if (isConnect) {
							Log.i("FileTransferManager", "Connect ftp success");
							MessageHelper.sendMessage(manager.uiHandler, 263, 0, 0, currentIp);
							// send the file path and file size to ftp
							mFile = new File(nextPath);
							manager.ftpClient.sendFile(nextPath, (int) mFile.length());
						} else {
							Log.i("FileTransferManager", "Connect ftp failure");
						}
				}
			}
		}
		Log.i("FileTransferManager", "<--newDevicetransfer set to be null-->");
		if (manager.transferThread == this) {
			manager.transferThread = null;
		}
	}

}
