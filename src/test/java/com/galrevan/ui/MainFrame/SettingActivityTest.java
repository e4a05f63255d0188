package com.galrevan.ui.MainFrame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import com.galrevan.R;
import com.galrevan.common.utils.AppSettings;
import com.galrevan.ui.MenuShots;
import com.galrevan.ui.Remind.RemindAcitvity;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingActivityTest {

	private SettingActivity settings;
	private AppSettings stored;

	@Before
	public void open() {
		stored = new AppSettings(RuntimeEnvironment.getApplication());
		Intent menu = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class);
		settings = Robolectric.buildActivity(SettingActivity.class, menu).setup().visible().get();
	}

	private String text(int id) {
		return ((TextView) settings.findViewById(id)).getText().toString();
	}

	@Test
	public void togglesAreSavedForTheirReaders() throws Exception {
		MenuShots.save(settings, "settings");
		boolean images = stored.shouldLoadImgs();
		settings.findViewById(R.id.setting_loading_imgs).performClick();
		assertEquals(!images, stored.shouldLoadImgs());
		assertEquals(!images, ((CheckBox) settings.findViewById(R.id.open_auto_loading_imgs_check)).isChecked());

		boolean wifi = stored.isWifiNotification();
		settings.findViewById(R.id.open_wifi_mode).performClick();
		assertEquals(!wifi, stored.isWifiNotification());
		assertEquals(settings.getString(R.string.setting_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theSelfUpdateCycleChosenInRemindReachesTheServiceAndThePage() {
		settings.findViewById(R.id.setting_selfupdate).performClick();
		Intent pick = shadowOf(settings).getNextStartedActivity();
		assertEquals(RemindAcitvity.class.getName(), pick.getComponent().getClassName());
		RemindAcitvity remind = Robolectric.buildActivity(RemindAcitvity.class, pick).setup().get();
		remind.findViewById(R.id.remind_1month).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(remind.isFinishing());
		assertEquals(30, stored.getGalreVanUpdateInterval());
		assertEquals(String.format(settings.getString(R.string.reminder_self_update),
				settings.getString(R.string.reminder_monthly)), text(R.id.setting_selfupdate_cycle));
	}

	@Test
	public void maxDownloadsArePickedFromTheDialog() {
		settings.findViewById(R.id.max_download_num).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.select_page_list);
		shadowOf(list).performItemClick(4);
		assertFalse(dialog.isShowing());
		assertEquals(5, stored.getMaxDownloadNum());
		assertEquals("5", text(R.id.max_download_num_text));
	}

	@Test
	public void clearCacheEmptiesTheDownloadsAndResetsTheGuide() throws Exception {
		File downloads = new File(Environment.getExternalStorageDirectory(), "GalreVanAssistant/download");
		downloads.mkdirs();
		File apk = new File(downloads, "old.apk");
		apk.createNewFile();
		stored.setFirstGuide(1);
		stored.setMainBg(2);
		settings.findViewById(R.id.clear_cache).performClick();
		for (int i = 0; i < 100 && !settings.getString(R.string.clear_cache_ok).equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(settings.getString(R.string.clear_cache_ok), ShadowToast.getTextOfLatestToast());
		assertFalse(apk.exists());
		assertEquals(-1, stored.getFirstGuide());
		assertEquals(-1, stored.getMainBg());
	}
}
