package com.galrevan.ui.market;

import static com.galrevan.ui.market.MarketTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;

import com.galrevan.stub.MarketEndpoints;
import com.galrevan.stub.StandInServer;
import com.galrevan.ui.market.DownloadManager.DownloadManager;
import com.galrevan.ui.market.view.manage.DownloadManagerClient;
import com.galrevan.ui.market.view.manage.Provider.ApkDataUtil;
import com.galrevan.ui.market.view.manage.Provider.AppDownloadProviderMetaData;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Downloads through the program-wide path: ApkDataUtil, DownloadApkThread, DownloadManagerClient, the engine. */
@RunWith(RobolectricTestRunner.class)
public class MarketDownloadTest {

	private static final String BASE = "http://m.baidu.com/market/files/apks/";
	private Application app;

	@Before
	public void setUp() throws Exception {
		MarketTestSupport.setUp();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = RuntimeEnvironment.getApplication();
	}

	private long start(String title, String pkg) {
		BitmapDrawable icon = new BitmapDrawable(app.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		return ApkDataUtil.startDownloadApk(app, icon, title, BASE + pkg + ".apk", 20000L, pkg, "1", null, 208);
	}

	private static byte[] source(String pkg) throws Exception {
		return Files.readAllBytes(new File("stubs/data/market/apks/" + pkg + ".apk").toPath());
	}

	private int status(long id) {
		return DownloadManagerClient.getInstance(app).getAppDownloadStatus(id);
	}

	@Test
	public void aDownloadRunsToCompletionWithProgress() throws Exception {
		MarketEndpoints.bytesPerSecond = 12 * 1024;
		long id = start("Quick Notes", "org.sample.notes");
		assertTrue(id > 0);
		Set<String> percents = new HashSet<>();
		waitFor("the download", () -> {
			percents.add(DownloadManagerClient.getInstance(app).getAppDownloadPro(id));
			return status(id) == DownloadManager.STATUS_SUCCESSFUL;
		});
		percents.remove("0");
		percents.remove("100");
		assertTrue("progress between 0 and 100: " + percents, !percents.isEmpty());
		assertEquals("100", DownloadManagerClient.getInstance(app).getAppDownloadPro(id));
		File apk = new File(com.galrevan.common.utils.DirectoryManager.findApkPath(app, "Quick Notes"));
		assertArrayEquals(source("org.sample.notes"), Files.readAllBytes(apk.toPath()));
		waitFor("the completion broadcast", () -> {
			for (Intent i : shadowOf(app).getBroadcastIntents()) {
				if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(i.getAction())
						&& i.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == id) return true;
			}
			return false;
		});
		// the row that the download manager's lists show its icon from
		Cursor c = app.getContentResolver().query(AppDownloadProviderMetaData.DownloadsTableMetaData.CONTENT_URI,
				null, "download_id=" + id, null, null);
		assertEquals(1, c.getCount());
		c.close();
	}

	@Test
	public void aPausedDownloadResumesWhereItStopped() throws Exception {
		MarketEndpoints.bytesPerSecond = 6 * 1024;
		long id = start("Bright Torch", "org.sample.torch");
		DownloadManager engine = DownloadManager.getDownloadManagerService(app);
		waitFor("some bytes", () -> bytes(engine, id) > 2048);
		engine.pause(app, id);
		assertEquals(DownloadManager.STATUS_PAUSED, status(id));
		Thread.sleep(600);
		long stopped = bytes(engine, id);
		Thread.sleep(600);
		assertEquals(stopped, bytes(engine, id));
		assertTrue(stopped < source("org.sample.torch").length);
		int before = StandInServer.received.size();
		engine.restart(app, id);
		waitFor("the resumed download", () -> status(id) == DownloadManager.STATUS_SUCCESSFUL);
		File apk = new File(com.galrevan.common.utils.DirectoryManager.findApkPath(app, "Bright Torch"));
		assertArrayEquals(source("org.sample.torch"), Files.readAllBytes(apk.toPath()));
		boolean fetchedAgain = false;
		synchronized (StandInServer.class) {
			for (StandInServer.Request r : StandInServer.received.subList(before, StandInServer.received.size())) {
				fetchedAgain |= r.path.endsWith("org.sample.torch.apk");
			}
		}
		assertTrue(fetchedAgain);
	}

	@Test
	public void theFirstBytesOfALargeDownloadShowNoPercent() {
		assertEquals("0", ApkDataUtil.getPercentInProgress("5000", "1000000000"));
	}

	private static long bytes(DownloadManager engine, long id) {
		Cursor c = engine.query(new DownloadManager.Query().setFilterById(id));
		c.moveToFirst();
		long n = c.getLong(c.getColumnIndex("bytes_so_far"));
		c.close();
		return n;
	}

	@Test
	public void atMostThreeRunAndTheNextWaits() throws Exception {
		MarketEndpoints.bytesPerSecond = 2 * 1024;
		long a = start("Pocket Calculator", "org.sample.calc");
		long b = start("Chat Circle", "org.sample.chat");
		long c = start("Photo Share", "org.sample.photoshare");
		long d = start("Book Reader", "org.sample.reader");
		assertEquals(DownloadManager.STATUS_RUNNING, status(a));
		assertEquals(DownloadManager.STATUS_RUNNING, status(c));
		assertEquals(DownloadManager.STATUS_PENDING, status(d));
		assertEquals(4, DownloadManagerClient.getInstance(app).getCurrentTaskNumbers());
		// the same URL again is the download already there
		assertEquals(d, start("Book Reader", "org.sample.reader"));
		DownloadManager.getDownloadManagerService(app).pause(app, b);
		assertEquals(DownloadManager.STATUS_RUNNING, status(d));
		DownloadManagerClient.getInstance(app).deleteApkFromProvider(String.valueOf(a));
		assertEquals(-1, status(a));
	}
}
