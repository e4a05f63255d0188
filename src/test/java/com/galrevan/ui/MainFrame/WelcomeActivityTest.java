package com.galrevan.ui.MainFrame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.galrevan.R;
import com.galrevan.common.utils.AppSettings;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	private static void wait(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** First run: splash, guide, device name, then the main screen. */
	@Test
	public void firstRunGoesThroughGuideAndDeviceName() {
		WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(View.GONE, a.findViewById(R.id.main_guide_layout).getVisibility());
		wait(1400);
		assertEquals(View.VISIBLE, a.findViewById(R.id.main_guide_layout).getVisibility());
		assertEquals(1, new AppSettings(a).getFirstGuide());

		ViewPager pager = (ViewPager) a.findViewById(R.id.guide_viewPaper);
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3);
		wait(500);
		assertEquals(View.GONE, a.findViewById(R.id.main_guide_layout).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.devicenamelayout).getVisibility());

		((EditText) a.findViewById(R.id.devicenameedit)).setText("Kitchen phone");
		a.findViewById(R.id.devicenamestart).performClick();
		assertEquals("Kitchen phone", new AppSettings(a).getDeviceName());
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MainFrameActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	/** zh-CN guide: its start button skips to the device name form. */
	@Test
	public void zhCnStartButtonSkipsToDeviceName() {
		java.util.Locale old = java.util.Locale.getDefault();
		java.util.Locale.setDefault(java.util.Locale.SIMPLIFIED_CHINESE);
		try {
			WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			wait(1400);
			ViewPager pager = (ViewPager) a.findViewById(R.id.guide_viewPaper);
			assertEquals(5, pager.getAdapter().getCount());
			a.findViewById(R.id.btn_start_logo).performClick();
			assertEquals(View.GONE, a.findViewById(R.id.main_guide_layout).getVisibility());
			assertEquals(View.VISIBLE, a.findViewById(R.id.devicenamelayout).getVisibility());
		} finally {
			java.util.Locale.setDefault(old);
		}
	}

	/** Later runs: the splash goes straight to the main screen. */
	@Test
	public void laterRunGoesToMainScreen() {
		new AppSettings(RuntimeEnvironment.getApplication()).setFirstGuide(1);
		WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		wait(1400);
		assertEquals(View.GONE, a.findViewById(R.id.main_guide_layout).getVisibility());
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MainFrameActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	/** Leaving the splash before it ends opens no main screen afterwards. */
	@Test
	public void backOnSplashOpensNothing() {
		new AppSettings(RuntimeEnvironment.getApplication()).setFirstGuide(1);
		WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		a.onBackPressed();
		assertTrue(a.isFinishing());
		wait(1400);
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}
}
