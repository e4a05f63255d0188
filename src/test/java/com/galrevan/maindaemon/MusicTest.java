package com.galrevan.maindaemon;

import static com.galrevan.maindaemon.PcLink.data;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.provider.MediaStore;

import com.galrevan.ShadowMediaScanner;
import com.galrevan.stub.DesktopClient;

import java.io.File;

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
public class MusicTest {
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
	public void addListPlaylistRingtoneDelete() throws Exception {
		File song = PcLink.mediaFile("Music", "song.mp3", 2048);
		try (DesktopClient pc = link.connect()) {
			JSONObject music = data(pc.request(6, 2, new JSONObject().put("OperateType", 0).put("Path", song.getPath()).toString())).getJSONObject("Music");
			assertEquals("song", music.getString("Title"));
			int id = music.getInt("MusicID");

			JSONArray list = data(pc.request(6, 1, "{\"Start\":1,\"Count\":20,\"StorageLocation\":2}")).getJSONArray("Musics");
			assertEquals(1, list.length());
			assertEquals(song.getPath(), list.getJSONObject(0).getString("Path"));

			int pl = data(pc.request(6, 7, "{\"OperateType\":0,\"Playlist\":{\"PlaylistID\":0,\"Name\":\"Road\"}}")).getInt("PlaylistID");
			JSONArray playlists = data(pc.request(6, 6, "{}")).getJSONArray("Playlists");
			assertEquals("Road", playlists.getJSONObject(playlists.length() - 1).getString("Name"));
			data(pc.request(6, 10, "{\"OperateType\":0,\"PlaylistMember\":{\"PlaylistMemberID\":0,\"MusicID\":" + id
					+ ",\"PlaylistID\":" + pl + ",\"PlayOrder\":1}}"));
			JSONArray members = data(pc.request(6, 9, "{\"PlaylistID\":" + pl + "}")).getJSONArray("PlaylistMembers");
			assertEquals(1, members.length());
			assertEquals(id, members.getJSONObject(0).getInt("MusicID"));

			data(pc.request(6, 5, "{\"DefaultMusicType\":1,\"MusicID\":" + id + "}"));
			assertEquals(id, data(pc.request(6, 4, "{\"DefaultMusicType\":1}")).getJSONObject("DefaultMusic").getJSONObject("Music").getInt("MusicID"));

			assertEquals(1, data(pc.request(6, 3, "{\"MusicIdList\":[" + id + "]}")).getInt("DelCount"));
			assertEquals(0, data(pc.request(6, 1, "{\"Start\":1,\"Count\":20,\"StorageLocation\":2}")).getJSONArray("Musics").length());

			assertEquals(-1, pc.request(6, 99, "{}").getInt("ResultCode"));
		}
	}

	@Test
	public void secondModifyBeforeFirstScanEndsBothAnswered() throws Exception {
		String a = PcLink.mediaFile("Music", "first.mp3", 2048).getPath();
		String b = PcLink.mediaFile("Music", "second.mp3", 2048).getPath();
		try (DesktopClient pc = link.connect()) {
			// the second request goes out before the first one's scan has answered
			pc.sendRequest(6, 2, new JSONObject().put("OperateType", 0).put("Path", a).toString());
			pc.sendRequest(6, 2, new JSONObject().put("OperateType", 0).put("Path", b).toString());
			for (int i = 0; i < 2; i++) {
				JSONObject answer = pc.complete(pc.readType(6, 2));
				assertEquals(answer.toString(), 2, answer.getInt("MessageID"));
			}
		}
	}

	@Test
	public void musicPagesRunFromInternalIntoExternal() throws Exception {
		ContentValues ring = new ContentValues();
		ring.put(MediaStore.Audio.Media.TITLE, "ring");
		ring.put(MediaStore.Audio.Media.DATA, "/system/media/audio/ring.ogg");
		link.app.getContentResolver().insert(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, ring);
		try (DesktopClient pc = link.connect()) {
			for (String name : new String[] {"a", "b", "c"}) {
				String path = PcLink.mediaFile("Music", name + ".mp3", 2048).getPath();
				data(pc.request(6, 2, new JSONObject().put("OperateType", 0).put("Path", path).toString()));
			}
			JSONObject first = data(pc.request(6, 13, "{\"Start\":1,\"Count\":2,\"Type\":1}"));
			assertEquals("ring", first.getJSONArray("Musics").getJSONObject(0).getString("Title"));
			assertEquals("a", first.getJSONArray("Musics").getJSONObject(1).getString("Title"));
			assertEquals(false, first.getBoolean("end"));
			JSONObject second = data(pc.request(6, 13, "{\"Start\":3,\"Count\":2,\"Type\":1}"));
			assertEquals(2, second.getJSONArray("Musics").length());
			assertEquals("b", second.getJSONArray("Musics").getJSONObject(0).getString("Title"));
			assertEquals(true, second.getBoolean("end"));
		}
	}
}
