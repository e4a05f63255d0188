package com.galrevan.ui.RemoteManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrevan.R;
import com.galrevan.common.utils.AppSettings;
import com.galrevan.ftp.Defaults;
import com.galrevan.ftp.FtpServerService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RemoteManagerTest {

	private Application app;
	private File root;
	private ServiceController<FtpServerService> service;

	@Before
	public void setUp() throws Exception {
		System.setProperty("galrevan.ftp.bind", "127.0.0.1");
		try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
			Defaults.portNumber = free.getLocalPort();
		}
		app = RuntimeEnvironment.getApplication();
		root = Files.createTempDirectory("ftproot").toFile();
		new File(root, "photos").mkdir();
		try (FileOutputStream out = new FileOutputStream(new File(root, "photos/note.txt"))) {
			out.write("hello from the phone".getBytes(StandardCharsets.UTF_8));
		}
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
	}

	@After
	public void tearDown() {
		if (service != null) service.destroy();
	}

	/** Runs the FTP service the way the system would for the intent the app started. */
	private void runStartedService() {
		Intent started = shadowOf(app).getNextStartedService();
		// the network-up broadcast also starts the background service (NetStateReceiver) and its own
		while (!FtpServerService.class.getName().equals(started.getComponent().getClassName())) {
			started = shadowOf(app).getNextStartedService();
		}
		assertEquals(FtpServerService.class.getName(), started.getComponent().getClassName());
		service = Robolectric.buildService(FtpServerService.class, started).create().startCommand(0, 1);
	}

	private FTPClient login() throws Exception {
		FTPClient ftp = new FTPClient();
		ftp.connect("127.0.0.1", Defaults.portNumber);
		assertTrue(ftp.login("anonymous", "pc@example.org"));
		ftp.enterLocalPassiveMode();
		return ftp;
	}

	@Test
	public void openServesChosenRootAndCloseStops() throws Exception {
		new AppSettings(app).setFtpPath(root.getAbsolutePath());
		RemoteManagerActivity activity = Robolectric.buildActivity(RemoteManagerActivity.class).setup().get();
		app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		shadowOf(Looper.getMainLooper()).idle();

		activity.findViewById(R.id.ensure_button).performClick();
		runStartedService();
		TextView url = activity.findViewById(R.id.ftp_url_text);
		assertEquals(View.VISIBLE, url.getVisibility());
		assertTrue(url.getText().toString().endsWith(":" + Defaults.portNumber + "/"));

		FTPClient ftp = login();
		FTPFile[] files = ftp.listFiles("/photos");
		assertEquals(1, files.length);
		assertEquals("note.txt", files[0].getName());
		ByteArrayOutputStream got = new ByteArrayOutputStream();
		assertTrue(ftp.retrieveFile("/photos/note.txt", got));
		assertEquals("hello from the phone", got.toString("UTF-8"));
		ftp.disconnect();

		activity.findViewById(R.id.ensure_button).performClick();
		assertEquals(FtpServerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		service.destroy();
		service = null;
		assertFalse(FtpServerService.isRunning());
		assertFalse(Defaults.RemoteManagerFlag);
	}

	@Test
	public void settingsChooseRootAndEncodingForNextStart() throws Exception {
		new AppSettings(app).setFtpPath(root.getAbsolutePath());
		RemoteSettingsActivity settings = Robolectric.buildActivity(RemoteSettingsActivity.class).setup().get();

		settings.findViewById(R.id.ftp_folder_setting).performClick();
		Intent folderIntent = shadowOf(settings).getNextStartedActivityForResult().intent;
		FolderActivity folder = Robolectric.buildActivity(FolderActivity.class, folderIntent).setup().get();
		ListView list = folder.findViewById(R.id.folderPathList);
		shadowOf(list).performItemClick(0); // "photos"
		folder.findViewById(R.id.ensureForSetting).performClick();
		assertTrue(folder.isFinishing());

		settings.findViewById(R.id.ftp_encoding_setting).performClick();
		Intent encIntent = shadowOf(settings).getNextStartedActivityForResult().intent;
		EncodingSelectActivity enc = Robolectric.buildActivity(EncodingSelectActivity.class, encIntent).setup().get();
		enc.findViewById(R.id.gbkSetting).performClick();
		enc.findViewById(R.id.ensureForSetting).performClick();

		new FtpUtil(app).openFtp();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals("GBK", started.getStringExtra("ftp_encoding"));
		service = Robolectric.buildService(FtpServerService.class, started).create().startCommand(0, 1);
		FTPClient ftp = login();
		assertEquals("/", ftp.printWorkingDirectory());
		assertEquals("note.txt", ftp.listNames()[0]);
		ftp.disconnect();
		new FtpUtil(app).stopFtp();
	}

	@Test
	public void desktopShortcutStartsFtpAndTheNotificationStopsIt() throws Exception {
		Robolectric.buildActivity(DeskTopIconActivity.class).setup();
		runStartedService();
		assertTrue(FtpServerService.isRunning());
		assertTrue(Defaults.RemoteManagerFlag);
		login().disconnect();

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(FtpNotification.FTP_NOTIFICATION_ID);
		assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(StopFtpActivity.class.getName(), tap.getComponent().getClassName());
		StopFtpActivity stop = Robolectric.buildActivity(StopFtpActivity.class, tap).setup().get();
		stop.findViewById(R.id.stop_ftp_ensure).performClick();
		assertEquals(FtpServerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		service.destroy();
		service = null;
		assertFalse(FtpServerService.isRunning());
		assertEquals(null, shadowOf(nm).getNotification(FtpNotification.FTP_NOTIFICATION_ID));
	}
}
