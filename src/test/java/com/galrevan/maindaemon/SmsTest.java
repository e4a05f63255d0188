package com.galrevan.maindaemon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.galrevan.ShadowSmsService;
import com.galrevan.stub.DesktopClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSmsService.class)
public class SmsTest {
	private static final Uri SMS = Uri.parse("content://sms");
	private PcLink link;
	private ContentResolver resolver;

	private Uri sms(String address, long date, int type, int read, String body) {
		ContentValues v = new ContentValues();
		v.put("address", address);
		v.put("date", date);
		v.put("date_sent", date);
		v.put("protocol", 0);
		v.put("type", type);
		v.put("read", read);
		v.put("body", body);
		return resolver.insert(SMS, v);
	}

	@Before
	public void start() throws Exception {
		link = new PcLink();
		// a GSM phone that does SMS
		shadowOf(link.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
		shadowOf(link.app.getSystemService(TelephonyManager.class)).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		resolver = link.app.getContentResolver();
	}

	@After
	public void stop() {
		link.stop();
	}

	private JSONObject data(JSONObject answer) throws Exception {
		assertEquals(0, answer.getInt("ResultCode"));
		return new JSONObject(answer.getString("Data"));
	}

	@Test
	public void listImportReadDeleteThreadsSearch() throws Exception {
		sms("5550001", 1700000000000L, 1, 0, "Hello there");
		sms("5550001", 1700000100000L, 2, 1, "Hi back");
		sms("5550002", 1700000200000L, 1, 1, "Lunch at noon?");
		try (DesktopClient pc = link.connect()) {
			JSONObject page = data(pc.request(3, 1, "{\"Offset\":1,\"Count\":2,\"StorageLocation\":\"0\"}"));
			JSONArray list = page.getJSONArray("SMSs");
			assertEquals(2, list.length());
			assertEquals("Lunch at noon?", list.getJSONObject(0).getString("Body"));
			assertEquals(0, page.getInt("Completed"));

			JSONObject m = new JSONObject().put("Address", new JSONArray().put("5550003")).put("Body", "Imported")
					.put("BoxID", 1).put("Date", "1700000300000").put("ServiceDate", "1700000300000").put("Protocol", 0)
					.put("ReadStatus", 0).put("SIMId", 1).put("MsgType", 0).put("SIMInfo", -1).put("SIMName", "")
					.put("StorageLocation", "0");
			JSONObject saved = data(pc.request(3, 8, m.toString()));
			assertEquals("5550003", saved.getJSONArray("Address").getString(0));
			int id = saved.getInt("SmsID");

			data(pc.request(3, 7, "{\"PhoneSms\":[" + id + "],\"PhoneMms\":[]}"));
			JSONObject found = data(pc.request(3, 133, "{\"KeyWord\":\"Import\"}")).getJSONArray("SMSs").getJSONObject(0);
			assertEquals(1, found.getInt("ReadStatus"));

			JSONArray all = data(pc.request(3, 129, "{\"StorageLocation\":\"0\"}")).getJSONArray("Threads");
			assertEquals(3, all.length());
			assertEquals(saved.getInt("ThreadID"), all.getJSONObject(0).getInt("ThreadID"));
			assertEquals("5550003", all.getJSONObject(0).getJSONArray("Contacts").getJSONObject(0).getString("Phone"));
			JSONObject threads = data(pc.request(3, 129, "{\"StorageLocation\":\"0\",\"ThreadID\":1}"));
			JSONObject thread = threads.getJSONArray("Threads").getJSONObject(0);
			assertEquals(1, thread.getInt("Unread"));
			assertEquals("5550001", thread.getJSONArray("Contacts").getJSONObject(0).getString("Phone"));

			JSONObject deleted = data(pc.request(3, 3, "{\"PhoneSms\":[" + id + "],\"PhoneMms\":[],\"SIM1\":[],\"SIM2\":[]}"));
			assertEquals(1, deleted.getInt("PhoneSms"));
			assertEquals(3, data(pc.request(3, 1, "{\"Offset\":1,\"Count\":9,\"StorageLocation\":\"0\"}")).getJSONArray("SMSs").length());

			JSONArray inThread = data(pc.request(3, 130, "{\"ThreadID\":1,\"StorageLocation\":\"0\"}")).getJSONArray("SMSs");
			assertEquals(2, inThread.length());
			assertEquals("Hello there", inThread.getJSONObject(0).getString("Body"));
			assertEquals(3, data(pc.request(3, 9, "{\"PhoneSms\":1,\"PhoneMms\":0,\"SIM1\":0,\"SIM2\":0}")).getInt("PhoneSms"));
			assertEquals(0, data(pc.request(3, 1, "{\"Offset\":1,\"Count\":9,\"StorageLocation\":\"0\"}")).getJSONArray("SMSs").length());
		}
	}

	@Test
	public void longCjkBodyArrivesWhole() throws Exception {
		// 310000 three-byte characters: 930000 bytes, sent in chunks of at most 300000 bytes
		String body = new String(new char[310000]).replace('\0', '\u77ed');
		sms("5550001", 1700000000000L, 1, 1, body);
		try (DesktopClient pc = link.connect()) {
			JSONArray list = data(pc.request(3, 1, "{\"Offset\":1,\"Count\":1,\"StorageLocation\":\"0\"}")).getJSONArray("SMSs");
			assertEquals(body, list.getJSONObject(0).getString("Body"));
		}
	}

	@Test
	public void sendAnswersPerRecipient() throws Exception {
		try (DesktopClient pc = link.connect()) {
			pc.sendRequest(3, 2, "{\"Address\":[\"5550009\"],\"Body\":\"On my way\",\"Protocol\":0,\"SIMId\":1}");
			pc.readType(3, 0);
			for (int i = 0; i < 100 && shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() == null; i++)
				Thread.sleep(50);
			shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent().send(Activity.RESULT_OK);
			shadowOf(android.os.Looper.getMainLooper()).idle();
			JSONObject result = pc.complete(pc.readType(3, 2));
			assertEquals(2, result.getInt("MessageID"));
			assertEquals("5550009", new JSONObject(result.getString("Data")).getJSONArray("Address").getString(0));
		}
	}

	/** An SMS from 5550123 (sent 2024-01-15 10:0m UTC) comes in: the SMS_RECEIVED broadcast, then the inbox row. */
	private void incoming(int minute, byte[] text, String body) {
		byte[] pdu = { 0x00, 0x04, 0x07, (byte) 0x81, 0x55, 0x05, 0x21, (byte) 0xF3, 0x00, 0x00, 0x42, 0x10, 0x51,
				0x01, (byte) (minute << 4), 0x00, 0x00, 0x02, text[0], text[1] };
		link.app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] { pdu }).putExtra("format", "3gpp"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		sms("5550123", 1705312800000L + minute * 60000L, 1, 0, body);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void newSmsIsPushedOnceToAPcThatCameBack() throws Exception {
		for (int i = 0; i < 3; i++) link.connect().close();
		try (DesktopClient pc = link.connect()) {
			incoming(0, new byte[] { (byte) 0xE8, 0x34 }, "hi"); // GSM 7-bit "hi"
			incoming(1, new byte[] { (byte) 0xF9, 0x37 }, "yo");
			pc.sendRequest(1, 1, "PC");
			pc.readType(1, 0); // the indications sent so far come before this ACK
			assertEquals(2, pc.indications.size());
			for (String body : new String[] { "hi", "yo" }) {
				JSONObject pushed = pc.indication(3);
				assertEquals(6, pushed.getInt("MessageID"));
				assertEquals(body, new JSONObject(pushed.getString("Data")).getString("Body"));
			}
		}
		link.stop();
		assertEquals(0, shadowOf(resolver).getContentObservers(SMS).size()); // the SMS modules are ended
	}
}
