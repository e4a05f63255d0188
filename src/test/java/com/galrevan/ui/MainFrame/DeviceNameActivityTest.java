package com.galrevan.ui.MainFrame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import com.galrevan.R;
import com.galrevan.common.utils.AppSettings;
import com.galrevan.ui.MenuShots;
import com.galrevan.ui.ShareManager.NeighbourUtil;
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
public class DeviceNameActivityTest {

	@Test
	public void theNewNameIsSavedFromSettings() throws Exception {
		Intent fromSettings = new Intent(RuntimeEnvironment.getApplication(), DeviceNameActivity.class)
				.putExtra("device_name_setting", 0);
		DeviceNameActivity rename = Robolectric.buildActivity(DeviceNameActivity.class, fromSettings).setup().visible().get();
		EditText name = (EditText) rename.findViewById(R.id.devicenameedit);
		assertEquals(NeighbourUtil.getDeviceName(rename), name.getText().toString());
		assertEquals(View.VISIBLE, rename.findViewById(R.id.devicenameback).getVisibility());
		assertEquals(rename.getString(R.string.devicenameconfirm), ((Button) rename.findViewById(R.id.devicenamestart)).getText());

		CheckBox experience = (CheckBox) rename.findViewById(R.id.isuserexperience);
		experience.performClick();
		assertEquals(experience.isChecked(), new AppSettings(rename).isUserExperience());
		assertFalse(rename.isFinishing());

		name.setText("Living room phone");
		MenuShots.save(rename, "devicename");
		rename.findViewById(R.id.devicenamestart).performClick();
		assertEquals("Living room phone", NeighbourUtil.getDeviceName(rename));
		assertTrue(rename.isFinishing());
	}
}
