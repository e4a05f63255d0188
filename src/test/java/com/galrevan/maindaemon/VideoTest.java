package com.galrevan.maindaemon;

import static org.junit.Assert.assertEquals;


import com.galrevan.ShadowMediaScanner;
import com.galrevan.stub.DesktopClient;

import java.io.File;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMediaScanner.class)
public class VideoTest {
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
	public void addListThumbnailDelete() throws Exception {
		File clip = PcLink.mediaFile("Movies", "clip.mp4", 4096);
		try (DesktopClient pc = link.connect()) {
			JSONObject added = pc.request(8, 4, new JSONObject().put("Path", clip.getPath()).toString());
			assertEquals(0, added.getInt("ResultCode"));
			JSONObject video = new JSONObject(added.getString("Data"));
			assertEquals(4096, video.getInt("Size"));
			int vid = video.getInt("Vid");

			JSONObject list = new JSONObject(pc.request(8, 1, "{\"Start\":1,\"Count\":20}").getString("Data"));
			JSONArray videos = list.getJSONArray("Vedios");
			assertEquals(1, videos.length());
			assertEquals(clip.getPath(), videos.getJSONObject(0).getString("Path"));
			assertEquals(true, list.getBoolean("end"));

			JSONObject thumbs = new JSONObject(pc.request(8, 2, "{\"Vids\":[" + vid + "]}").getString("Data"));
			assertEquals(vid, thumbs.getJSONArray("Thumbnails").getJSONObject(0).getInt("Vid"));

			assertEquals(1, new JSONObject(pc.request(8, 3, "{\"Vids\":[" + vid + "]}").getString("Data")).getInt("Count"));
			assertEquals(0, new JSONObject(pc.request(8, 1, "{\"Start\":1,\"Count\":20}").getString("Data")).getJSONArray("Vedios").length());

			JSONObject missing = pc.request(8, 4, "{\"Path\":\"/sdcard/none.mp4\"}");
			assertEquals(1, missing.getInt("ResultCode"));
		}
	}

	@Test
	public void anAfternoonVideoKeepsItsHour() throws Exception {
		File clip = PcLink.mediaFile("Movies", "walk.mp4", 1024);
		clip.setLastModified(new GregorianCalendar(2024, 4, 6, 15, 30, 0).getTimeInMillis());
		try (DesktopClient pc = link.connect()) {
			JSONObject added = pc.request(8, 4, new JSONObject().put("Path", clip.getPath()).toString());
			assertEquals("2024-05-06 15:30:00", new JSONObject(added.getString("Data")).getString("Date"));
			JSONObject list = new JSONObject(pc.request(8, 1, "{\"Start\":1,\"Count\":20}").getString("Data"));
			assertEquals("2024-05-06 15:30:00", list.getJSONArray("Vedios").getJSONObject(0).getString("Date"));
		}
	}

	@Test
	public void anAddWithoutAPathIsAnswered() throws Exception {
		try (DesktopClient pc = link.connect()) {
			assertEquals(-1, pc.request(8, 4, "{}").getInt("ResultCode"));
		}
	}
}
