package com.galrevan.ui.AppManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;
import com.galrevan.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppMoveActivityTest {

	static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		waitFor(done, 2000);
	}

	static void waitFor(java.util.function.BooleanSupplier done, int ms) throws InterruptedException {
		for (int i = 0; i < ms / 20 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void listsMovableAppsAndOpensAppInfoForTheSelection() throws Exception {
		InstalledApps.installSample();
		AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
		final AppMoveActivity move = TabChild.<AppMoveActivity>start(main, "move").get();
		waitFor(() -> move.appSDcardToPhoneAdapter != null);
		// phone memory: Atlas, Notes (in name order); external storage: Radio; no system app
		assertEquals(2, move.appPhoneToSDcardAdapter.getCount());
		assertEquals("Atlas", move.appPhoneToSDcardAdapter.getItem(0).getAppName());
		assertEquals("Radio", move.appSDcardToPhoneAdapter.getItem(0).getAppName());
		assertEquals("To SD card(2)", ((TextView) move.findViewById(R.id.app_move_tosdcard)).getText().toString());

		move.appPhoneToSDcardAdapter.updateCheckBox(1, true);
		move.findViewById(R.id.hidden_title_delete).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
		assertEquals(Uri.parse("package:org.sample.notes"), next.getData());
		assertEquals(0, move.appPhoneToSDcardAdapter.getCheckedCount());
	}

	@Test
	public void packageBroadcastsKeepTheListsInStep() throws Exception {
		InstalledApps.installSample();
		AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
		final AppMoveActivity move = TabChild.<AppMoveActivity>start(main, "move").get();
		waitFor(() -> move.appSDcardToPhoneAdapter != null);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("org.sample.atlas");
		move.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:org.sample.atlas")));
		InstalledApps.install("org.sample.zebra", "Zebra", 10, 1000000000000L, 0);
		move.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.sample.zebra")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Notes", move.appPhoneToSDcardAdapter.getItem(0).getAppName());
		assertEquals("Zebra", move.appPhoneToSDcardAdapter.getItem(1).getAppName());
		assertEquals("To SD card(2)", ((TextView) move.findViewById(R.id.app_move_tosdcard)).getText().toString());
	}
}
