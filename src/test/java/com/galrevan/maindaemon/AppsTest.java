package com.galrevan.maindaemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.galrevan.HostBroadcasts;
import com.galrevan.stub.DesktopClient;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppsTest {
	private PcLink link;

	@Before
	public void start() throws Exception {
		link = new PcLink();
		PackageInfo p = new PackageInfo();
		p.packageName = "org.example.notes";
		p.versionName = "2.1";
		p.requestedPermissions = new String[] { "android.permission.INTERNET" };
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = p.packageName;
		p.applicationInfo.name = "Notes";
		shadowOf(link.app.getPackageManager()).installPackage(p);
	}

	@After
	public void stop() {
		link.stop();
	}

	private static JSONObject find(JSONArray apps, String pkg) throws Exception {
		for (int i = 0; i < apps.length(); i++)
			if (pkg.equals(apps.getJSONObject(i).getString("AppPackage"))) return apps.getJSONObject(i);
		throw new AssertionError(pkg + " not in " + apps);
	}

	@Test
	public void listIconsUninstallAndPush() throws Exception {
		try (DesktopClient pc = link.connect()) {
			JSONObject list = pc.request(2, 3, "{\"AppType\":1,\"RequestCount\":20}");
			assertEquals(0, list.getInt("ResultCode"));
			JSONObject notes = find(new JSONObject(list.getString("Data")).getJSONArray("APPs"), "org.example.notes");
			assertEquals("2.1", notes.getString("AppVersionName"));
			JSONObject icons = new JSONObject(pc.indication(2).getString("Data"));
			assertEquals(1, icons.getInt("Completed"));
			JSONObject withIcon = find(icons.getJSONArray("APPs"), "org.example.notes");
			assertTrue(withIcon.getString("AppIcon").length() > 0);

			JSONObject removed = pc.request(2, 2, "{\"AppPackages\":[\"org.example.notes\"]}");
			assertEquals(0, removed.getInt("ResultCode"));
			Intent uninstall = shadowOf(link.app).getNextStartedActivity();
			assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
			assertEquals("package:org.example.notes", uninstall.getDataString());

			// the system hands the package broadcast to the receivers that the manifest names
			Intent gone = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:org.example.notes"));
			assertEquals(1, HostBroadcasts.deliver(link.app, gone));
			JSONObject push = new JSONObject(pc.indication(2).getString("Data"));
			assertEquals(1, push.getInt("UpdateType"));
			assertEquals("org.example.notes", push.getJSONArray("APPs").getString(0));
		}
	}

	@Test
	public void deletingAMissingApkFails() throws Exception {
		try (DesktopClient pc = link.connect()) {
			File apk = new File(link.app.getCacheDir(), "notes.apk");
			assertTrue(apk.createNewFile());
			String req = "{\"AppDir\":\"" + apk + "\",\"ApkName\":\"notes\"}";
			JSONObject ok = pc.request(2, 1, req);
			assertEquals("Success", new JSONObject(ok.getString("Data")).getString("notes"));
			JSONObject again = pc.request(2, 1, req);
			assertEquals(1, again.getInt("ResultCode"));
		}
	}
}
