package com.galrevan.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galrevan.R;
import com.galrevan.ui.ConnectManage.MD5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** The P18V connect-status screen follows the service's status broadcasts. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StatusScreenTest {

	private void status(Application app, int status) {
		app.sendBroadcast(new Intent(MainActivity.ACTION_CONNECT_STATUS).putExtra("ConnectStatus", status));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void wlanOnShowsCodeUsbDisconnectCloses() {
		Application app = RuntimeEnvironment.getApplication();
		MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(app.getString(R.string.tv_disconnect), screen.tvConnect.getText().toString());

		status(app, MainActivity.WLAN_ON);
		String md5 = MD5Util.encode(screen.getDeviceId_2());
		assertEquals(app.getString(R.string.tv_wlan_on), screen.tvConnect.getText().toString());
		assertEquals(View.VISIBLE, screen.tvCode.getVisibility());
		assertEquals(md5.substring(md5.length() - 6), screen.tvCode.getText().toString());

		status(app, MainActivity.USB_CONNECTED);
		assertEquals(app.getString(R.string.tv_connect), screen.tvConnect.getText().toString());
		assertEquals(View.GONE, screen.tvCode.getVisibility());

		status(app, MainActivity.USB_DISCONNECTED);
		assertTrue(screen.isFinishing());
	}
}
