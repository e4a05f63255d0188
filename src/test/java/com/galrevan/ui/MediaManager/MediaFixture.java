package com.galrevan.ui.MediaManager;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import com.galrevan.AppHost;
import com.galrevan.HostProviders;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * What a phone holds for the media tests: files on the mounted external storage and their rows in
 * the media store (the host's stand-in provider), with the columns the screens read.
 */
public final class MediaFixture {

	private MediaFixture() {
	}

	public static void phone() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		HostProviders.install();
		AppHost.embeddedActivities();
		AppHost.graphicsRuntime();
	}

	public static String song(String name, String album, long ms) throws Exception {
		File f = file("Music/" + name, 2048);
		ContentValues v = row(f, "audio/mpeg");
		v.put(MediaStore.Audio.Media.DURATION, ms);
		v.put(MediaStore.Audio.Media.ALBUM, album);
		v.put(MediaStore.Audio.Media.ALBUM_ID, album.hashCode() & 0xffff);
		v.put(MediaStore.Audio.Media.ARTIST, "Band");
		insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
		return f.getPath();
	}

	public static String video(String name, long ms) throws Exception {
		File f = file("Movies/" + name, 4096);
		ContentValues v = row(f, "video/mp4");
		v.put(MediaStore.Video.Media.DURATION, ms);
		v.put(MediaStore.Video.Media.DESCRIPTION, "");
		v.put(MediaStore.Video.Media.ALBUM, "");
		v.put(MediaStore.Video.Media.ARTIST, "");
		insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
		return f.getPath();
	}

	/** A small PNG at dir/name on the external storage, e.g. dir "DCIM/Camera". */
	public static String picture(String dir, String name, int color) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), dir + "/" + name);
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream o = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		ContentValues v = row(f, "image/png");
		v.put(MediaStore.Images.Media.DATE_TAKEN, f.lastModified());
		insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		return f.getPath();
	}

	public static int rows(Uri uri, String path) {
		android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null,
				MediaStore.MediaColumns.DATA + "=?", new String[] { path }, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	private static File file(String rel, int size) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), rel);
		f.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(f)) {
			o.write(new byte[size]);
		}
		return f;
	}

	private static ContentValues row(File f, String mime) {
		ContentValues v = new ContentValues();
		String name = f.getName();
		v.put(MediaStore.MediaColumns.DATA, f.getPath());
		v.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
		v.put(MediaStore.MediaColumns.TITLE, name.substring(0, name.lastIndexOf('.')));
		v.put(MediaStore.MediaColumns.SIZE, f.length());
		v.put(MediaStore.MediaColumns.MIME_TYPE, mime);
		v.put(MediaStore.MediaColumns.DATE_ADDED, f.lastModified() / 1000);
		v.put(MediaStore.MediaColumns.DATE_MODIFIED, f.lastModified() / 1000);
		return v;
	}

	private static void insert(Uri uri, ContentValues v) {
		RuntimeEnvironment.getApplication().getContentResolver().insert(uri, v);
	}

	/**
	 * Lets the screens' worker threads (loading, deleting, thumbnails) finish and the main looper
	 * run what they post: returns once both have been quiet for a moment (at most 10 s).
	 */
	public static void settle() throws InterruptedException {
		int quiet = 0;
		for (int i = 0; i < 400 && quiet < 4; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
			quiet = busy() ? 0 : quiet + 1;
		}
	}

	private static boolean busy() {
		if (!shadowOf(Looper.getMainLooper()).isIdle()) return true;
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			if (t.getKey() == Thread.currentThread()) continue;
			for (StackTraceElement f : t.getValue()) {
				String c = f.getClassName();
				if (c.startsWith("com.galrevan.ui.MediaManager.") || c.startsWith("com.galrevan.ui.Transfer.")) return true;
			}
		}
		return false;
	}

	/** A view of an embedded page (its own window, so the screen's findViewById skips it). */
	public static View inPage(ViewGroup pager, int id) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View v = pager.getChildAt(i).findViewById(id);
			if (v != null) return v;
		}
		return null;
	}
}
