package com.galrevan.ui.AppManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import com.galrevan.R;
import com.galrevan.common.utils.AppSettings;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox of the other stand-in server tests, which holds their server
public class AppUpdateActivityTest {

	private static int row(AppUpdateAdapter a, String name) {
		for (int i = 0; i < a.getCount(); i++) if (name.equals(a.getAppName(i))) return i;
		return -1;
	}

	private static void tap(AppUpdateAdapter a, String name, int id) {
		View v = a.getView(row(a, name), null, null);
		v.findViewById(id).performClick();
	}

	@Test
	public void listsTheServersUpdatesIgnoresOneAndInstallsTheOther() throws Exception {
		InstalledApps.updateServer();
		InstalledApps.install("com.example.notes", "Notes", 200, 1000000000000L, 0, 1);
		InstalledApps.install("com.example.weather", "Weather", 100, 1000000000000L, 0, 1);
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // an SD card is in
		InstalledApps.bindNetworkService();
		AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
		final AppUpdateActivity update = TabChild.<AppUpdateActivity>start(main, "update").get();
		AppMoveActivityTest.waitFor(() -> update.appUpdateAdapter.getCount() == 2, 15000);
		assertEquals("Notes", update.appUpdateAdapter.getAppName(0));

		tap(update.appUpdateAdapter, "Weather", R.id.tv_app_ignore);
		assertEquals(1, update.appUpdateAdapter.getCount());
		assertEquals("Weather", update.appUpdateIgnoreAdapter.getAppName(0));
		assertEquals(0, new AppSettings(app, "spUpdateIgnoreRecord").getIntPref("com.example.weather"));

		tap(update.appUpdateAdapter, "Notes", R.id.app_update);
		final String install = app.getString(R.string.update_button_instal);
		AppMoveActivityTest.waitFor(() -> install.equals(update.appUpdateAdapter.getItem(0).getUpdateText()), 15000);
		shadowOf(app).clearNextStartedActivities();
		tap(update.appUpdateAdapter, "Notes", R.id.app_update);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertTrue(next.getData().getPath(), new File(next.getData().getPath()).length() > 0);
	}
}
