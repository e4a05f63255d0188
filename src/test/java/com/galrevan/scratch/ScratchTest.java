package com.galrevan.scratch;

import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchTest {
	static String add(Uri uri, String name, String album, long dur) throws Exception {
		android.content.ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues v = new ContentValues();
		v.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
		v.put(MediaStore.MediaColumns.TITLE, name);
		v.put(MediaStore.Audio.Media.DURATION, dur);
		v.put(MediaStore.Audio.Media.ALBUM, album);
		v.put(MediaStore.Audio.Media.ARTIST, "Someone");
		v.put(MediaStore.Audio.Media.ALBUM_ID, album.hashCode() & 0xffff);
		v.put(MediaStore.MediaColumns.SIZE, 1234);
		Uri r = cr.insert(uri, v);
		Cursor c = cr.query(r, null, null, null, null);
		c.moveToFirst();
		String data = c.getString(c.getColumnIndex("_data"));
		File f = new File(data);
		f.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(f)) { o.write(new byte[1234]); }
		return data;
	}

	static void settle() throws Exception {
		for (int i = 0; i < 10; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(30); }
	}

	@Test
	public void music() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "one.mp3", "First", 185000);
		add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "two.mp3", "First", 65000);
		add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "three.mp3", "Second", 3725000);
		com.galrevan.AppHost.embeddedActivities();
		Activity a = Robolectric.buildActivity(com.galrevan.ui.MediaManager.audio.MusicManagerActivity.class).setup().visible().get();
		settle();
		shot(a, "music1");
		android.widget.ListView lv = (android.widget.ListView) ((android.support.v4.view.ViewPager) a.findViewById(com.galrevan.R.id.pager)).getChildAt(0);
		System.out.println("DBG lv " + lv + " " + lv.getCount());
		shot(a, "music1");
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		settle();
		shot(a, "music2");
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(1), 1, 1);
		settle();
		shot(a, "music3");
	}

	public static void shot(Activity a, String name) throws Exception {
		View root = a.getWindow().getDecorView();
		int w = 720, h = 1280;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		new File("target/shots").mkdirs();
		try (FileOutputStream o = new FileOutputStream("target/shots/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
	}
}
