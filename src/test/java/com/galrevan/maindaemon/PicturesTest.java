package com.galrevan.maindaemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;

import com.galrevan.ShadowMediaScanner;
import com.galrevan.stub.DesktopClient;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMediaScanner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturesTest {
	private PcLink link;

	@Before
	public void start() throws Exception {
		link = new PcLink();
	}

	@After
	public void stop() {
		link.stop();
	}

	static File png(String dir, String name) throws Exception {
		File d = new File(Environment.getExternalStorageDirectory(), dir);
		d.mkdirs();
		File f = new File(d, name);
		try (FileOutputStream o = new FileOutputStream(f)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		return f;
	}

	@Test
	public void addListGroupThumbnailDelete() throws Exception {
		File photo = png("DCIM", "beach.png");
		try (DesktopClient pc = link.connect()) {
			JSONObject added = pc.request(7, 4, new JSONObject().put("Path", photo.getPath()).toString());
			assertEquals(0, added.getInt("ResultCode"));
			JSONObject pic = new JSONObject(added.getString("Data"));
			assertEquals("beach.png", pic.getString("Name"));
			int pid = pic.getInt("Pid");

			JSONObject list = new JSONObject(pc.request(7, 1, "{\"Start\":1,\"Count\":20}").getString("Data"));
			assertEquals(1, list.getJSONArray("Pictures").length());
			assertEquals(photo.getPath(), list.getJSONArray("Pictures").getJSONObject(0).getString("Path"));
			assertTrue(list.getBoolean("end"));

			JSONArray groups = new JSONObject(pc.request(7, 6, "{}").getString("Data")).getJSONArray("Groups");
			assertEquals("DCIM", groups.getJSONObject(0).getString("Name"));
			assertEquals(1, groups.getJSONObject(0).getInt("Count"));

			JSONObject thumbs = new JSONObject(pc.request(7, 2, "{\"Pids\":[" + pid + "]}").getString("Data"));
			assertEquals(pid, thumbs.getJSONArray("Thumbnails").getJSONObject(0).getInt("Pid"));
			assertTrue(thumbs.getJSONArray("Thumbnails").getJSONObject(0).getString("Thumbnail").length() > 100);

			JSONObject deleted = new JSONObject(pc.request(7, 3, "{\"Pids\":[" + pid + "]}").getString("Data"));
			assertEquals(1, deleted.getInt("Count"));
			assertFalse(photo.exists());
			list = new JSONObject(pc.request(7, 1, "{\"Start\":1,\"Count\":20}").getString("Data"));
			assertEquals(0, list.getJSONArray("Pictures").length());

			JSONObject missing = pc.request(7, 4, "{\"Path\":\"/sdcard/none.png\"}");
			assertEquals(1, missing.getInt("ResultCode"));
		}
	}
}
