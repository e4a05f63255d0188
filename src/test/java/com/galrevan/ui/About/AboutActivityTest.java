package com.galrevan.ui.About;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import com.galrevan.R;
import com.galrevan.ui.MenuShots;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AboutActivityTest {

	@Test
	public void linksOpenTheirAddressesAndTheNotesOpenIntroduce() throws Exception {
		ShadowBuild.setManufacturer("ZTE");
		Intent menu = new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, menu).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		MenuShots.save(about, "about");

		about.findViewById(R.id.about_request_url_1).performClick();
		Intent link = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(about.getString(R.string.about_request_text_1), link.getDataString());

		about.findViewById(R.id.apk_version_introduce_Id).performClick();
		Intent notes = shadowOf(about).getNextStartedActivity();
		assertEquals(IntroduceActivity.class.getName(), notes.getComponent().getClassName());

		IntroduceActivity introduce = Robolectric.buildActivity(IntroduceActivity.class, notes).setup().visible().get();
		MenuShots.save(introduce, "introduce");
		String[] bugs = introduce.getResources().getStringArray(R.array.about_bug_text);
		String shown = ((TextView) introduce.findViewById(R.id.bug_real_text)).getText().toString();
		assertTrue(shown, shown.startsWith("1. " + bugs[0] + "\n2. "));
		assertTrue(shown, shown.endsWith(bugs.length + ". " + bugs[bugs.length - 1]));
	}
}
