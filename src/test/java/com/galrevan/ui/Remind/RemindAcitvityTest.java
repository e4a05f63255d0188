package com.galrevan.ui.Remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import com.galrevan.R;
import com.galrevan.common.utils.AppSettings;
import com.galrevan.ui.AppManager.AppMainActivity;
import com.galrevan.ui.MenuShots;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RemindAcitvityTest {

	/** Opened from the app-update notification: no flag, the update count as the tab. */
	@Test
	public void fromTheNotificationTheAppUpdateIntervalIsShownAndSaved() throws Exception {
		AppSettings stored = new AppSettings(RuntimeEnvironment.getApplication());
		stored.setTimeInterval(7);
		stored.setSelfUpdateFrequence(1);
		Intent notification = new Intent(RuntimeEnvironment.getApplication(), RemindAcitvity.class)
				.putExtra("APP_MANAGER_CURRENT_TAB", 3);
		RemindAcitvity remind = Robolectric.buildActivity(RemindAcitvity.class, notification).setup().visible().get();
		assertTrue(((CheckBox) remind.findViewById(R.id.remind_1week_checkBox)).isChecked());
		MenuShots.save(remind, "remind");

		remind.findViewById(R.id.remind_1month).performClick();
		remind.findViewById(R.id.app_remind_ensure).performClick();
		assertEquals(30, stored.getUpdateInterval());
		assertEquals(1, stored.getGalreVanUpdateInterval());
		Intent next = shadowOf(remind).getNextStartedActivity();
		assertEquals(AppMainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("APP_MANAGER_CURRENT_TAB", 0));
		assertTrue(remind.isFinishing());
	}
}
