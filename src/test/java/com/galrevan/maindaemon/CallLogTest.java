package com.galrevan.maindaemon;

import static org.junit.Assert.assertEquals;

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
	}

	@After
	public void stop() {
		link.stop();
	}

	@Test
	public void addListDeleteClear() throws Exception {
		try (DesktopClient pc = link.connect()) {
			// a fresh phone: three calls in one request
			JSONArray calls = new JSONArray();
			for (int i = 0; i < 3; i++)
				calls.put(new JSONObject().put("Number", "555000" + i).put("Date", "17000000" + i + "0000").put("Duration", 30 + i)
						.put("Type", Calls.INCOMING_TYPE + i).put("SIMId", 0).put("SIMInfo", 0));
			JSONArray added = PcLink.data(pc.request(10, 3, new JSONObject().put("CallLogs", calls).toString())).getJSONArray("CallLogs");
			assertEquals(3, added.length());
			assertEquals("5550002", added.getJSONObject(2).getString("Number"));

			JSONObject page = new JSONObject(pc.request(10, 1, "{\"Offset\":1,\"Count\":2}").getString("Data"));
			JSONArray logs = page.getJSONArray("CallLogs");
			assertEquals(2, logs.length());
			assertEquals("5550002", logs.getJSONObject(0).getString("Number"));
			assertEquals(0, page.getInt("Completed"));
			JSONObject rest = new JSONObject(pc.request(10, 1, "{\"Offset\":3,\"Count\":2}").getString("Data"));
			assertEquals(1, rest.getJSONArray("CallLogs").length());
			assertEquals(1, rest.getInt("Completed"));

			JSONObject saved = added.getJSONObject(0);

			JSONObject del = pc.request(10, 2, "{\"IDs\":[" + saved.getInt("ID") + "]}");
			assertEquals(0, del.getInt("ResultCode"));
			assertEquals(1, pc.request(10, 2, "{\"IDs\":[" + saved.getInt("ID") + "]}").getInt("ResultCode"));
			assertEquals(3, pc.request(10, 2, "{}").getInt("ResultCode"));

			JSONObject cleared = new JSONObject(pc.request(10, 4, "{}").getString("Data"));
			assertEquals(2, cleared.getInt("DeletedNumbers"));
		}
	}
}
