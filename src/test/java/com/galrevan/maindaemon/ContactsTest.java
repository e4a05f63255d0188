package com.galrevan.maindaemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.galrevan.stub.DesktopClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
	private PcLink link;

	private long contact(String first, String last, String phone, String email) {
		ContentResolver r = link.app.getContentResolver();
		ContentValues raw = new ContentValues();
		raw.put(RawContacts.ACCOUNT_NAME, "Phone");
		raw.put(RawContacts.ACCOUNT_TYPE, "com.android.localphone");
		raw.put(RawContacts.STARRED, 0);
		long id = ContentUris.parseId(r.insert(RawContacts.CONTENT_URI, raw));
		row(id, StructuredName.CONTENT_ITEM_TYPE, StructuredName.GIVEN_NAME, first, StructuredName.FAMILY_NAME, last);
		row(id, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, phone, Phone.TYPE, "2");
		row(id, Email.CONTENT_ITEM_TYPE, Email.ADDRESS, email, Email.TYPE, "1");
		return id;
	}

	private void row(long raw, String mime, String... kv) {
		ContentValues v = new ContentValues();
		v.put(Data.RAW_CONTACT_ID, raw);
		v.put(Data.MIMETYPE, mime);
		for (int i = 0; i < kv.length; i += 2) v.put(kv[i], kv[i + 1]);
		link.app.getContentResolver().insert(Data.CONTENT_URI, v);
	}

	@Before
	public void start() throws Exception {
		link = new PcLink();
		contact("Ada", "Lovelace", "5550101", "ada@example.com");
		contact("Alan", "Turing", "5550102", "alan@example.com");
		contact("Grace", "Hopper", "5550103", "grace@example.com");
	}

	@After
	public void stop() {
		link.stop();
	}

	private static JSONObject data(JSONObject answer) throws Exception {
		assertEquals(answer.toString(), 0, answer.getInt("ResultCode"));
		return new JSONObject(answer.getString("Data"));
	}

	private static JSONArray list(DesktopClient pc) throws Exception {
		return data(pc.request(4, 1, "{\"StorageLocation\":\"\",\"Start\":0,\"Offset\":50}")).getJSONArray("Contacts");
	}

	@Test
	public void listAddSearchGroupsDelete() throws Exception {
		try (DesktopClient pc = link.connect()) {
			android.database.Cursor dc = link.app.getContentResolver().query(Data.CONTENT_URI, null, null, null, "sort_key");
			System.out.println("COLS " + java.util.Arrays.toString(dc.getColumnNames()) + " n=" + dc.getCount());
			java.util.ArrayList<com.galrevan.common.contact.ContactRecord> l = new java.util.ArrayList<>();
			com.galrevan.common.contact.ContactManager cm = new com.galrevan.common.contact.ContactManager(link.app);
			System.out.println("DIRECT " + cm.getContactsInGroup("", 0, 50, l) + " " + l.size());
			JSONArray all = list(pc);
			System.out.println("LIST " + all);
			assertEquals(3, all.length());
		}
	}
}
