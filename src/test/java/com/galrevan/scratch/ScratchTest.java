package com.galrevan.scratch;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import com.galrevan.ui.MediaManager.MediaFixture;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScratchTest {
	@Test
	public void screens() throws Exception {
		MediaFixture.phone();
		MediaFixture.song("one.mp3", "First", 185000);
		MediaFixture.song("two.mp3", "First", 65000);
		MediaFixture.video("trip.mp4", 95000);
		MediaFixture.video("party.3gp", 3000);
		MediaFixture.picture("DCIM/Camera", "IMG_1.png", Color.RED);
		MediaFixture.picture("DCIM/Camera", "IMG_2.png", Color.GREEN);
		MediaFixture.picture("Pictures/Trip", "sea.png", Color.BLUE);
		MediaFixture.picture("Download", "map.png", Color.GRAY);
		Activity m = Robolectric.buildActivity(com.galrevan.ui.MediaManager.audio.MusicManagerActivity.class).setup().visible().get();
		MediaFixture.settle();
		shot(m, "music");
		ListView lv = ((com.galrevan.ui.MediaManager.audio.MusicManagerActivity) m).findViewById(com.galrevan.R.id.pager).findViewById(0);
		lv.getOnItemClickListener().onItemClick(lv, lv.getChildAt(0), 0, 0);
		MediaFixture.settle(); Thread.sleep(400); MediaFixture.settle();
		shot(m, "music_expanded");
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(1), 1, 1);
		MediaFixture.settle();
		shot(m, "music_selected");
		Activity v = Robolectric.buildActivity(com.galrevan.ui.MediaManager.video.VideoManagerActivity.class).setup().visible().get();
		MediaFixture.settle();
		shot(v, "video");
		Activity p = Robolectric.buildActivity(com.galrevan.ui.MediaManager.picture.PictureManagerActivity.class).setup().visible().get();
		MediaFixture.settle(); Thread.sleep(300); MediaFixture.settle();
		shot(p, "pictures");
		p.findViewById(com.galrevan.R.id.txt2).performClick();
		MediaFixture.settle(); Thread.sleep(400); MediaFixture.settle();
		shot(p, "pictures_other");
		Activity r = Robolectric.buildActivity(com.galrevan.ui.Transfer.ResourceSelectActivity.class).setup().visible().get();
		MediaFixture.settle();
		r.findViewById(com.galrevan.R.id.picture).performClick();
		MediaFixture.settle(); Thread.sleep(400); MediaFixture.settle();
		shot(r, "picker_pictures");
		r.findViewById(com.galrevan.R.id.music).performClick();
		MediaFixture.settle(); Thread.sleep(400); MediaFixture.settle();
		shot(r, "picker_music");
	}

	public static void shot(Activity a, String name) throws Exception {
		View root = a.getWindow().getDecorView();
		int w = 720, h = 1280;
		for (int i = 0; i < 3; i++) {
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		new File("target/shots").mkdirs();
		try (FileOutputStream o = new FileOutputStream("target/shots/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
		MediaFixture.settle();
		}
	}
}
