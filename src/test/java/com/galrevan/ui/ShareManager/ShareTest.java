package com.galrevan.ui.ShareManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.galrevan.HostProviders;
import com.galrevan.common.device2.TransferTask;
import com.galrevan.ui.Service.NetworkService;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * One phone talking to itself over loopback: its listener (UDP 65504, TCP 5005) answers the
 * discovery that a peer socket sends, and its sender and receiver screens meet through it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	static NetworkService network;
	Application app;

	@Before
	public void start() {
		app = RuntimeEnvironment.getApplication();
		HostProviders.install();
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
}
