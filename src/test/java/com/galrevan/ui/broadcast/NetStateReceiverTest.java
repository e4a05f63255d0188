package com.galrevan.ui.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import com.galrevan.R;
import com.galrevan.maindaemon.GalreVanUdpService;
import com.galrevan.ui.Service.NetworkService;
import com.galrevan.ui.notification.NotificationID;
import com.galrevan.ui.Service.ServiceTestSupport;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The network receiver's WLAN notification and service start; the service's battery receiver. */
@RunWith(RobolectricTestRunner.class)
public class NetStateReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@After
	public void tearDown() {
		ServiceTestSupport.destroyServices();
	}

	private Notification posted() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(nm).getNotification(NotificationID.ID_CONNECTED);
	}

	private void assertTexts(Notification n, String ticker, int title, int text) {
		assertEquals(ticker, n.tickerText.toString());
		assertEquals(app.getString(title), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(app.getString(text), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void wlanConnectedShowsThePairingCodeAndStartsTheService() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		String ticker = app.getString(R.string.connected_notification_message_wifi, GalreVanUdpService.getAuthCode(app));
		assertTexts(posted(), ticker, R.string.notification_title_wlan, R.string.notification_message_wlan);
		assertEquals(NetworkService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void aWifiOnlyPhoneOnAnotherNetworkStartsTheService() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(NetworkService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void usbPlugIsNotifiedByTheReceiverThatTheServiceRegisters() {
		ServiceTestSupport.createService();
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("plugged", BatteryManager.BATTERY_PLUGGED_USB));
		assertTexts(posted(), app.getString(R.string.app_name), R.string.notification_title, R.string.notification_message_usb);
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("plugged", 0));
		assertNull(posted());
	}
}
