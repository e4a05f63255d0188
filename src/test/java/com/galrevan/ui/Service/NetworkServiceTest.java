package com.galrevan.ui.Service;

import static com.galrevan.ui.Service.ServiceTestSupport.await;
import static com.galrevan.ui.Service.ServiceTestSupport.installApp;
import static com.galrevan.ui.Service.ServiceTestSupport.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.galrevan.R;
import com.galrevan.common.utils.DirectoryManager;
import com.galrevan.ui.MainFrame.ServerCoon;
import com.galrevan.ui.market.handle.StatisticsManager;
import com.galrevan.stub.StandInServer;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** NetworkService in a Chinese locale, where it asks for the app-update list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class NetworkServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<Message> replies = new ArrayList<>();
	private final Handler client = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			replies.add(Message.obtain(msg));
		}
	};

	@Before
	public void setUp() throws Exception {
		ServiceTestSupport.startStandIn();
		installApp("com.example.notes", 10);
		installApp("com.example.weather", 30);
		installApp("com.example.clock", 5);
	}

	@After
	public void tearDown() throws Exception {
		ServiceTestSupport.destroyServices();
		ServiceTestSupport.startStandIn();
	}

	/** Binds the service the way the main screen does: ServerCoon(handler, request, module, list type). */
	private ServerCoon bind(int request, int listType) {
		NetworkService service = ServiceTestSupport.createService();
		ServerCoon coon = new ServerCoon(client, request, 147, listType);
		coon.onServiceConnected(new ComponentName(app, NetworkService.class),
				service.onBind(new Intent(app, NetworkService.class)));
		return coon;
	}

	@Test
	public void boundClientGetsTheUpdateCountFromTheStandIn() throws Exception {
		bind(128, 160);
		await(() -> !replies.isEmpty());
		Message m = replies.get(0);
		assertEquals(128, m.what);
		assertEquals(112, m.arg1);
		// notes 10 -> 20 and weather 30 -> 31 are offered; clock is not in the list
		assertEquals(2, m.obj);
		assertTrue(received("m.baidu.com", "/api", "index=3"));
		assertTrue(received("m.baidu.com", "/appupdate/list", null));
	}

	@Test
	public void networkUpPostsTheAppUpdateNotificationAndSendsStatistics() throws Exception {
		StatisticsManager.getInstance().increaseLoadTimes(208);
		ServiceTestSupport.createService();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		await(() -> shadowOf(nm).getNotification(167001) != null);
		Notification n = shadowOf(nm).getNotification(167001);
		assertEquals("2 app updates available", n.tickerText.toString());
		assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("Notes"));
		await(() -> received("stats.example", "/statservice/traffic", null));
	}

	@Test
	public void selfUpdateCheckAnswersTheNewVersionAndWhetherItIsDownloaded() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ServerCoon coon = bind(0x86, 162);
		await(() -> !replies.isEmpty());
		Message m = replies.get(0);
		assertEquals(134, m.what);
		assertEquals(112, m.arg1);
		JSONObject offer = (JSONObject) m.obj;
		assertEquals("1.1", offer.getString("versionname"));
		assertEquals("1", offer.getString("update"));
		// the APK downloaded under the app's download name is found: nothing more to download
		String path = DirectoryManager.findApkPath(app, app.getString(R.string.app_name_galrevan));
		new File(path).getParentFile().mkdirs();
		Files.copy(Paths.get("stubs/data/update/galrevan-2.apk"), Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
		coon.sendMessage(0x86);
		await(() -> replies.size() > 1);
		assertEquals("0", ((JSONObject) replies.get(1).obj).getString("update"));
	}

	@Test
	public void selfUpdateCheckWithTheServerDownAnswersTheError() throws Exception {
		StandInServer.stop();
		bind(0x86, 162);
		await(() -> !replies.isEmpty());
		Message m = replies.get(0);
		assertEquals(134, m.what);
		assertEquals(114, m.arg1);
	}
}
