package com.galrevan.ui.AppManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;
import com.galrevan.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class AppMainActivityTest {

	private static String label(TabHost host, String tag) {
		return ((TextView) shadowOf(shadowOf(host).getSpecByTag(tag)).getIndicatorAsView()
				.findViewById(R.id.app_manager_tab_text)).getText().toString();
	}

	@Test
	public void opensOnTheUpdateTabWhenAskedAndHidesItOutsideZhCn() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppMainActivity.class)
				.putExtra(AppMainActivity.APP_MANAGER_CURRENT_TAB, 1);
		TabHost host = Robolectric.buildActivity(AppMainActivity.class, intent).setup().get().getTabHost();
		assertEquals("update", host.getCurrentTabTag());
		assertEquals(AppUpdateActivity.class.getName(),
				shadowOf(shadowOf(host).getSpecByTag("update")).getContentAsIntent().getComponent().getClassName());
		assertEquals("Installed", label(host, "installed"));

		RuntimeEnvironment.setQualifiers("en-rUS");
		host = Robolectric.buildActivity(AppMainActivity.class, intent).setup().get().getTabHost();
		assertEquals(null, shadowOf(host).getSpecByTag("update"));
		assertEquals("installed", host.getCurrentTabTag());
	}
}
