package com.galrevan.ui.MainFrame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.galrevan.R;
import com.galrevan.common.utils.AppSettings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainFrameActivityTest {

	/** Requests the screen sent to NetworkService; the service's part answers as its protocol says. */
	private final List<Message> requests = new ArrayList<Message>();
	private Object versionReply;
	private Application app;

	@Before
	public void service() {
		app = RuntimeEnvironment.getApplication();
		Messenger service = new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				requests.add(Message.obtain(msg));
				try {
					if (msg.what == 128) {
						msg.replyTo.send(Message.obtain(null, 128, 112, msg.arg1, 5));
					} else if (msg.what == 0x86) {
						msg.replyTo.send(Message.obtain(null, 134, 112, 147, versionReply));
					}
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			}
		});
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, "com.galrevan.ui.Service.NetworkService"), service.getBinder());
	}

	private MainFrameActivity start() {
		MainFrameActivity a = Robolectric.buildActivity(MainFrameActivity.class).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	private static GridView page(MainFrameActivity a, int i) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.main_pager);
		for (int c = 0; c < pager.getChildCount(); c++) {
			GridView grid = (GridView) pager.getChildAt(c);
			if (grid.getAdapter() == (i == 0 ? a.mGAOne : a.mGATwo)) return grid;
		}
		throw new AssertionError("no page " + i);
	}

	private static String tap(MainFrameActivity a, GridView grid, int position) {
		grid.performItemClick(null, position, position);
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** Two pages of tiles; the count of updates from the service shows on the app manager tile. */
	@Test
	public void showsTilesAndUpdateCount() {
		MainFrameActivity a = start();
		Message ask = requests.get(0);
		assertEquals(128, ask.what);
		assertEquals(147, ask.arg1);
		assertEquals(160, ask.arg2);

		assertEquals(8, page(a, 0).getAdapter().getCount());
		assertEquals(1, page(a, 1).getAdapter().getCount());
		assertEquals(5, a.appUpdateLength);
		int pos = a.mGAOne.getAppManagerPosition();
		assertEquals(R.drawable.main_frame_app_upload, a.mGAOne.getItem(pos));
		GridView one = page(a, 0);
		one.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1100, View.MeasureSpec.EXACTLY));
		one.layout(0, 0, 720, 1100);
		TextView badge = (TextView) one.getChildAt(pos).findViewById(R.id.app_desc);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("5", badge.getText().toString());

		((ViewPager) a.findViewById(R.id.main_pager)).setCurrentItem(1);
		assertTrue(a.dotTwo.isEnabled());
		assertTrue(!a.dotOne.isEnabled());
	}

	/** Each tile opens its screen (prompts for the other apps already seen). */
	@Test
	public void eachTileOpensItsScreen() {
		AppSettings s = new AppSettings(app);
		s.setAliveShareState(true);
		s.setAliveShareState2(true);
		s.setAppMarketState2(true);
		MainFrameActivity a = start();
		String p = "com.galrevan.ui.";
		String[] one = { p + "ConnectManage.MainConnectionActivity", p + "DeviceInfo.SystemDetectActivity",
				p + "RemoteManager.RemoteManagerActivity", p + "AppManager.AppMainActivity",
				p + "MediaManager.picture.PictureManagerActivity", p + "MediaManager.audio.MusicManagerActivity",
				p + "MediaManager.video.VideoManagerActivity", p + "ShareManager.DeviceActivity" };
		for (int i = 0; i < one.length; i++) {
			assertEquals("tile " + i, one[i], tap(a, page(a, 0), i));
		}
		assertEquals(p + "ShareManager.DeviceActivity", tap(a, page(a, 1), 0));
	}

	/** zh-CN has the store and more-apps tiles too; the count still goes on the app manager. */
	@Test
	public void zhCnTilesIncludeTheStore() {
		java.util.Locale old = java.util.Locale.getDefault();
		java.util.Locale.setDefault(java.util.Locale.SIMPLIFIED_CHINESE);
		try {
			new AppSettings(app).setAppMarketState(true);
			MainFrameActivity a = start();
			assertEquals(8, page(a, 0).getAdapter().getCount());
			assertEquals(4, page(a, 1).getAdapter().getCount());
			assertEquals(R.drawable.main_frame_app_upload, a.mGAOne.getItem(a.mGAOne.getAppManagerPosition()));
			assertEquals("com.galrevan.ui.market.view.main.MarketActivity", tap(a, page(a, 0), 0));
			assertNull(tap(a, page(a, 0), 1));
		} finally {
			java.util.Locale.setDefault(old);
		}
	}

	/** The app manager tile asks once about the store app; Cancel opens the built-in manager. */
	@Test
	public void appManagerTilePromptsOnce() {
		MainFrameActivity a = start();
		int pos = a.mGAOne.getAppManagerPosition();
		assertNull(tap(a, page(a, 0), pos));
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_with_two_btn_cancel).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals("com.galrevan.ui.AppManager.AppMainActivity", next.getComponent().getClassName());
		assertEquals(5, next.getIntExtra("APP_MANAGER_CURRENT_TAB", -1));
		assertEquals("com.galrevan.ui.AppManager.AppMainActivity", tap(a, page(a, 0), pos));
	}

	/** The menu slides out and its entries open their screens; the update check prompts a newer version. */
	@Test
	public void menuOpensItsEntries() throws Exception {
		MainFrameActivity a = start();
		a.findViewById(R.id.main_ablout).performClick();
		MainFrameSlideLayout slide = (MainFrameSlideLayout) a.findViewById(R.id.main_frame_slide);
		assertEquals(MainFrameSlideLayout.MENU_USE, slide.getCurrentState());

		String p = "com.galrevan.ui.";
		int[] ids = { R.id.main_setting, R.id.menu_submit_proposal, R.id.menu_about, R.id.main_more_apps };
		String[] screens = { p + "MainFrame.SettingActivity", p + "Feedback.FeedbackActivity",
				p + "About.AboutActivity", p + "wandoujia.WandoujiaActivity" };
		for (int i = 0; i < ids.length; i++) {
			a.findViewById(ids[i]).performClick();
			assertEquals(screens[i], shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		a.findViewById(R.id.menu_setting_background).performClick();
		Intent skin = shadowOf(a).getNextStartedActivityForResult().intent;
		int other = (new MainFrameBgManage().getSeasonMainBg() + 1) % 5;
		new AppSettings(a).setMainBg(other);
		shadowOf(a).receiveResult(skin, SkinActivity.RESULT_CODE, null);
		int shown = ((BitmapDrawable) a.findViewById(R.id.main_bg).getBackground()).getBitmap().getPixel(0, 0);
		int bg = a.getResources().obtainTypedArray(R.array.MainBackgroundList).getResourceId(other, -1);
		int chosen = ((BitmapDrawable) MainFrameBgManage.readBitmap(a, bg)).getBitmap().getPixel(0, 0);
		assertEquals(chosen, shown);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
		assertEquals(MainFrameSlideLayout.MENU_NO_USE, slide.getCurrentState());

		a.findViewById(R.id.main_share).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.share_message).isShown());

		// Hotspot: this platform refuses the switch, so the tethering screen opens.
		a.findViewById(R.id.main_ap).performClick();
		Intent tether = null;
		for (int i = 0; i < 200 && tether == null; i++) {
			Thread.sleep(10);
			tether = shadowOf(a).getNextStartedActivity();
		}
		assertEquals("com.android.settings.TetherSettings", tether.getComponent().getClassName());

		versionReply = new JSONObject().put("statuscode", "0").put("versionname", "2.0")
				.put("en_versiondetails", "Faster PC connection");
		a.findViewById(R.id.menu_net_udpate).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Message ask = requests.get(requests.size() - 1);
		assertEquals(0x86, ask.what);
		assertEquals(162, ask.arg2);
		android.app.AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.main_update_title, "2.0"),
				((TextView) prompt.findViewById(R.id.update_dialog_title_text)).getText().toString());
		assertEquals("Faster PC connection", ((TextView) prompt.findViewById(R.id.text)).getText().toString());
	}
}
