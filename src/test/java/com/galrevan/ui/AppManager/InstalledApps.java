package com.galrevan.ui.AppManager;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import java.io.File;
import java.io.RandomAccessFile;
import org.robolectric.RuntimeEnvironment;

/** Installs packages in Robolectric's package manager, each with an APK file of its own size. */
final class InstalledApps {

	private InstalledApps() {
	}

	static PackageInfo install(String pkg, String label, int kb, long modified, int flags) throws Exception {
		return install(pkg, label, kb, modified, flags, 1);
	}

	static PackageInfo install(String pkg, String label, int kb, long modified, int flags, int versionCode) throws Exception {
		File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), pkg + ".apk");
		try (RandomAccessFile f = new RandomAccessFile(apk, "rw")) {
			f.setLength(kb * 1024L);
		}
		apk.setLastModified(modified);
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.versionName = "1.0";
		pi.versionCode = versionCode;
		pi.installLocation = PackageInfo.INSTALL_LOCATION_AUTO;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pkg;
		pi.applicationInfo.nonLocalizedLabel = label;
		pi.applicationInfo.sourceDir = apk.getPath();
		pi.applicationInfo.publicSourceDir = apk.getPath();
		pi.applicationInfo.enabled = true;
		pi.applicationInfo.flags = flags;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
		// the launcher icon of an app built for this phone's Android is a bitmap
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(pkg,
				new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
						Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
		return pi;
	}

	/** Three user apps (names, sizes and dates in different orders) and one system app. */
	static void installSample() throws Exception {
		install("org.sample.notes", "Notes", 300, 3000000000000L, 0);
		install("org.sample.atlas", "Atlas", 900, 1000000000000L, 0);
		install("org.sample.radio", "Radio", 100, 2000000000000L, ApplicationInfo.FLAG_EXTERNAL_STORAGE);
		install("org.sample.system", "System tool", 50, 1000000000000L, ApplicationInfo.FLAG_SYSTEM);
	}

	/** The system's part of bindService for the app screens: the running NetworkService's binder. */
	static void bindNetworkService() {
		android.app.Application app = RuntimeEnvironment.getApplication();
		android.content.Intent service = new android.content.Intent(app, com.galrevan.ui.Service.NetworkService.class);
		com.galrevan.ui.Service.NetworkService running = org.robolectric.Robolectric
				.buildService(com.galrevan.ui.Service.NetworkService.class, service).create().get();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service,
				new android.content.ComponentName(app, com.galrevan.ui.Service.NetworkService.class), running.onBind(service));
	}

	/**
	 * The app-update stand-in (the ports may still be held by another test run), free space on the
	 * storage, and the market's download engine made anew for this test's app.
	 */
	static void updateServer() throws Exception {
		com.galrevan.stub.UpdateEndpoints.install();
		for (long end = System.currentTimeMillis() + 60000;; Thread.sleep(200)) {
			try {
				com.galrevan.stub.StandInServer.start(80);
				break;
			} catch (java.net.BindException e) {
				if (System.currentTimeMillis() > end) throw e;
			}
		}
		org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 65536, 65536, 65536);
		org.robolectric.util.ReflectionHelpers.setStaticField(com.galrevan.ui.market.DownloadManager.DownloadManager.class, "instance", null);
		org.robolectric.util.ReflectionHelpers.setStaticField(com.galrevan.ui.market.view.manage.DownloadManagerClient.class, "dMgrClient", null);
		org.robolectric.util.ReflectionHelpers.setStaticField(com.galrevan.ui.market.view.manage.DownloadManagerClient.class, "dMgr", null);
	}
}
