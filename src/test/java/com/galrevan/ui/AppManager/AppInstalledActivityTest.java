package com.galrevan.ui.AppManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import com.galrevan.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class AppInstalledActivityTest {

	private static String names(AppInstalledAdapter a) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.getCount(); i++) sb.append(a.getItem(i).getAppName()).append(' ');
		return sb.toString().trim();
	}

	@Test
	public void listsUserAppsSortsBySizeAndUninstallsTheSelection() throws Exception {
		InstalledApps.installSample();
		AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
		final AppInstalledActivity installed = TabChild.<AppInstalledActivity>start(main, "installed").get();
		AppMoveActivityTest.waitFor(() -> installed.appInstalledAdapter != null);
		assertEquals("Atlas Notes Radio", names(installed.appInstalledAdapter));

		installed.findViewById(R.id.app_manager_sort).performClick();
		ListView orders = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		orders.performItemClick(null, 1, 1); // "By size": smallest APK first
		assertEquals("Radio Notes Atlas", names(installed.appInstalledAdapter));

		installed.appInstalledAdapter.updateCheckBox(0, true);
		installed.appInstalledAdapter.updateCheckBox(2, true);
		installed.findViewById(R.id.hidden_title_delete).performClick();
		java.util.Set<Uri> asked = new java.util.HashSet<>();
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			assertEquals(Intent.ACTION_DELETE, next.getAction());
			asked.add(next.getData());
		}
		assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(Uri.parse("package:org.sample.radio"),
				Uri.parse("package:org.sample.atlas"))), asked);
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox of the other stand-in server tests
	public void rowsOfAppsWithANewerVersionOfferTheUpdate() throws Exception {
		InstalledApps.updateServer();
		InstalledApps.install("com.example.notes", "Notes", 200, 1000000000000L, 0);
		InstalledApps.install("org.sample.atlas", "Atlas", 100, 1000000000000L, 0);
		InstalledApps.bindNetworkService();
		AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
		final AppInstalledActivity installed = TabChild.<AppInstalledActivity>start(main, "installed").get();
		AppMoveActivityTest.waitFor(() -> installed.appInstalledAdapter != null
				&& installed.appInstalledAdapter.hasNewestPackage(1), 15000);
		View notes = installed.appInstalledAdapter.getView(1, null, null);
		assertEquals(View.VISIBLE, notes.findViewById(R.id.update).getVisibility());
		assertEquals(View.GONE, notes.findViewById(R.id.uninstall).getVisibility());
		View atlas = installed.appInstalledAdapter.getView(0, null, null);
		assertEquals(View.VISIBLE, atlas.findViewById(R.id.uninstall).getVisibility());
	}
}
