package com.galrevan.ui.market;

import static com.galrevan.ui.market.MarketTestSupport.find;
import static com.galrevan.ui.market.MarketTestSupport.screenshot;
import static com.galrevan.ui.market.MarketTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrevan.R;
import com.galrevan.stub.MarketEndpoints;
import com.galrevan.ui.market.DownloadManager.DownloadManager;
import com.galrevan.ui.market.view.manage.DownloadManagerClient;
import com.galrevan.ui.market.view.manage.DownloadedActivity;
import com.galrevan.ui.market.view.manage.Provider.ApkDataUtil;
import com.galrevan.ui.market.view.manage.TaskActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/** The download manager's two pages: tasks (pause) and downloaded (install, handed to the installer). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MarketManagerTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		MarketTestSupport.setUp();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = RuntimeEnvironment.getApplication();
	}

	private long start(String title, String pkg) {
		BitmapDrawable icon = new BitmapDrawable(app.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		return ApkDataUtil.startDownloadApk(app, icon, title, "http://m.baidu.com/market/files/apks/" + pkg + ".apk",
				20000L, pkg, "1", null, 208);
	}

	@Test
	public void aRunningDownloadIsListedAndPausedFromItsRow() throws Exception {
		MarketEndpoints.bytesPerSecond = 2 * 1024;
		long id = start("Daily News", "org.sample.news");
		TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class).setup().get();
		ListView list = find(tasks, R.id.task_list);
		waitFor("the task row", () -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
		TextView status = list.getChildAt(0).findViewById(R.id.view_management_soft_status);
		assertEquals("Downloading", status.getText().toString());
		screenshot(tasks, "manager-tasks");
		status.performClick();
		assertEquals(DownloadManager.STATUS_PAUSED, DownloadManagerClient.getInstance(app).getAppDownloadStatus(id));
		assertEquals("Paused", status.getText().toString());
	}

	@Test
	public void theManagerMovesToTheDownloadedPageWhenTheLastTaskCompletes() throws Exception {
		com.galrevan.AppHost.embeddedActivities();
		MarketEndpoints.bytesPerSecond = 3 * 1024;
		long id = start("Sudoku Daily", "org.sample.sudoku");
		com.galrevan.ui.market.view.manage.ManagerMainActivity manager =
				Robolectric.buildActivity(com.galrevan.ui.market.view.manage.ManagerMainActivity.class).setup().get();
		android.support.v4.view.ViewPager pager = find(manager, R.id.page_viewer);
		assertEquals(0, pager.getCurrentItem());
		waitFor("the download", () -> DownloadManagerClient.getInstance(app).getAppDownloadStatus(id) == DownloadManager.STATUS_SUCCESSFUL);
		waitFor("the downloaded page", () -> pager.getCurrentItem() == 1);
		TextView row = MarketTestSupport.findInPages(MarketTestSupport.layout(manager), R.id.task_info);
		assertEquals("Sudoku Daily", row.getText().toString());
		screenshot(manager, "manager-downloaded-page");
	}

	@Test
	public void aDownloadedAppIsHandedToTheInstaller() throws Exception {
		MarketEndpoints.bytesPerSecond = 0;
		long id = start("Weather Now", "org.sample.weather");
		waitFor("the download", () -> DownloadManagerClient.getInstance(app).getAppDownloadStatus(id) == DownloadManager.STATUS_SUCCESSFUL);
		DownloadedActivity downloaded = Robolectric.buildActivity(DownloadedActivity.class).setup().get();
		ListView list = find(downloaded, R.id.appinfolist);
		waitFor("the downloaded row", () -> list.getChildCount() == 1);
		View row = list.getChildAt(0);
		row.findViewById(R.id.task_item_layout).performClick();
		waitFor("the row's menu", () -> list.getChildAt(0).findViewById(R.id.menu_layout).getVisibility() == View.VISIBLE);
		View install = list.getChildAt(0).findViewById(R.id.install);
		assertEquals(View.VISIBLE, install.getVisibility());
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.open).getVisibility());
		screenshot(downloaded, "manager-downloaded");
		install.performClick();
		Intent installer = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(com.galrevan.common.utils.DirectoryManager.findApkPath(app, "Weather Now"), installer.getData().getPath());
	}
}
