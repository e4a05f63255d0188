package com.galrevan.ui.AppManager;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import java.io.File;
import java.io.RandomAccessFile;
import org.robolectric.RuntimeEnvironment;

/** Installs packages in Robolectric's package manager, each with an APK file of its own size. */
final class InstalledApps {

	private InstalledApps() {
	}

	static PackageInfo install(String pkg, String label, int kb, long modified, int flags) throws Exception {
		File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), pkg + ".apk");
		try (RandomAccessFile f = new RandomAccessFile(apk, "rw")) {
			f.setLength(kb * 1024L);
		}
		apk.setLastModified(modified);
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.versionName = "1.0";
		pi.versionCode = 1;
		pi.installLocation = PackageInfo.INSTALL_LOCATION_AUTO;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pkg;
		pi.applicationInfo.nonLocalizedLabel = label;
		pi.applicationInfo.sourceDir = apk.getPath();
		pi.applicationInfo.publicSourceDir = apk.getPath();
		pi.applicationInfo.enabled = true;
		pi.applicationInfo.flags = flags;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
		return pi;
	}

	/** Three user apps (names, sizes and dates in different orders) and one system app. */
	static void installSample() throws Exception {
		install("org.sample.notes", "Notes", 300, 3000000000000L, 0);
		install("org.sample.atlas", "Atlas", 900, 1000000000000L, 0);
		install("org.sample.radio", "Radio", 100, 2000000000000L, ApplicationInfo.FLAG_EXTERNAL_STORAGE);
		install("org.sample.system", "System tool", 50, 1000000000000L, ApplicationInfo.FLAG_SYSTEM);
	}
}
