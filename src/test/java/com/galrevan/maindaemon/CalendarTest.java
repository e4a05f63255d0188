package com.galrevan.maindaemon;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.net.Uri;

import com.galrevan.stub.DesktopClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
	private static final Uri EVENTS = Uri.parse("content://com.android.calendar/events");
	private PcLink link;

	@Before
	public void start() throws Exception {
		link = new PcLink();
		ContentValues cal = new ContentValues();
		cal.put("ownerAccount", "me@example.com");
		cal.put("sync_events", 1);
		link.app.getContentResolver().insert(Uri.parse("content://com.android.calendar/calendars"), cal);
		for (int i = 0; i < 2; i++) {
			ContentValues v = new ContentValues();
			v.put("calendar_id", "1");
			v.put("title", "Meeting " + i);
			v.put("eventLocation", "Room " + i);
			v.put("description", "");
			v.put("dtstart", 1700000000000L + i * 3600000L);
			v.put("dtend", 1700001800000L + i * 3600000L);
			v.put("allDay", 0);
			v.put("eventTimezone", "UTC");
			link.app.getContentResolver().insert(EVENTS, v);
		}
	}

	@After
	public void stop() {
		link.stop();
	}

	@Test
	public void listAddDeleteAccounts() throws Exception {
		try (DesktopClient pc = link.connect()) {
			JSONArray events = new JSONObject(pc.request(5, 1, "{}").getString("Data")).getJSONArray("Calenders");
			assertEquals(2, events.length());
			assertEquals("Meeting 0", events.getJSONObject(0).getString("Subject"));

			JSONObject e = new JSONObject().put("CalenderID", 0).put("Owner", "1").put("TimeZone", "UTC")
					.put("Subject", "Lunch").put("Location", "Cafe").put("Description", "").put("Day", 0)
					.put("RepeatType", 0).put("SyncStatus", 1).put("StartTime", "2026-03-05 12:00:00")
					.put("EndTime", "2026-03-05 13:00:00").put("AlarmType", new JSONArray());
			JSONObject added = pc.request(5, 2, new JSONObject().put("OperateType", 0).put("Calender", e).toString());
			assertEquals(0, added.getInt("ResultCode"));
			int id = new JSONObject(added.getString("Data")).getInt("CalenderID");

			JSONObject range = pc.request(5, 81, "{\"Start\":3,\"Offset\":1}");
			assertEquals(0, range.getInt("ResultCode"));
			assertEquals("Lunch", new JSONObject(range.getString("Data")).getJSONArray("Calenders").getJSONObject(0).getString("Subject"));

			assertEquals(0, pc.request(5, 3, "{\"CalenderID\":" + id + "}").getInt("ResultCode"));
			assertEquals(2, new JSONObject(pc.request(5, 1, "{}").getString("Data")).getJSONArray("Calenders").length());

			JSONObject account = new JSONObject(pc.request(5, 4, "{}").getString("Data")).getJSONArray("Accounts").getJSONObject(0);
			assertEquals("me@example.com", account.getString("AccountName"));
			// the range answer came once: the next package on the link answers the next request
			assertEquals(-1, pc.request(5, 99, "{}").getInt("ResultCode"));
		}
	}
}
