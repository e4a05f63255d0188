/*
 * Sends one file through the manager's current FTP client on its own thread; the handler starts
 * one for each further file after the previous one finishes.
 */
package com.galrevan.common.transfer;

import java.io.File;

class UploadThread extends Thread {
	String filePath;
	String remotePath;
	final FileTransferManager manager;

	public UploadThread(FileTransferManager manager, String filePath, String remotePath) {
		this.manager = manager;
		this.filePath = filePath;
		this.remotePath = remotePath;
	}

	public void run() {
		File mFile = new File(filePath);

		manager.ftpClient.sendFile(this.filePath, (int) mFile.length());
	}

}
