package com.galrevan.maindaemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentValues;
import android.os.Environment;
import android.provider.Settings;

import com.galrevan.common.utils.DirectoryManager;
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
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilesSdSettingsTest {
	private PcLink link;

	@Before
	public void start() throws Exception {
		link = new PcLink();
	}

	@After
	public void stop() {
		link.stop();
	}

	@Test
	public void filesListDeleteAndAMissingFile() throws Exception {
		File dir = DirectoryManager.getOrCreateDir(DirectoryManager.getGalreVanDir(link.app), "Picture");
		File photo = new File(dir, "a.jpg");
		try (FileOutputStream o = new FileOutputStream(photo)) {
			o.write(new byte[300]);
		}
		try (DesktopClient pc = link.connect()) {
			JSONArray files = new JSONObject(pc.request(9, 1, "{\"Type\":\"Picture\"}").getString("Data")).getJSONArray("Result");
			assertEquals(1, files.length());
			assertEquals("a.jpg", files.getJSONObject(0).getString("Name"));
			assertEquals(300, files.getJSONObject(0).getInt("Size"));

			assertEquals("true", new JSONObject(pc.request(9, 2, "{\"Path\":\"Picture/a.jpg\"}").getString("Data")).getString("Result"));
			assertFalse(photo.exists());
			assertEquals("false", new JSONObject(pc.request(9, 2, "{\"Path\":\"Picture/a.jpg\"}").getString("Data")).getString("Result"));
			assertFalse(photo.exists());

			JSONObject types = new JSONObject(pc.request(9, 3, "{}").getString("Data"));
			assertEquals("mp4", types.getJSONArray("Video").getString(0));
			assertEquals(-1, pc.request(9, 7, "{}").getInt("ResultCode"));
		}
	}

	@Test
	public void sdStatus() throws Exception {
		try (DesktopClient pc = link.connect()) {
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
			assertEquals("removed", new JSONObject(pc.request(11, 1, "{}").getString("Data")).getString("SDStatus"));
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			assertEquals("mounted", new JSONObject(pc.request(11, 1, "{}").getString("Data")).getString("SDStatus"));
		}
	}

	@Test
	public void settingsListAndUpdate() throws Exception {
		ContentValues v = new ContentValues();
		v.put("name", "screen_off_timeout");
		v.put("value", "30000");
		link.app.getContentResolver().insert(Settings.System.CONTENT_URI, v);
		try (DesktopClient pc = link.connect()) {
			JSONArray list = new JSONObject(pc.request(12, 1, "{}").getString("Data")).getJSONArray("SystemList");
			assertEquals("screen_off_timeout", list.getJSONObject(0).getString("Name"));
			assertEquals("30000", list.getJSONObject(0).getString("Value"));
			int id = list.getJSONObject(0).getInt("SystemID");

			String change = "{\"OperateType\":0,\"SystemList\":[{\"SystemID\":" + id + ",\"Name\":\"screen_off_timeout\",\"Value\":\"60000\"}]}";
			assertEquals(1, new JSONObject(pc.request(12, 2, change).getString("Data")).getInt("UpdateCount"));
			list = new JSONObject(pc.request(12, 1, "{}").getString("Data")).getJSONArray("SystemList");
			assertEquals("60000", list.getJSONObject(0).getString("Value"));
		}
	}
}
