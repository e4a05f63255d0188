package com.galrevan.ui.ShareManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.CallLog.Calls;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.galrevan.R;
import com.galrevan.common.nbm.historyProvider.HistoryContract;
import com.galrevan.common.transfer.FileItem;
import com.galrevan.common.transfer.FileTransferManager;
import com.galrevan.common.utils.DirectoryManager;
import com.galrevan.maindaemon.GalreVanService;
import com.galrevan.ui.ShareManager.history.HistoryInfo;
import com.galrevan.ui.ShareManager.history.ShareHistoryActivity;
import android.content.Intent;
import android.os.Looper;

import com.galrevan.HostProviders;
import com.galrevan.ShadowSmsService;
import com.galrevan.common.device2.TransferTask;
import com.galrevan.ui.Service.NetworkService;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * One phone talking to itself over loopback: its listener (UDP 65504, TCP 5005) answers the
 * discovery that a peer socket sends, and its sender and receiver screens meet through it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSmsService.class) // the phone's SMS service (the share path counts SMS)
public class ShareTest {
	static NetworkService network;
	Application app;

	@Before
	public void start() {
		app = RuntimeEnvironment.getApplication();
		HostProviders.install();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		if (network == null) {
			// The listener binds fixed ports, so one stays up for the whole class, as the
			// service keeps it up on a phone.
			network = Robolectric.buildService(NetworkService.class).create().get();
		}
	}

	/** Waits on the main looper until cond holds (the listener answers from its own threads). */
	static void waitFor(java.util.concurrent.Callable<Boolean> cond) throws Exception {
		for (int i = 0; i < 100 && !cond.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The neighbour envelope as another phone sends it. */
	static String envelope(int command, int shareType, String name, String data) throws Exception {
		return new JSONObject().put("Action", "GalreVan Neighbour Action").put("Command", command).put("RequestID", 0)
				.put("ShareType", shareType).put("DeviceName", name).put("Data", data).toString();
	}

	@Test
	public void discoveryAddsThePeerToTheDeviceList() throws Exception {
		ActivityController<DeviceActivity> screen = Robolectric.buildActivity(DeviceActivity.class,
				new Intent(app, DeviceActivity.class).putExtra("shareContent", -1)).setup();
		final DeviceActivity activity = screen.get();
		String discovery = envelope(1, -1, "PeerPhone", "{\"AppVN\":\"2.0\",\"AppVC\":2,\"ShareVC\":1}");
		// The peer speaks from 127.0.0.2; the answer (101 over TCP 5005) goes back to that address,
		// where this phone's own TCP listener takes it, from 127.0.0.1.
		try (DatagramSocket peer = new DatagramSocket(new InetSocketAddress("127.0.0.2", 0))) {
			byte[] b = discovery.getBytes("UTF-8");
			peer.send(new DatagramPacket(b, b.length, InetAddress.getByName("127.0.0.1"), 65504));
		}
		waitFor(() -> activity.deviceAdapter.getDeviceInfoByIp("127.0.0.1") != null);
		TransferTask peer = activity.deviceAdapter.getDeviceInfoByIp("127.0.0.2");
		assertEquals("PeerPhone", peer.getTitle().toString());
		TransferTask answer = activity.deviceAdapter.getDeviceInfoByIp("127.0.0.1");
		assertEquals(NeighbourUtil.getDeviceName(app), answer.getTitle().toString());
		screen.pause().stop().destroy();
	}

	/** Sends one neighbour message to this phone's TCP listener, as TcpSender does. */
	static void sendToListener(String message) throws Exception {
		try (Socket s = new Socket("127.0.0.1", 5005)) {
			s.getOutputStream().write(message.getBytes("UTF-8"));
		}
	}

	/** The receive screen the user opens from notification 565. */
	<T extends Activity> ActivityController<T> openFromNotification(Class<T> cls) throws Exception {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(nm).getNotification(565) != null);
		Notification n = shadowOf(nm).getNotification(565);
		Intent intent = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// The text names the asking phone; opening it takes it away (FLAG_AUTO_CANCEL).
		assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith(intent.getStringExtra("DeviceName") + " "));
		nm.cancel(565);
		return Robolectric.buildActivity(cls, intent).setup();
	}

	static int rows(Uri uri) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void dataShareRefusedOnceThenLandsInTheReceiversCallLogAndSmsAndHistoryListsBoth() throws Exception {
		for (int i = 0; i < 2; i++) {
			ContentValues v = new ContentValues();
			v.put(Calls.NUMBER, "555000" + i);
			v.put(Calls.DATE, 1700000000000L + i * 60000L);
			v.put(Calls.DURATION, 30 + i);
			v.put(Calls.TYPE, Calls.INCOMING_TYPE);
			app.getContentResolver().insert(Calls.CONTENT_URI, v);
			ContentValues sms = new ContentValues();
			sms.put("address", "555100" + i);
			sms.put("date", 1700000000000L + i * 1000L);
			sms.put("type", 1);
			sms.put("read", 1);
			sms.put("body", "Text " + i);
			app.getContentResolver().insert(Uri.parse("content://sms"), sms);
		}
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		Field serverPort = GalreVanService.class.getDeclaredField("server_port");
		serverPort.setAccessible(true);
		serverPort.setInt(null, port);

		// The sender screen knows this phone (its own discovery answer) as 127.0.0.1.
		ActivityController<DeviceActivity> sender = Robolectric.buildActivity(DeviceActivity.class,
				new Intent(app, DeviceActivity.class).putExtra("shareContent", -1)).setup();
		DeviceActivity deviceActivity = sender.get();
		deviceActivity.dataHandle(deviceFound("127.0.0.1", "SenderPhone"));

		// The share request reaches the receiver, which is not in the foreground: notification 565.
		// The first one it refuses with its own button, which answers and closes the screen.
		String request = envelope(2, -1, "SenderPhone",
				"{\"Contents\":[{\"ServiceType\":10,\"TypeNumber\":2},{\"ServiceType\":3,\"TypeNumber\":2}]}");
		sendToListener(request);
		ActivityController<DataReceiveActivity> refusing = openFromNotification(DataReceiveActivity.class);
		refusing.get().findViewById(R.id.btn_cencel).performClick();
		assertTrue(refusing.get().isFinishing());
		refusing.pause().stop().destroy();
		sendToListener(request);
		ActivityController<DataReceiveActivity> receiver = openFromNotification(DataReceiveActivity.class);
		receiver.get().findViewById(R.id.btn_ok).performClick();
		Intent service = shadowOf(app).getNextStartedService();
		while (!GalreVanService.class.getName().equals(service.getComponent().getClassName())) {
			service = shadowOf(app).getNextStartedService();
		}
		ServiceController<GalreVanService> daemon = Robolectric.buildService(GalreVanService.class, service).create()
				.startCommand(0, 1);

		// Accepted: the sender shares its call log and SMS over the receiver's PC-link port.
		TransferTask task = deviceActivity.deviceAdapter.getDeviceInfoByIp("127.0.0.1");
		task.getEnabledTypes().put(10, true);
		task.getEnabledTypes().put(3, true);
		task.setChunkSize(port);
		ArrayList<TransferTask> devices = new ArrayList<TransferTask>();
		devices.add(task);
		deviceActivity.shareManager.send(devices);

		waitFor(() -> rows(Calls.CONTENT_URI) == 4 && rows(Uri.parse("content://sms")) == 4
				&& rows(HistoryContract.RECEIVE_HISTORY_URI) == 1 && rows(HistoryContract.SEND_HISTORY_URI) == 1);
		assertEquals(4, rows(Calls.CONTENT_URI));
		assertEquals(4, rows(Uri.parse("content://sms")));

		ShareHistoryActivity history = Robolectric.buildActivity(ShareHistoryActivity.class).setup().get();
		ViewPager pager = (ViewPager) history.findViewById(R.id.history_main_tab_vPager);
		HashSet<String> listed = new HashSet<String>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView list = (ListView) pager.getChildAt(i);
			for (int j = 0; j < list.getAdapter().getCount(); j++) {
				HistoryInfo row = (HistoryInfo) list.getAdapter().getItem(j);
				listed.add(row.getDevice() + ": " + row.getState());
			}
		}
		assertEquals(new HashSet<String>(Arrays.asList("SenderPhone: " + app.getString(R.string.send_success),
				"SenderPhone: " + app.getString(R.string.receive_success))), listed);
		daemon.destroy();
		sender.pause().stop().destroy();
	}

	/** The sender's connection to the receiver's file port, once the accepted receiver listens. */
	static Socket fileSocket() throws InterruptedException {
		Socket upload = null;
		for (int i = 0; i < 50 && upload == null; i++) {
			try {
				upload = new Socket("127.0.0.1", 5000);
			} catch (IOException e) {
				Thread.sleep(100);
			}
		}
		return upload;
	}

	static Message deviceFound(String ip, String name) {
		Message msg = Message.obtain(null, 192);
		Bundle b = new Bundle();
		b.putString("DeviceIP", ip);
		b.putString("DeviceName", name);
		b.putString("Contents", "{\"AppVN\":\"2.0\",\"AppVC\":2,\"ShareVC\":1}");
		msg.setData(b);
		return msg;
	}

	@Test
	public void fileShareLandsOnTheReceiversStorage() throws Exception {
		byte[] body = "shared between phones".getBytes("UTF-8");
		JSONObject file = new JSONObject().put("0", 0).put("1", "notes.txt").put("2", body.length)
				.put("3", 9).put("4", "notes.txt").put("5", "");
		sendToListener(envelope(2, 1, "SenderPhone", new JSONObject().put("Contents", new JSONArray().put(file)).toString()));
		ActivityController<FileReceiveActivity> receiver = openFromNotification(FileReceiveActivity.class);
		receiver.get().findViewById(R.id.ensure).performClick();

		// The sender's part: the file's raw bytes on TCP 5000.
		Socket upload = fileSocket();
		upload.getOutputStream().write(body);
		upload.close();

		final File landed = new File(DirectoryManager.createMediaDirs(app), "Document/notes.txt");
		waitFor(() -> landed.length() == body.length);
		assertEquals("shared between phones", new String(Files.readAllBytes(landed.toPath()), "UTF-8"));
	}

	@Test
	public void aFileArrivingInTwoPartsLandsWhole() throws Exception {
		byte[] body = "sent in two parts".getBytes("UTF-8");
		JSONObject file = new JSONObject().put("0", 0).put("1", "parts.txt").put("2", body.length)
				.put("3", 9).put("4", "parts.txt").put("5", "");
		sendToListener(envelope(2, 1, "SenderPhone", new JSONObject().put("Contents", new JSONArray().put(file)).toString()));
		ActivityController<FileReceiveActivity> receiver = openFromNotification(FileReceiveActivity.class);
		receiver.get().findViewById(R.id.ensure).performClick();
		Socket upload = fileSocket();
		// all but the last byte first, as a network may deliver them
		upload.getOutputStream().write(body, 0, body.length - 1);
		Thread.sleep(500);
		upload.getOutputStream().write(body, body.length - 1, 1);
		upload.close();

		final File landed = new File(DirectoryManager.createMediaDirs(app), "Document/parts.txt");
		waitFor(() -> landed.length() == body.length);
		Thread.sleep(200);
		assertEquals("sent in two parts", new String(Files.readAllBytes(landed.toPath()), "UTF-8"));
		receiver.pause().stop().destroy();
	}

	@Test
	public void fileShareSendsThePickedFileOnceAccepted() throws Exception {
		File doc = new File(app.getExternalFilesDir(null), "notes.txt");
		try (FileOutputStream out = new FileOutputStream(doc)) {
			out.write("shared between phones".getBytes("UTF-8"));
		}
		ActivityController<DeviceActivity> sender = Robolectric.buildActivity(DeviceActivity.class,
				new Intent(app, DeviceActivity.class).putExtra("shareContent", 1)).setup();
		DeviceActivity deviceActivity = sender.get();
		deviceActivity.dataHandle(deviceFound("127.0.0.2", "ReceiverPhone"));
		deviceActivity.deviceAdapter.getDeviceInfoByIp("127.0.0.2").setRetryable(true);

		// Send opens the transfer picker; the picked document comes back to the sender screen.
		deviceActivity.findViewById(R.id.equipment_send).performClick();
		Intent picker = shadowOf(deviceActivity).getNextStartedActivityForResult().intent;
		ArrayList<String> docs = new ArrayList<String>();
		docs.add(doc.getAbsolutePath());
		try (ServerSocket peerFiles = new ServerSocket()) {
			peerFiles.bind(new InetSocketAddress("127.0.0.2", 5000));
			shadowOf(deviceActivity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("doc", docs));
			shadowOf(Looper.getMainLooper()).idle();
			// The peer at 127.0.0.2 accepts, naming its save directory.
			try (Socket reply = new Socket()) {
				reply.bind(new InetSocketAddress("127.0.0.2", 0));
				reply.connect(new InetSocketAddress("127.0.0.1", 5005));
				reply.getOutputStream().write(envelope(102, 1, "ReceiverPhone", "{\"Result\":\"0\",\"FilePath\":\"/sdcard/GalreVan\"}").getBytes("UTF-8"));
			}
			peerFiles.setSoTimeout(100);
			Socket upload = null;
			for (int i = 0; i < 100 && upload == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				try {
					upload = peerFiles.accept();
				} catch (IOException e) {
				}
			}
			byte[] got = new byte[(int) doc.length()];
			new DataInputStream(upload.getInputStream()).readFully(got);
			assertEquals("shared between phones", new String(got, "UTF-8"));
			upload.close();
		}
		waitFor(() -> FileTransferManager.getInstance().isIdle());
		sender.pause().stop().destroy();
	}

	@Test
	public void theReceiveScreenOpensWhenNoTransferIsLeft() {
		FileTransferManager.getInstance().setTransferItems((ArrayList<FileItem>) null);
		Robolectric.buildActivity(FileReceiveActivity.class).setup().pause().stop().destroy();
	}

	@Test
	public void theSenderScreenCountsTheDataAgain() {
		ActivityController<DeviceActivity> sender = Robolectric.buildActivity(DeviceActivity.class,
				new Intent(app, DeviceActivity.class).putExtra("shareContent", -1)).setup();
		// As after files are picked: the counts are read a second time.
		sender.get().shareManager.requestData();
		sender.pause().stop().destroy();
	}

	@Test
	public void theUpdateLinkOpensTheUpdateUrl() {
		String url = "http://update.example/galrevan.apk";
		AuthorityActivity authority = Robolectric.buildActivity(AuthorityActivity.class,
				new Intent(app, AuthorityActivity.class).putExtra("GALREVAN_UPDATE_URL", url)).setup().get();
		authority.findViewById(R.id.update_galrevan).performClick();
		Intent opened = shadowOf(authority).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(Uri.parse(url), opened.getData());
		assertTrue(authority.isFinishing());
	}

	/** A neighbour message from a peer phone at the given loopback address. */
	static void sendFrom(String peerIp, String message) throws Exception {
		try (Socket s = new Socket()) {
			s.bind(new InetSocketAddress(peerIp, 0));
			s.connect(new InetSocketAddress("127.0.0.1", 5005));
			s.getOutputStream().write(message.getBytes("UTF-8"));
		}
	}

	@Test
	public void refusalAndCancelReachTheSender() throws Exception {
		ActivityController<DeviceActivity> sender = Robolectric.buildActivity(DeviceActivity.class,
				new Intent(app, DeviceActivity.class).putExtra("shareContent", -1)).setup();
		final DeviceActivity activity = sender.get();
		activity.dataHandle(deviceFound("127.0.0.2", "RefusingPhone"));
		activity.dataHandle(deviceFound("127.0.0.3", "CancellingPhone"));
		for (String ip : new String[] { "127.0.0.2", "127.0.0.3" }) {
			TransferTask device = activity.deviceAdapter.getDeviceInfoByIp(ip);
			device.setRetryable(true);
			device.getEnabledTypes().put(10, true);
		}
		// Stands in for ShareCountThread's call-log count.
		TcpShare.shareTypeCountMap.put(10, 2);
		activity.findViewById(R.id.equipment_send).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		sendFrom("127.0.0.2", envelope(102, -1, "RefusingPhone", "{\"Result\":\"1\",\"FilePath\":\"\"}"));
		waitFor(() -> activity.deviceAdapter.getDeviceInfoByIp("127.0.0.2").getThreadCount() == 4);
		assertEquals(app.getString(R.string.agreement_refuse, "RefusingPhone"), ShadowToast.getTextOfLatestToast());

		// The other peer accepts; its PC-link port takes the data connection, then it cancels.
		try (ServerSocket peerLink = new ServerSocket()) {
			peerLink.bind(new InetSocketAddress("127.0.0.3", 0));
			activity.deviceAdapter.getDeviceInfoByIp("127.0.0.3").setChunkSize(peerLink.getLocalPort());
			sendFrom("127.0.0.3", envelope(102, -1, "CancellingPhone", "{\"Result\":\"0\",\"FilePath\":\"\"}"));
			peerLink.setSoTimeout(5000);
			Socket link = null;
			for (int i = 0; i < 50 && link == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				try {
					peerLink.setSoTimeout(100);
					link = peerLink.accept();
				} catch (IOException e) {
				}
			}
			sendFrom("127.0.0.3", envelope(3, -1, "CancellingPhone", ""));
			waitFor(() -> activity.deviceAdapter.getDeviceInfoByIp("127.0.0.3").isFinished());
			assertNotNull(link);
			assertTrue(activity.deviceAdapter.getDeviceInfoByIp("127.0.0.3").isFinished());
			link.close();
		}
	}
}
