package com.galrevan.ui.ConnectManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galrevan.R;

import java.net.InetAddress;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** The web-UI page against a stand-in web-UI app that answers with the broadcasts it would send. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WebConnectionTest {

	private Intent last(Application app, String action) {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		for (int i = sent.size() - 1; i >= 0; i--) {
			if (action.equals(sent.get(i).getAction())) return sent.get(i);
		}
		return null;
	}

	private void webStatus(Application app, String status, String userIp) {
		app.sendBroadcast(new Intent("com.galrevan.web.webstatus").putExtra("webstatus", status).putExtra("userip", userIp));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startedWebShowsAddressAndPasswordThenUserAndDisconnects() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);

		WebConnectionActivity web = Robolectric.buildActivity(WebConnectionActivity.class).setup().get();
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.20"));
		shadowOf((WifiManager) web.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		assertTrue(last(app, "com.galrevan.web.startWebServer") != null);
		// the system's (sticky) connectivity broadcast
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();

		webStatus(app, "started", null);
		TextView serverIp = web.findViewById(R.id.user_status_web_connected_start_serverip_tv);
		assertEquals("http://192.168.1.20:8080", serverIp.getText().toString());
		String pwd = web.loginPwdTv.getText().toString();
		assertEquals(6, pwd.length());
		assertEquals(pwd, last(app, "com.galrevan.web.authcode").getStringExtra("authcode"));
		assertEquals(View.VISIBLE, web.findViewById(R.id.user_status_wifi_connected_linear).getVisibility());

		// the how-to dialog lists the steps with the address and password
		web.findViewById(R.id.user_status_wifi_web_dialog_linear).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, web.listView.getAdapter().getCount());
		TextView address = web.listView.getAdapter().getView(2, null, web.listView).findViewById(R.id.tv_text_three);
		assertEquals("http://192.168.1.20:8080", address.getText().toString());
		web.alertDialog.dismiss();

		webStatus(app, "login", "192.168.1.33");
		assertEquals(View.VISIBLE, web.findViewById(R.id.user_status_web_connected_linear).getVisibility());
		assertEquals("192.168.1.33", ((TextView) web.findViewById(R.id.user_status_web_connected_userip_tv)).getText().toString());

		web.findViewById(R.id.user_status_web_connected_disconnected_btn).performClick();
		assertTrue(last(app, "com.galrevan.web.disconnected") != null);
		assertEquals(View.VISIBLE, web.findViewById(R.id.user_status_wifi_connected_linear).getVisibility());
		assertTrue(!web.LOGIN);
	}
}
