package com.galrevan.ui.ConnectManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.galrevan.AppHost;
import com.galrevan.R;
import com.galrevan.coder.client.CaptureActivity;
import com.galrevan.common.utils.AppSettings;
import com.galrevan.HostProviders;
import com.galrevan.maindaemon.GalreVanService;
import com.galrevan.maindaemon.GalreVanUdpService;
import com.galrevan.stub.DesktopClient;
import com.galrevan.ui.broadcast.ConnectStateReceiver;
import com.galrevan.ui.broadcast.NetStateReceiver;
import com.galrevan.ui.notification.NotificationID;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ConnectionScreenTest {

	static final String IMEI = "861234567890123";
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		AppHost.embeddedActivities();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
	}

	private MainConnectionActivity open(Intent intent) {
		MainConnectionActivity a = Robolectric.buildActivity(MainConnectionActivity.class, intent).setup().get();
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/** Runs the main looper until the page shows the status (the service reports from its threads). */
	private void waitStatus(ConnectActivity pc, int status) throws InterruptedException {
		for (int i = 0; i < 100 && pc.currentConnectStatus != status; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(status, pc.currentConnectStatus);
	}

	@Test
	public void pcPageFollowsTheUsbSessionAndShowsThePairingCode() throws Exception {
		HostProviders.install();
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		ReflectionHelpers.setStaticField(GalreVanService.class, "server_port", port);
		ServiceController<GalreVanService> link = Robolectric.buildService(GalreVanService.class,
				new Intent(app, GalreVanService.class).putExtra("GalreVanTaskType", 0)).create().startCommand(0, 1);
		ServiceController<GalreVanUdpService> udp = null;
		try {
			MainConnectionActivity main = open(new Intent(app, MainConnectionActivity.class));
			ConnectActivity pc = (ConnectActivity) main.viewPager.getChildAt(0).findViewById(R.id.tvAuthCode).getContext();
			shadowOf((TelephonyManager) pc.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
			WifiInfo info = ShadowWifiInfo.newInstance();
			shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.20"));
			shadowOf((WifiManager) pc.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);

			// the desktop client connects through the USB port forward (loopback)
			DesktopClient client = new DesktopClient("127.0.0.1", port);
			client.sendRequest(1, 1, "PC");
			client.readType(1, 0);
			waitStatus(pc, ConnectActivity.USB_CONNECTED);
			assertEquals(View.VISIBLE, pc.scrollViewTwo.getVisibility());
			assertEquals(View.GONE, pc.tvAuthCode.getVisibility());

			// disconnect ends the session; Wi-Fi is up, so the page waits for the PC with the code
			pc.usbDisconnected.performClick();
			waitStatus(pc, ConnectActivity.WLAN_ON);
			try {
				client.read();
				throw new AssertionError("the session should be closed");
			} catch (IOException expected) {
			}
			client.close();
			assertEquals(View.VISIBLE, pc.scrollViewOne.getVisibility());
			assertEquals(pc.getString(R.string.str_connect_wifi_address) + ": 192.168.1.20", pc.tvWifiInfo.getText().toString());
			String shown = pc.tvAuthCode.getText().toString();
			assertEquals(GalreVanUdpService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

			// the code equals the one the UDP service answers the PC's search with
			udp = Robolectric.buildService(GalreVanUdpService.class).create();
			shadowOf((TelephonyManager) udp.get().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
			JSONObject reply = null;
			for (int i = 0; i < 20 && reply == null; i++) {
				try {
					reply = DesktopClient.discover("127.0.0.1", 500);
				} catch (java.net.SocketTimeoutException notListeningYet) {
				}
			}
			assertEquals(pc.getString(R.string.str_connect_auth_code) + ": " + reply.getString("SecretKey"), shown);
			assertEquals(6, reply.getString("SecretKey").length());

			// the USB how-to dialog lists its steps
			pc.usbLinear.performClick();
			android.widget.ListView steps = pc.alertDialog.findViewById(R.id.dialogList);
			assertEquals(pc.getResources().getStringArray(R.array.connect_mode_dialog_tv1).length, steps.getAdapter().getCount());
			pc.alertDialog.dismiss();

			// the Wi-Fi how-to dialog shows the same code
			pc.tvAuthCode.performClick();
			assertEquals(reply.getString("SecretKey"), pc.pwd.getText().toString());
			assertEquals(View.VISIBLE, pc.qrcodeIcon.getVisibility());
			// the QR icon opens the scan screen
			pc.qrcodeIcon.performClick();
			assertEquals(CaptureActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		} finally {
			if (udp != null) {
				GalreVanUdpService.stopUdpListen();
				udp.destroy();
			}
			link.destroy();
		}
	}

	@Test
	public void usbNotificationDialogShowsOnce() {
		Intent fromNotification = new Intent(app, MainConnectionActivity.class)
				.putExtra(MainConnectionActivity.CURRENT_PAGE_KEY, MainConnectionActivity.PAGE_ONE)
				.putExtra(MainConnectionActivity.NOTIFICATION_KEY, MainConnectionActivity.USB_NOTIFICATION);
		open(fromNotification);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		TextView text = dialog.findViewById(R.id.check_box_text);
		assertEquals(app.getString(R.string.txtUSBNotifation), text.getText().toString());
		assertFalse(new AppSettings(app).isCmShowUsbNotificationDialog());

		ShadowAlertDialog.reset();
		open(fromNotification);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void afterAUsbSessionTheWlanNotificationOpensTheWifiDialog() throws Exception {
		app.sendBroadcast(new Intent(ConnectStateReceiver.ACTION_CONNECT_STATE)
				.putExtra(ConnectStateReceiver.EXTRA_STATE, ConnectStateReceiver.CONNECT_STATE_USB_CONNECTED));
		app.sendBroadcast(new Intent(ConnectStateReceiver.ACTION_CONNECT_STATE)
				.putExtra(ConnectStateReceiver.EXTRA_STATE, ConnectStateReceiver.CONNECT_STATE_DISCONNECTED));
		ReflectionHelpers.setStaticField(NetStateReceiver.class, "currentState", -1); // no network seen yet
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		shadowOf(nm).getNotification(NotificationID.ID_CONNECTED).contentIntent.send();
		open(shadowOf(app).getNextStartedActivity());
		TextView text = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.check_box_text);
		assertEquals(app.getString(R.string.txtWifiNotifation), text.getText().toString());
	}
}
