package com.galrevan.ui.SelfUpdate;

import static com.galrevan.ui.Service.ServiceTestSupport.await;
import static com.galrevan.ui.Service.ServiceTestSupport.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;
import com.galrevan.R;
import com.galrevan.common.utils.DirectoryManager;
import com.galrevan.ui.Service.ServiceTestSupport;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Self update: the service's check, notification 167002, SelfUpdateActivity, download, installer. */
@RunWith(RobolectricTestRunner.class)
public class SelfUpdateTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@Before
	public void setUp() throws Exception {
		ServiceTestSupport.startStandIn();
		// granted at install, as for every app of targetSdk 17
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// a mounted storage card with room for downloads
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		for (String dir : DirectoryManager.getAppDownloadDirs(app)) ShadowStatFs.registerStats(dir, 1000, 1000, 1000);
	}

	@After
	public void tearDown() {
		ServiceTestSupport.destroyServices();
	}

	/** Network up: the service checks for a new version and opens SelfUpdateActivity from 167002. */
	private Activity openFromNotification() throws Exception {
		ServiceTestSupport.createService();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		await(() -> shadowOf(nm).getNotification(167002) != null);
		Notification n = shadowOf(nm).getNotification(167002);
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		return Robolectric.buildActivity(SelfUpdateActivity.class, open).setup().get();
	}

	@Test
	public void newVersionIsPromptedAndDownloaded() throws Exception {
		Activity a = openFromNotification();
		String detail = ((TextView) a.findViewById(R.id.textview_update_detail)).getText().toString();
		assertTrue(detail, detail.contains("1.1"));
		a.findViewById(R.id.button_update_start).performClick();
		assertTrue(a.isFinishing());
		File apk = new File(DirectoryManager.findApkPath(app, app.getString(R.string.app_name_galrevan)));
		await(() -> apk.length() > 0 && received("traffic.example", "/joinmeservice/updateTraffic", null));
		assertTrue(received("update.example", "/joinmeservice/apk/galrevan-2.apk", null));
	}

	@Test
	public void downloadedVersionIsHandedToTheInstaller() throws Exception {
		String path = DirectoryManager.findApkPath(app, app.getString(R.string.app_name_galrevan));
		new File(path).getParentFile().mkdirs();
		Files.copy(Paths.get("stubs/data/update/galrevan-2.apk"), Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
		Activity a = openFromNotification();
		a.findViewById(R.id.button_update_start).performClick();
		Intent install = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(new File(path)), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}
}
