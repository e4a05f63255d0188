package com.galrevan.ui.Service;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import com.galrevan.stub.StandInServer;
import com.galrevan.stub.UpdateEndpoints;
import java.net.BindException;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;

/** What the background-service tests share: the stand-in server, installed apps, waiting. */
public final class ServiceTestSupport {

	private ServiceTestSupport() {
	}

	/** Starts the stand-in on port 80 (waiting up to 5 minutes while another build's run holds it). */
	public static void startStandIn() throws Exception {
		for (int i = 0;; i++) {
			try {
				StandInServer.start(80);
				break;
			} catch (BindException e) {
				if (i > 3000) throw e;
				Thread.sleep(100);
			}
		}
		UpdateEndpoints.install();
		synchronized (StandInServer.class) {
			StandInServer.received.clear();
		}
	}

	/** Whether a request reached the stand-in for host, under path, with query holding part. */
	public static boolean received(String host, String path, String part) {
		synchronized (StandInServer.class) {
			for (StandInServer.Request r : StandInServer.received) {
				if (r.host.equals(host) && r.path.startsWith(path)
						&& (part == null || (r.query != null && r.query.contains(part)))) return true;
			}
		}
		return false;
	}

	/** Installs a user app at a version, as the phone would hold it. */
	public static void installApp(String pkg, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = versionCode;
		info.versionName = versionCode + ".0";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	private static final java.util.List<org.robolectric.android.controller.ServiceController<NetworkService>> services =
			new java.util.ArrayList<>();

	/** Creates NetworkService as the system does on startService or the first bindService. */
	public static NetworkService createService() {
		org.robolectric.android.controller.ServiceController<NetworkService> c =
				org.robolectric.Robolectric.buildService(NetworkService.class).create();
		services.add(c);
		return c.get();
	}

	/** Destroys the services created, which frees the neighbour listener's fixed ports. */
	public static void destroyServices() {
		for (org.robolectric.android.controller.ServiceController<NetworkService> c : services) c.destroy();
		services.clear();
	}

	/** Runs the main looper until done holds (worker threads post their answers to it). */
	public static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
