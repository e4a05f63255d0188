package com.galrevan.ui.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import com.galrevan.R;
import com.galrevan.ui.notification.NotificationID;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The PC-connection and USB receivers post the connection notification, with its texts in their places. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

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
	public void pcConnectionStateIsNotified() {
		app.sendBroadcast(new Intent(ConnectStateReceiver.ACTION_CONNECT_STATE)
				.putExtra(ConnectStateReceiver.EXTRA_STATE, ConnectStateReceiver.CONNECT_STATE_USB_CONNECTED));
		assertTexts(posted(), app.getString(R.string.usb_ticker_connected), R.string.connected_notification_title,
				R.string.usb_message_connected);
		app.sendBroadcast(new Intent(ConnectStateReceiver.ACTION_CONNECT_STATE)
				.putExtra(ConnectStateReceiver.EXTRA_STATE, ConnectStateReceiver.CONNECT_STATE_DISCONNECTED));
		assertNull(posted());
	}

	@Test
	public void usbPlugIsNotified() {
		// registered at run time (NetworkService does it when it starts)
		new BatteryStateReceiver().registerReceiver(app);
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("plugged", BatteryManager.BATTERY_PLUGGED_USB));
		assertTexts(posted(), app.getString(R.string.app_name), R.string.notification_title, R.string.notification_message_usb);
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("plugged", 0));
		assertNull(posted());
	}
}
