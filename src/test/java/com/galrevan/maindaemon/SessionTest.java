package com.galrevan.maindaemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;

import com.galrevan.stub.DesktopClient;

import java.io.IOException;
import java.net.ConnectException;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
	private PcLink link;

	@Before
	public void start() throws Exception {
		link = new PcLink();
	}

	@After
	public void stop() {
		link.stop();
	}

	private int lastStatus() {
		List<Intent> sent = shadowOf(link.app).getBroadcastIntents();
		for (int i = sent.size() - 1; i >= 0; i--) {
			if ("intent.action.galrevan.connect.status.change".equals(sent.get(i).getAction()))
				return sent.get(i).getIntExtra("ConnectStatus", -1);
		}
		return -1;
	}

	static void waitStatus(int status) throws InterruptedException {
		for (int i = 0; i < 100 && GalreVanService.getConnectStatus(GalreVanService.socketPC) != status; i++) Thread.sleep(50);
		assertEquals(status, GalreVanService.getConnectStatus(GalreVanService.socketPC));
	}

	@Test
	public void heartbeatIdentityDisconnectAndASecondConnection() throws Exception {
		try (DesktopClient pc = link.connect()) {
			waitStatus(0);
			assertEquals(0, GalreVanService.getConnectStatus());
			assertEquals(0, lastStatus());

			JSONObject identity = pc.request(1, 5, "{\"ClientID\":\"PC\"}");
			assertEquals(0, identity.getInt("ResultCode"));
			assertEquals(Build.MODEL, new JSONObject(identity.getString("Data")).getString("DeviceName"));

			JSONObject unknown = pc.request(1, 99, "{}");
			assertEquals(2, unknown.getInt("ResultCode"));
		}
		waitStatus(1);
		// the session sets its status, then broadcasts it
		for (int i = 0; i < 100 && lastStatus() != 1; i++) Thread.sleep(50);
		assertEquals(1, lastStatus());

		try (DesktopClient again = link.connect()) {
			waitStatus(0);
			GalreVanService.StopSocketThread(GalreVanService.socketPC);
			waitStatus(1);
			try {
				again.read();
				throw new AssertionError("the session should be closed");
			} catch (IOException expected) {
			}
		}
	}

	@Test
	public void aSharingPhoneReportsItsProgress() throws Exception {
		try (DesktopClient phone = new DesktopClient("127.0.0.1", GalreVanService.server_port)) {
			phone.request(1, 5, "{\"ClientID\":\"DEV\"}");
			phone.sendRequest(1, 6, "{\"Field\":4,\"Progress\":40}");
			phone.readType(1, 0);
			Intent progress = null;
			for (int i = 0; i < 50 && progress == null; i++) {
				Thread.sleep(20);
				for (Intent b : shadowOf(link.app).getBroadcastIntents())
					if ("com.galrevan.sync.conmpelete".equals(b.getAction())) progress = b;
			}
			assertEquals(4, progress.getIntExtra("SyncField", -1));
			assertEquals(40, progress.getIntExtra("SyncProgress", -1));
			assertEquals(1, GalreVanService.getConnectStatus(GalreVanService.socketPC));
		}
	}

	@Test
	public void aLongRequestInTwoPackagesIsAnsweredOnce() throws Exception {
		try (DesktopClient pc = link.connect()) {
			String data = "{\"ClientID\":\"PC\"}";
			int total = data.length();
			pc.send(1, 5, 1, total, 0, data.substring(0, 5));
			JSONObject ack = pc.readType(1, 0);
			assertEquals(5, ack.getInt("OffsetLen"));
			pc.send(1, 5, 1, total, 5, data.substring(5));
			assertEquals(total, pc.readType(1, 0).getInt("OffsetLen"));
			JSONObject answer = pc.complete(pc.readType(1, 2));
			assertEquals(Build.MODEL, new JSONObject(answer.getString("Data")).getString("DeviceName"));
		}
	}

	@Test
	public void stoppingTheServiceClosesThePort() throws Exception {
		link.connect().close();
		link.stop();
		try {
			new DesktopClient("127.0.0.1", GalreVanService.server_port).close();
			throw new AssertionError("still listening");
		} catch (ConnectException expected) {
		}
		assertTrue(true);
	}
}
