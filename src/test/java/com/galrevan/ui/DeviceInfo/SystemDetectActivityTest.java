package com.galrevan.ui.DeviceInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;
import com.galrevan.R;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SystemDetectActivityTest {

	private static void waitFor(BooleanSupplier done, int ms) throws InterruptedException {
		for (int i = 0; i < ms / 50 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void battery(int level) {
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra("level", level).putExtra("voltage", 4100).putExtra("temperature", 310)
				.putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING));
	}

	@Test
	public void showsDeviceValuesAndRefreshesTheBattery() throws Exception {
		ReflectionHelpers.setStaticField(Build.class, "MODEL", "Pixel Test");
		// a phone holds the allowed location providers in its settings
		Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.System.LOCATION_PROVIDERS_ALLOWED, "gps,network");
		battery(57);
		final SystemDetectActivity a = Robolectric.buildActivity(SystemDetectActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.system_check);
		waitFor(() -> list.getAdapter() != null && a.myAdapter.getCount() > 6, 10000);
		assertTrue(((TextView) a.findViewById(R.id.logoInfo)).getText().toString().contains("Pixel Test"));
		assertTrue((String) a.myAdapter.listData.get(6).get("systemInfo"), ((String) a.myAdapter.listData.get(6).get("systemInfo")).contains("Level: 57%"));

		battery(42); // the 5 s refresh picks up the new level
		waitFor(() -> ((String) a.myAdapter.listData.get(6).get("systemInfo")).contains("Level: 42%---Charging"), 12000);
		assertTrue(((String) a.myAdapter.listData.get(6).get("systemInfo")).startsWith("Voltage: 4100 mv"));
		assertTrue(((String) a.myAdapter.listData.get(6).get("systemInfo")).contains("Level: 42%---Charging"));
		assertEquals("Device info", ((TextView) a.findViewById(R.id.title_Info)).getText().toString());

		list.performItemClick(null, 1, 1); // the storage row opens the hardware usage dialog
		ListView usage = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.progress_list);
		assertEquals(6, usage.getAdapter().getCount());
		assertEquals(R.drawable.main_info_battery, a.progressBarAdapter.listData.get(4).get("prohard_image"));
		assertTrue(((String) a.progressBarAdapter.listData.get(4).get("prohardInfo")).contains("Level: 42%"));
	}

	@Test
	public void locationLineIsOffWhenNoProvidersAreStored() {
		LoadMainInfo info = new LoadMainInfo(RuntimeEnvironment.getApplication());
		assertEquals("Off", new GpsStatusListener(info).getLocationStatusText());
	}

	@Test
	public void sensorLinesTellEachSensorOfItsOwn() {
		android.content.Context app = RuntimeEnvironment.getApplication();
		android.hardware.SensorManager sm = (android.hardware.SensorManager) app.getSystemService(android.content.Context.SENSOR_SERVICE);
		shadowOf(sm).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_MAGNETIC_FIELD));
		shadowOf(sm).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_LINEAR_ACCELERATION));
		String sensors = (String) new LoadMainInfo(app).getSensorInfo(app).get("systemInfo");
		assertTrue(sensors, sensors.contains("Magnetic field:  Supported"));
		assertTrue(sensors, sensors.contains("Rotation:  Not supported"));
	}
}
