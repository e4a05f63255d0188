package com.galrevan.ui.market;

import static com.galrevan.ui.market.MarketTestSupport.find;
import static com.galrevan.ui.market.MarketTestSupport.screenshot;
import static com.galrevan.ui.market.MarketTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import com.galrevan.R;
import com.galrevan.RealTabs;
import com.galrevan.ui.market.view.AppDetailActivity;
import com.galrevan.ui.market.view.board.MostHotActivity;
import com.galrevan.ui.market.view.category.AppCategoryActivity;
import com.galrevan.ui.market.view.category.CategoryMainActivity;
import com.galrevan.ui.market.view.category.GameActivity;
import com.galrevan.ui.market.view.category.SoftwareActivity;
import com.galrevan.ui.market.view.main.MarketActivity;
import com.galrevan.ui.market.view.manage.ManagerMainActivity;
import com.galrevan.ui.market.view.manage.Provider.AppDownloadProviderMetaData;
import com.galrevan.ui.market.view.search.SearchMainActivity;
import com.galrevan.ui.market.view.special.SpecialMainActivity;
import com.galrevan.ui.market.view.zteRecommend.ZTERecommendActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The market's screens against the stand-in market server and its catalogue. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = { RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Activity.class })
public class MarketScreensTest {

	@Before
	public void setUp() throws Exception {
		MarketTestSupport.setUp();
		com.galrevan.AppHost.embeddedActivities();
	}

	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	@Test
	public void marketHomeHasBoardAndCategoryTabsAndOpensSearchAndDownloads() throws Exception {
		MarketActivity market = Robolectric.buildActivity(MarketActivity.class).setup().get();
		assertEquals(2, market.getTabHost().getTabWidget().getTabCount());
		waitFor("the hot board in the first tab", () -> {
			ListView hot = MarketTestSupport.findInPages(MarketTestSupport.layout(market), R.id.mosthot_listview);
			return hot != null && hot.getAdapter() != null && rows(hot) == 10;
		});
		screenshot(market, "market-home");
		assertEquals("App market", ((TextView) find(market, R.id.androidmarket_title)).getText().toString());
		find(market, R.id.androidmarket_right_search).performClick();
		assertEquals(SearchMainActivity.class.getName(), shadowOf((android.app.Activity) market).getNextStartedActivity().getComponent().getClassName());
		find(market, R.id.androidmarket_right_appmanager).performClick();
		assertEquals(ManagerMainActivity.class.getName(), shadowOf((android.app.Activity) market).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void hotBoardShowsPagesOfTenAndLoadsMore() throws Exception {
		MostHotActivity hot = Robolectric.buildActivity(MostHotActivity.class).setup().get();
		ListView list = find(hot, R.id.mosthot_listview);
		waitFor("the first page", () -> list.getAdapter() != null && rows(list) == 10);
		screenshot(hot, "board-hot");
		assertEquals("Quick Notes", ((org.json.JSONObject) list.getAdapter().getItem(0)).optString("sname"));
		hot.load();
		waitFor("the second page", () -> rows(list) == 13);
	}

	@Test
	public void aBoardRowDownloadsWithLiveProgressAndThenOffersInstall() throws Exception {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		com.galrevan.stub.MarketEndpoints.bytesPerSecond = 4 * 1024;
		MostHotActivity hot = Robolectric.buildActivity(MostHotActivity.class).setup().get();
		ListView list = find(hot, R.id.mosthot_listview);
		waitFor("the first page", () -> list.getAdapter() != null && rows(list) == 10 && list.getChildCount() > 0);
		TextView button = MarketTestSupport.layout(hot).findViewById(R.id.item_button);
		button.performClick();
		java.util.Set<Integer> seen = new java.util.HashSet<>();
		waitFor("the download", () -> {
			android.widget.ProgressBar bar = MarketTestSupport.layout(hot).findViewById(R.id.app_progressbar);
			if (bar.isShown()) seen.add(bar.getProgress());
			return hot.getString(R.string.download_string_install).equals(
					((TextView) MarketTestSupport.layout(hot).findViewById(R.id.item_button)).getText().toString());
		});
		seen.remove(0);
		seen.remove(100);
		assertTrue("progress shown on the row: " + seen, !seen.isEmpty());
		screenshot(hot, "board-row-downloaded");
	}

	@Test
	public void hotBoardOffersARetryWhileTheServerIsDown() throws Exception {
		com.galrevan.stub.StandInServer.stop();
		MostHotActivity hot = Robolectric.buildActivity(MostHotActivity.class).setup().get();
		android.view.View failure = find(hot, R.id.network_failure_layout);
		waitFor("the failure panel", () -> failure.getVisibility() == android.view.View.VISIBLE);
		assertEquals(hot.getString(R.string.ui_appstore_request_data_failure),
				((TextView) find(hot, R.id.appstore_request_failure_text)).getText().toString());
		com.galrevan.stub.StandInServer.start(80, 20010);
		failure.performClick();
		ListView list = find(hot, R.id.mosthot_listview);
		waitFor("the first page after the retry", () -> list.getAdapter() != null && rows(list) == 10);
		assertEquals(android.view.View.GONE, failure.getVisibility());
	}

	@Test
	public void recommendedListShowsThePicks() throws Exception {
		ZTERecommendActivity picks = Robolectric.buildActivity(ZTERecommendActivity.class).setup().get();
		ListView list = find(picks, R.id.entity_specialfun_list);
		waitFor("the picks", () -> list.getAdapter() != null && rows(list) == 4);
		screenshot(picks, "recommended");
	}

	@Test
	public void theSpecialScreensPagesAreDestroyedWithIt() throws Exception {
		org.robolectric.android.controller.ActivityController<SpecialMainActivity> screen = Robolectric.buildActivity(SpecialMainActivity.class).setup();
		android.app.Activity page = (android.app.Activity) MarketTestSupport.findInPages(MarketTestSupport.layout(screen.get()), R.id.loading_round_ImageVeiw).getContext();
		screen.get().finish();
		screen.pause().stop().destroy();
		assertTrue(page.isDestroyed());
	}

	@Test
	public void categoriesAreListedCachedAndOpenTheirApps() throws Exception {
		org.robolectric.android.controller.ActivityController<SoftwareActivity> softPage = Robolectric.buildActivity(SoftwareActivity.class).setup();
		SoftwareActivity soft = softPage.get();
		ListView list = find(soft, R.id.category_listview_software);
		waitFor("software categories", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		waitFor("the server's description in the category table", () -> cachedCategories(soft) == 1);
		screenshot(soft, "categories-software");
		// coming back to the page (the pager restarts it) does not list the categories twice
		softPage.pause().stop().restart().resume();
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(3, list.getAdapter().getCount());

		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		ListView games = find(game, R.id.category_listview_gameresource);
		// the boards' second page is not the categories' second page
		game.sendBroadcast(new Intent(com.galrevan.ui.market.view.board.BoardMainActivity.START_PAGE).putExtra(com.galrevan.ui.market.view.board.BoardMainActivity.PAGE_KEY, 1));
		Thread.sleep(500);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(0, games.getAdapter().getCount());
		game.sendBroadcast(new Intent(CategoryMainActivity.START_PAGE).putExtra(CategoryMainActivity.PAGE_KEY, 1));
		waitFor("game categories", () -> games.getAdapter() != null && games.getAdapter().getCount() == 2);

		Intent tools = new Intent().putExtra("id", "101").putExtra("name", "Tools").putExtra("type", "0");
		AppCategoryActivity category = Robolectric.buildActivity(AppCategoryActivity.class, tools).setup().get();
		ListView apps = find(category, R.id.app_list_view);
		waitFor("the Tools apps", () -> apps.getAdapter() != null && rows(apps) == 5);
		screenshot(category, "category-tools");

		// a row's button: download, then cancel
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		com.galrevan.stub.MarketEndpoints.bytesPerSecond = 1024;
		TextView button = MarketTestSupport.layout(category).findViewById(R.id.tvDownloading);
		assertEquals(category.getString(R.string.download_textview), button.getText().toString());
		button.performClick();
		waitFor("the cancel label", () -> category.getString(R.string.cancel).equals(categoryButton(category)));
		MarketTestSupport.layout(category).findViewById(R.id.tvDownloading).performClick();
		waitFor("the download label again", () -> category.getString(R.string.download_textview).equals(categoryButton(category)));
	}

	private static String categoryButton(android.app.Activity a) {
		return ((TextView) MarketTestSupport.layout(a).findViewById(R.id.tvDownloading)).getText().toString();
	}

	private static int cachedCategories(android.content.Context c) {
		Cursor cursor = c.getContentResolver().query(AppDownloadProviderMetaData.CategoryTableMetaData.CONTENT_URI,
				null, "category_type=0", null, null);
		int n = 0;
		while (cursor.moveToNext()) {
			if (cursor.getString(cursor.getColumnIndex("cagegory_description")).length() > 0) n++;
		}
		cursor.close();
		return n;
	}

	@Test
	public void detailShowsTheAppFromTheServer() throws Exception {
		Intent i = new Intent().putExtra("docid", "1004").putExtra("sname", "Chat Circle");
		AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, i).setup().get();
		TextView name = find(detail, R.id.app_name_TextView);
		waitFor("the detail", () -> "Chat Circle".equals(name.getText().toString()));
		TextView source = find(detail, R.id.app_source_TextView);
		assertEquals("Source: Circle Ltd", source.getText().toString());
		screenshot(detail, "detail");
	}

	@Test
	public void detailDownloadShowsProgressThenInstallsTheApk() throws Exception {
		downloadThenInstall(new Intent());
	}

	@Test
	public void anUpdateFromTheAppManagerInstallsOnceDownloaded() throws Exception {
		downloadThenInstall(new Intent().putExtra("IS_NEWEST_PACKAGE", "UPDATE"));
	}

	private void downloadThenInstall(Intent i) throws Exception {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		com.galrevan.stub.MarketEndpoints.bytesPerSecond = 4 * 1024;
		i.putExtra("docid", "1004").putExtra("sname", "Chat Circle");
		AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, i).setup().get();
		TextView button = find(detail, R.id.download_application_Button);
		waitFor("the detail", () -> "Chat Circle".equals(((TextView) find(detail, R.id.app_name_TextView)).getText().toString()));
		button.performClick();
		android.widget.ProgressBar bar = find(detail, R.id.download_pro);
		java.util.Set<Integer> seen = new java.util.HashSet<>();
		waitFor("the install label", () -> {
			if (bar.isShown()) seen.add(bar.getProgress());
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250)); // the page polls each second
			return detail.getString(R.string.installation).equals(button.getText().toString());
		});
		seen.remove(0);
		seen.remove(100);
		assertTrue("progress shown: " + seen, !seen.isEmpty());
		screenshot(detail, "detail-downloaded");
		button.performClick();
		Intent installer = shadowOf(detail).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(com.galrevan.common.utils.DirectoryManager.findApkPath(detail, "Chat Circle"), installer.getData().getPath());
	}
}
