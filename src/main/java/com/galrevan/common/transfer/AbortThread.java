/*
 * Calls abort on the manager's FTP client from a separate thread, doing nothing when no client has
 * been created yet.
 */
package com.galrevan.common.transfer;

import android.util.Log;

class AbortThread extends Thread {
	final FileTransferManager manager;

	public AbortThread(FileTransferManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		if(manager.ftpClient != null){
			Log.e("FileTransferManager", "go to abort");
			manager.ftpClient.abort();
		}
	}

}
