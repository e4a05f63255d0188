package com.talletia.DualModeSignal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class DualModeSignalTest {

	@Test
	public void eachSubscriptionGetsItsOwnListener() {
		Context app = RuntimeEnvironment.getApplication();
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		TelephonyManager sim1 = Shadow.newInstanceOf(TelephonyManager.class);
		TelephonyManager sim2 = Shadow.newInstanceOf(TelephonyManager.class);
		shadowOf(tm).setTelephonyManagerForSubscriptionId(0, sim1);
		shadowOf(tm).setTelephonyManagerForSubscriptionId(1, sim2);

		DualModeSignal signal = DualModeSignal.getInstance(app);
		PhoneStateListener first = shadowOf(sim1).getListener();
		assertNotNull(first);
		assertNotSame(first, shadowOf(sim2).getListener());
		assertNull(shadowOf(tm).getListener());
		assertEquals(0, signal.getRssi(1));
	}
}
