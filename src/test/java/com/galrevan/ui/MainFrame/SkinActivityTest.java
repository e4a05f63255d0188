package com.galrevan.ui.MainFrame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;
import com.galrevan.R;
import com.galrevan.common.utils.AppSettings;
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
public class SkinActivityTest {

	private static void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	@Test
	public void theChosenSkinIsSavedAndReturned() throws Exception {
		new AppSettings(RuntimeEnvironment.getApplication()).setMainBg(1);
		Intent menu = new Intent(RuntimeEnvironment.getApplication(), SkinActivity.class);
		SkinActivity skin = Robolectric.buildActivity(SkinActivity.class, menu).setup().visible().get();
		settle();
		GridView grid = (GridView) skin.findViewById(R.id.skin_gridView);
		assertTrue(grid.isShown());
		assertTrue(((CheckBox) grid.getChildAt(1).findViewById(R.id.check)).isChecked());
		assertNotNull(skin.adapter.images.get(4)); // thumbnails decoded at tile size
		MenuShots.save(skin, "skin");

		grid.performItemClick(grid.getChildAt(3), 3, 3);
		settle();
		assertEquals(3, new AppSettings(skin).getMainBg());
		assertEquals(SkinActivity.RESULT_CODE, shadowOf(skin).getResultCode());
		assertTrue(skin.isFinishing());

		// The main screen re-applies its background from the saved choice.
		FrameLayout mainScreen = new FrameLayout(skin);
		RelativeLayout bg = new RelativeLayout(skin);
		bg.setId(R.id.main_bg);
		mainScreen.addView(bg);
		new MainFrameBgManage().setDefaultMainFrameBg(skin, mainScreen);
		BitmapFactory.Options rgb565 = new BitmapFactory.Options();
		rgb565.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap chosen = BitmapFactory.decodeResource(skin.getResources(), R.drawable.main_bg_autumn, rgb565);
		assertEquals(chosen.getPixel(0, 0), ((BitmapDrawable) bg.getBackground()).getBitmap().getPixel(0, 0));
	}
}
