package com.galrevan.ftp;

/**
 * State shared by the FTP server and the remote-manager screens.
 */
public class Defaults {

	/** Port of the phone's FTP server (the same as ShareManager's FtpShare.FILE_SHARE_PORT). */
	public static int portNumber = 2121;

	/** True while the remote manager has the FTP server on. */
	public static boolean RemoteManagerFlag = false;

	/** Folder the FTP server serves; "/" when the remote manager has not chosen one. */
	public static String RemoteManagerRootDir = "/";
}
