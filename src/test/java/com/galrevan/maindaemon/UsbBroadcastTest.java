package com.galrevan.maindaemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galrevan.stub.DesktopClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class UsbBroadcastTest {
	private PcLink link;

	@Before
	public void start() throws Exception {
		link = new PcLink(false);
	}

	@Test
	public void theUsbBroadcastStartsTheServiceAndTheStopBroadcastStopsIt() throws Exception {
		// the receiver's state lives as long as the app's process: a new process starts without it
		for (String f : new String[] { "bServiceEnable", "iServicePID" }) {
			java.lang.reflect.Field field = GalreVanServiceReceiver.class.getDeclaredField(f);
			field.setAccessible(true);
			field.set(null, f.equals("iServicePID") ? (Object) (-1) : (Object) false);
		}
		link.app.sendBroadcast(new Intent("android.intent.action.GalreVan_Server_Usb_Connected"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(link.app).getNextStartedService();
		assertEquals(GalreVanService.class.getName(), started.getComponent().getClassName());
		assertEquals(0, started.getIntExtra("GalreVanTaskType", -1));
		ServiceController<GalreVanService> service = Robolectric.buildService(GalreVanService.class, started).create().startCommand(0, 1);
		try (DesktopClient pc = link.connect()) {
			SessionTest.waitStatus(0);
			link.app.sendBroadcast(new Intent("NotifyGalreVanServiceStop"));
			shadowOf(Looper.getMainLooper()).idle();
			Intent stopped;
			boolean main = false;
			while ((stopped = shadowOf(link.app).getNextStoppedService()) != null)
				main |= GalreVanService.class.getName().equals(stopped.getComponent().getClassName());
			assertTrue(main);
			service.destroy();
			SessionTest.waitStatus(1);
		}
	}

}
