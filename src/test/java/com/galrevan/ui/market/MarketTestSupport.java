package com.galrevan.ui.market;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.galrevan.stub.MarketEndpoints;
import com.galrevan.stub.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** What the market tests share: the stand-in market server, waiting on the main looper, screenshots. */
final class MarketTestSupport {

	private MarketTestSupport() {
	}

	/** Starts the stand-in with the market's endpoints, and forgets the engine of an earlier test's app. */
	static void setUp() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		MarketEndpoints.install();
		for (long end = System.currentTimeMillis() + 60000;; Thread.sleep(200)) {
			try {
				StandInServer.start(80, 20010); // the ports may still be held by another test run
				break;
			} catch (java.net.BindException e) {
				if (System.currentTimeMillis() > end) throw e;
			}
		}
		MarketEndpoints.bytesPerSecond = 0;
		// the system's part: free space on the storage (256 MB)
		org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 65536, 65536, 65536);
		org.robolectric.shadows.ShadowStatFs.registerStats(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), 65536, 65536, 65536);
		reset(com.galrevan.ui.market.DownloadManager.DownloadManager.class, "instance");
		reset(com.galrevan.ui.market.view.manage.DownloadManagerClient.class, "dMgrClient");
		reset(com.galrevan.ui.market.view.manage.DownloadManagerClient.class, "dMgr");
	}

	private static void reset(Class<?> c, String field) throws Exception {
		java.lang.reflect.Field f = c.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** Runs the main looper until the condition holds; fails after 15 s. */
	static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(20);
		}
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T find(Activity a, int id) {
		return (T) a.getWindow().getDecorView().findViewById(id);
	}

	/** A view by id, also inside the pages that tabs and pagers embed (findViewById stops at their windows). */
	@SuppressWarnings("unchecked")
	static <T extends View> T findInPages(View v, int id) {
		if (v.getId() == id) return (T) v;
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				T found = findInPages(g.getChildAt(i), id);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Lays the screen out as a 720 x 1280 display would (pagers make their pages then). */
	static View layout(Activity a) {
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		return root;
	}

	/** Saves the activity's screen to target/market-shots/NAME.png for a look. */
	static void screenshot(Activity a, String name) throws Exception {
		View root = layout(a);
		int w = 720, h = 1280;
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		File dir = new File("target/market-shots");
		dir.mkdirs();
		try (FileOutputStream o = new FileOutputStream(new File(dir, name + ".png"))) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}
}
