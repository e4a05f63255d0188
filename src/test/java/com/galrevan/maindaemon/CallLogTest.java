package com.galrevan.maindaemon;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.provider.CallLog.Calls;

import com.galrevan.stub.DesktopClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallLogTest {
	private PcLink link;

	@Before
	public void start() throws Exception {
		link = new PcLink();
		String[] numbers = { "5550001", "5550002", "5550003" };
		for (int i = 0; i < numbers.length; i++) {
			ContentValues v = new ContentValues();
			v.put(Calls.NUMBER, numbers[i]);
			v.put(Calls.DATE, 1700000000000L + i * 60000L);
			v.put(Calls.DURATION, 30 + i);
			v.put(Calls.TYPE, Calls.INCOMING_TYPE + i);
			v.put(Calls.CACHED_NAME, "Caller " + i);
			link.app.getContentResolver().insert(Calls.CONTENT_URI, v);
		}
	}

	@After
	public void stop() {
		link.stop();
	}

	@Test
	public void listAddDeleteClear() throws Exception {
		try (DesktopClient pc = link.connect()) {
			JSONObject page = new JSONObject(pc.request(10, 1, "{\"Offset\":1,\"Count\":2}").getString("Data"));
			JSONArray logs = page.getJSONArray("CallLogs");
			assertEquals(2, logs.length());
			assertEquals(0, page.getInt("Completed"));
			JSONObject rest = new JSONObject(pc.request(10, 1, "{\"Offset\":3,\"Count\":2}").getString("Data"));
			assertEquals(1, rest.getJSONArray("CallLogs").length());
			assertEquals(1, rest.getInt("Completed"));

			JSONObject call = new JSONObject().put("Number", "5559999").put("Date", "1700000500000")
					.put("Duration", 12).put("Type", Calls.OUTGOING_TYPE).put("SIMId", 0).put("SIMInfo", 0);
			JSONObject added = pc.request(10, 3, new JSONObject().put("CallLogs", new JSONArray().put(call)).toString());
			JSONObject saved = new JSONObject(added.getString("Data")).getJSONArray("CallLogs").getJSONObject(0);
			assertEquals("5559999", saved.getString("Number"));
			assertEquals(12, saved.getInt("Duration"));

			JSONObject del = pc.request(10, 2, "{\"IDs\":[" + saved.getInt("ID") + "]}");
			assertEquals(0, del.getInt("ResultCode"));
			assertEquals(1, pc.request(10, 2, "{\"IDs\":[" + saved.getInt("ID") + "]}").getInt("ResultCode"));
			assertEquals(3, pc.request(10, 2, "{}").getInt("ResultCode"));

			JSONObject cleared = new JSONObject(pc.request(10, 4, "{}").getString("Data"));
			assertEquals(3, cleared.getInt("DeletedNumbers"));
		}
	}
}
