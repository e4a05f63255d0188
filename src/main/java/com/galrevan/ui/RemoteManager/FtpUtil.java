/*
 * Reads the FTP encoding and root folder from AppSettings and starts or stops FtpServerService,
 * keeping Defaults.RemoteManagerFlag and RemoteManagerRootDir in step with it.
 */
package com.galrevan.ui.RemoteManager;

import android.content.Context;
import android.content.Intent;

import com.galrevan.common.utils.AppSettings;
import com.galrevan.common.utils.DirectoryManager;
import com.galrevan.ftp.Defaults;
import com.galrevan.ftp.FtpServerService;

import java.io.File;

public class FtpUtil {

	Context context;

	public FtpUtil(Context context) {
		this.context = context;

	}

	public String getftpEncode() {
		AppSettings appSettings = new AppSettings(context);

		return appSettings.getFtpEncode();
	}

	/**
	 * If the stored folder no longer exists it falls back to the media folder from
	 * DirectoryManager.createMediaDirs, or to "/" when that returns null; the stored setting is
	 * left unchanged.
	 */
	public String getftpPath() {
		String path = null;
		AppSettings appSettings = new AppSettings(context);
		path = appSettings.getFtpPath();

		File root = new File(path);
		if (!root.exists()) {
			File rootNew = DirectoryManager.createMediaDirs(context);
			if (rootNew == null) {
				path = "/";
			} else {
				path = rootNew.toString();
			}
		}
		return path;
	}

	/**
	 * Reports the flag that openFtp sets and stopFtp clears, not a check of the service itself.
	 */
	public boolean isRemoteManagerServiceOpened() {
		return Defaults.RemoteManagerFlag;

	}

	public void openFtp() {
		String encode = null;
		
		//init defaults
		Defaults.RemoteManagerFlag = true;
		Defaults.RemoteManagerRootDir = getftpPath();
		encode = getftpEncode();
		
		// When the server already runs, no intent is sent: the root is read at each login, the
		// encoding stays as the server was started with.
		if(!FtpServerService.isRunning()){
			Intent ftp = new Intent(context, FtpServerService.class);
			ftp.putExtra("FtpServerService", 0);
			ftp.putExtra("ftp_encoding", encode);
			context.startService(ftp);
		}
	}

	public void stopFtp() {
		Intent ftp = new Intent(context, FtpServerService.class);
		context.stopService(ftp);
		
		// Reset after stopping so the flag reads false and the root returns to "/".
		Defaults.RemoteManagerFlag = false;
		Defaults.RemoteManagerRootDir = "/";
	}
}
