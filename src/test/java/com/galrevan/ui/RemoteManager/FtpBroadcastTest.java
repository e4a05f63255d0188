package com.galrevan.ui.RemoteManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.galrevan.ftp.Defaults;
import com.galrevan.ftp.FtpServerService;

import java.io.File;
import java.nio.file.Files;

import org.apache.commons.net.ftp.FTPClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;

/** The PC's Wi-Fi session start and stop broadcasts start and stop the FTP server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FtpBroadcastTest {

	@Test
	public void pcSessionBroadcastsStartAndStopFtp() throws Exception {
		System.setProperty("galrevan.ftp.bind", "127.0.0.1");
		try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
			Defaults.portNumber = free.getLocalPort();
		}
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("android.intent.action.GalreVan_Ftp_Server_Service_Start").putExtra("FTPEncoding", "GBK"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(FtpServerService.class.getName(), start.getComponent().getClassName());
		assertEquals("GBK", start.getStringExtra("ftp_encoding"));
		ServiceController<FtpServerService> ftp = Robolectric.buildService(FtpServerService.class, start).create().startCommand(0, 1);
		try {
			FTPClient client = new FTPClient();
			client.connect("127.0.0.1", Defaults.portNumber);
			assertTrue(client.login("anonymous", "pc@example.org"));
			client.disconnect();

			// the remote manager opened meanwhile: it takes the running server and its root
			File root = Files.createTempDirectory("ftproot").toFile();
			new com.galrevan.common.utils.AppSettings(app).setFtpPath(root.getAbsolutePath());
			new FtpUtil(app).openFtp();
			assertTrue(new FtpUtil(app).isRemoteManagerServiceOpened());

			app.sendBroadcast(new Intent("android.intent.action.GalreVan_Ftp_Server_Service_Stop"));
			shadowOf(Looper.getMainLooper()).idle();
			Intent stopped;
			while ((stopped = shadowOf(app).getNextStoppedService()) != null
					&& !FtpServerService.class.getName().equals(stopped.getComponent().getClassName())) {
			}
			assertTrue(stopped != null);
		} finally {
			ftp.destroy();
		}
		assertFalse(FtpServerService.isRunning());
		// the remote manager no longer shows FTP as on
		assertFalse(new FtpUtil(app).isRemoteManagerServiceOpened());
	}
}
