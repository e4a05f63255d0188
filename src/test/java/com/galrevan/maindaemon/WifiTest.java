package com.galrevan.maindaemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galrevan.stub.DesktopClient;

import java.net.DatagramSocket;
import java.net.SocketTimeoutException;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class WifiTest {
	private PcLink link;
	private ServiceController<GalreVanUdpService> udp;
	private ServiceController<GalreVanService> service;

	@Before
	public void start() throws Exception {
		link = new PcLink(false);
		udp = Robolectric.buildService(GalreVanUdpService.class).create();
	}

	@After
	public void stop() {
		GalreVanUdpService.stopUdpListen();
		udp.destroy();
		if (service != null) service.destroy();
	}

	private JSONObject discover() throws Exception {
		for (int i = 0;; i++) {
			try {
				return DesktopClient.discover("127.0.0.1", 500);
			} catch (SocketTimeoutException e) {
				if (i == 10) throw e;
			}
		}
	}

	@Test
	public void discoveryStartsTheServiceForAWifiClient() throws Exception {
		JSONObject reply = discover();
		assertEquals(GalreVanUdpService.getAuthCode(link.app), reply.getString("SecretKey"));
		assertEquals(6, reply.getString("SecretKey").length());
		Intent started = null;
		for (int i = 0; i < 50 && started == null; i++) {
			Thread.sleep(20);
			started = shadowOf(link.app).getNextStartedService();
		}
		assertEquals(1, started.getIntExtra("GalreVanTaskType", -1));
		service = Robolectric.buildService(GalreVanService.class, started).create().startCommand(0, 1);

		DesktopClient pc = null;
		for (int i = 0; i < 50 && pc == null; i++) {
			try {
				pc = new DesktopClient("127.0.0.1", GalreVanService.server_port, "127.0.0.2");
			} catch (java.io.IOException e) {
				Thread.sleep(100);
			}
		}
		try {
			pc.sendRequest(1, 1, "PC");
			pc.readType(1, 0);
			SessionTest.waitStatus(4);
			shadowOf(Looper.getMainLooper()).idle();
			boolean ftp = false;
			for (Intent b : shadowOf(link.app).getBroadcastIntents())
				ftp |= "android.intent.action.GalreVan_Ftp_Server_Service_Start".equals(b.getAction());
			assertTrue(ftp);
		} finally {
			pc.close();
		}
		SessionTest.waitStatus(1);
		// after the client leaves, a desktop finds the phone again
		assertEquals(reply.getString("SecretKey"), discover().getString("SecretKey"));
		assertEquals(reply.getString("SecretKey"), discover().getString("SecretKey"));
	}

	@Test
	public void noAnswerWhileUsbIsConnectedAndThePortIsFreedOnStop() throws Exception {
		discover();
		GalreVanService.connectStatus = 0;
		try {
			DesktopClient.discover("127.0.0.1", 1000);
			throw new AssertionError("answered while USB is connected");
		} catch (SocketTimeoutException expected) {
		} finally {
			GalreVanService.connectStatus = 1;
		}
		GalreVanUdpService.stopUdpListen();
		Thread.sleep(200);
		new DatagramSocket(DesktopClient.UDP_PORT).close();
	}

	@Test
	public void aStoppedServiceNoLongerAnswers() throws Exception {
		discover();
		udp.destroy();
		try {
			DesktopClient.discover("127.0.0.1", 1000);
			throw new AssertionError("answered after the service stopped");
		} catch (java.io.IOException expected) {
		}
	}
}
