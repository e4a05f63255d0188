package com.galrevan.ftp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galrevan.common.log.Log;

import org.apache.ftpserver.ConnectionConfigFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.filesystem.nativefs.NativeFileSystemFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FileSystemFactory;
import org.apache.ftpserver.ftplet.FileSystemView;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.User;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's FTP server, for the remote manager and for the PC client over Wi-Fi. Apache
 * FtpServer is the engine: anonymous login with write access, listening on Defaults.portNumber,
 * serving Defaults.RemoteManagerRootDir as it stands at each login.
 * Extras: "FtpServerService" (task type, 0 = FTP) and "ftp_encoding" (UTF-8 or GBK). The engine
 * speaks UTF-8 on the control and data channels and has no setting for another charset, so the
 * encoding is only kept and logged.
 * The system property galrevan.ftp.bind, when set, is the address the server listens on (all
 * addresses otherwise).
 */
public class FtpServerService extends Service {

	public static final String TAG = "FtpServerService";

	private static FtpServer server = null;
	private static String encoding = "UTF-8";

	public static boolean isRunning() {
		return server != null && !server.isStopped();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int taskType = 0;
		if (intent != null) {
			taskType = intent.getIntExtra("FtpServerService", 0);
			String enc = intent.getStringExtra("ftp_encoding");
			if (enc != null) {
				encoding = enc;
			}
		}
		Log.d(TAG, "start, task " + taskType + ", encoding " + encoding + ", root " + Defaults.RemoteManagerRootDir);
		if (!isRunning()) {
			try {
				server = createServer();
				server.start();
			} catch (Exception e) {
				Log.e(TAG, "FTP server failed to start: " + e);
				server = null;
				stopSelf();
			}
		}
		return START_STICKY;
	}

	private FtpServer createServer() throws FtpException {
		FtpServerFactory serverFactory = new FtpServerFactory();
		ListenerFactory listenerFactory = new ListenerFactory();
		listenerFactory.setPort(Defaults.portNumber);
		String bind = System.getProperty("galrevan.ftp.bind");
		if (bind != null && bind.length() > 0) {
			listenerFactory.setServerAddress(bind);
		}
		serverFactory.addListener("default", listenerFactory.createListener());

		ConnectionConfigFactory connectionConfig = new ConnectionConfigFactory();
		connectionConfig.setAnonymousLoginEnabled(true);
		serverFactory.setConnectionConfig(connectionConfig.createConnectionConfig());

		BaseUser user = new BaseUser();
		user.setName("anonymous");
		user.setHomeDirectory(Defaults.RemoteManagerRootDir);
		List<Authority> authorities = new ArrayList<Authority>();
		authorities.add(new WritePermission());
		user.setAuthorities(authorities);
		serverFactory.getUserManager().save(user);

		// the root is read at each login, so a folder chosen while the server runs is served next
		final NativeFileSystemFactory fileSystem = new NativeFileSystemFactory();
		serverFactory.setFileSystem(new FileSystemFactory() {
			@Override
			public FileSystemView createFileSystemView(User loggedIn) throws FtpException {
				BaseUser rooted = new BaseUser(loggedIn);
				rooted.setHomeDirectory(Defaults.RemoteManagerRootDir);
				return fileSystem.createFileSystemView(rooted);
			}
		});
		return serverFactory.createServer();
	}

	@Override
	public void onDestroy() {
		if (server != null) {
			server.stop();
			server = null;
		}
		// whoever stops the server (the remote manager, the PC's disconnect), FTP is off now
		Defaults.RemoteManagerFlag = false;
		Log.d(TAG, "stopped");
		super.onDestroy();
	}
}
