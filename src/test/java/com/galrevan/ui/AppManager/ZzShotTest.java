package com.galrevan.ui.AppManager;

import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
public class ZzShotTest {
	static void shot(Activity a, String name) throws Exception {
		View root = a.getWindow().getDecorView();
		int w = 720, h = 1280;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream("/tmp/i10-" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
	}
	@Test
	public void shot() throws Exception {
		com.galrevan.stub.StandInServer.start(80);
		com.galrevan.stub.UpdateEndpoints.install();
		InstalledApps.installSample();
		InstalledApps.install("com.example.notes", "Notes", 200, 1000000000000L, 0, 1);
		InstalledApps.install("com.example.weather", "Weather", 100, 1000000000000L, 0, 1);
		android.app.Application app = RuntimeEnvironment.getApplication();
		android.content.Intent service = new android.content.Intent(app, com.galrevan.ui.Service.NetworkService.class);
		com.galrevan.ui.Service.NetworkService running = Robolectric.buildService(com.galrevan.ui.Service.NetworkService.class, service).create().get();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, new android.content.ComponentName(app, com.galrevan.ui.Service.NetworkService.class), running.onBind(service));
		AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
		final AppInstalledActivity ins = TabChild.<AppInstalledActivity>start(main, "installed").get();
		final AppUpdateActivity up = TabChild.<AppUpdateActivity>start(main, "update").get();
		final AppMoveActivity mv = TabChild.<AppMoveActivity>start(main, "move").get();
		AppMoveActivityTest.waitFor(() -> up.appUpdateAdapter.getCount() == 2, 10000);
		AppMoveActivityTest.waitFor(() -> false, 1500);
		shot(ins, "installed"); shot(up, "update"); shot(mv, "move");
		ins.appInstalledAdapter.updateCheckBox(0, true);
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		com.galrevan.ui.MediaManager.MediaFunction.setTitleState(ins.findViewById(com.galrevan.R.id.MediaAppInstalledFragmentTitle), 1);
		shot(ins, "installed-sel");
	}
}
