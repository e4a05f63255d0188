package com.galrevan.maindaemon;

import static com.galrevan.maindaemon.PcLink.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.RawContacts;

import com.galrevan.common.contact.ContactReceiver;
import com.galrevan.common.datainterface.DataSendInterface;
import com.galrevan.stub.DesktopClient;

import java.lang.reflect.Proxy;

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
		// the phone's own account as the code finds it on this host
		raw.put(RawContacts.ACCOUNT_NAME, "local@ztespecial_local.com");
		raw.put(RawContacts.ACCOUNT_TYPE, "ztespecial_local.com");
		raw.put(RawContacts.STARRED, "Ada".equals(first) ? 1 : 0);
		long id = ContentUris.parseId(r.insert(RawContacts.CONTENT_URI, raw));
		link.dataRow(id, StructuredName.CONTENT_ITEM_TYPE, StructuredName.GIVEN_NAME, first, StructuredName.FAMILY_NAME, last);
		link.dataRow(id, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, phone, Phone.TYPE, "2");
		link.dataRow(id, Email.CONTENT_ITEM_TYPE, Email.ADDRESS, email, Email.TYPE, "1");
		return id;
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


	private static JSONArray list(DesktopClient pc) throws Exception {
		return data(pc.request(4, 1, "{\"StorageLocation\":\"\",\"Start\":0,\"Offset\":50}")).getJSONArray("Contacts");
	}

	private static JSONObject contactJson(String first, String last, String phone) throws Exception {
		JSONObject name = new JSONObject().put("NamePrefix", "").put("FirstName", first).put("MiddleName", "")
				.put("LastName", last).put("NameSuffix", "").put("PhoneticGivenName", "").put("PhoneticMiddleName", "")
				.put("PhoneticFamilyName", "").put("DisplayName", first + " " + last);
		return new JSONObject().put("ContactID", 0).put("StorageLocation", "0").put("Starred", 0).put("Times", 0)
				.put("Ring", "").put("SortKey", "").put("Account", "").put("AccountType", "").put("Photo", "").put("Name", name)
				.put("PhoneNumber", new JSONArray().put(new JSONObject().put("Type", 2).put("Label", "").put("Number", phone)))
				.put("Email", new JSONArray()).put("IM", new JSONArray()).put("PostalAddress", new JSONArray())
				.put("Organization", new JSONArray()).put("Notes", new JSONArray()).put("Nickname", new JSONArray())
				.put("Website", new JSONArray()).put("Group", new JSONArray()).put("Birthday", "");
	}

	@Test
	public void listAddSearchGroupsDelete() throws Exception {
		try (DesktopClient pc = link.connect()) {
			JSONArray all = list(pc);
			assertEquals(3, all.length());
			JSONObject ada = all.getJSONObject(0);
			assertEquals("Ada", ada.getJSONObject("Name").getString("FirstName"));
			assertEquals("5550101", ada.getJSONArray("PhoneNumber").getJSONObject(0).getString("Number"));
			assertEquals("ada@example.com", ada.getJSONArray("Email").getJSONObject(0).getString("Email"));

			JSONObject added = data(pc.request(4, 2, new JSONObject().put("OperateType", 0).put("StorageLocation", "0")
					.put("Contact", contactJson("Edsger", "Dijkstra", "5550104")).toString()));
			int id = added.getInt("ContactID");
			assertTrue(id > 0);
			assertEquals("Edsger Dijkstra", added.getString("DisplayName"));

			JSONArray found = data(pc.request(4, 131, "{\"SearchKey\":\"Dijk\",\"StorageLocation\":\"-1\"}")).getJSONArray("Contacts");
			assertEquals(1, found.length());
			assertEquals("5550104", found.getJSONObject(0).getJSONArray("PhoneNumber").getJSONObject(0).getString("Number"));

			int group = data(pc.request(4, 5, "{\"OperateType\":0,\"GroupID\":0,\"GroupName\":\"Pioneers\",\"Account\":\"\",\"AccountType\":\"\"}")).getInt("GroupID");
			data(pc.request(4, 7, "{\"OperateType\":0,\"ContactID\":[" + id + "],\"GroupID\":" + group + "}"));
			JSONObject g = data(pc.request(4, 4, "{}")).getJSONArray("Groups").getJSONObject(0);
			assertEquals("Pioneers", g.getString("Name"));
			JSONArray now = list(pc);
			for (int i = 0; i < now.length(); i++) {
				JSONObject c = now.getJSONObject(i);
				assertEquals(c.getInt("ContactID") == id ? 1 : 0, c.getJSONArray("Group").length());
				if (c.getInt("ContactID") == id) assertEquals(group, c.getJSONArray("Group").getInt(0));
			}
			assertEquals(1, data(pc.request(4, 6, "{\"GroupID\":[" + group + "]}")).getInt("DeletedCount"));

			JSONObject deleted = data(pc.request(4, 3, "{\"Phone\":[" + id + "],\"SIM1\":[],\"SIM2\":[]}"));
			assertEquals(1, deleted.getJSONArray("DeletedCount").getInt(0));
			assertEquals(3, list(pc).length());
		}
	}

	@Test
	public void accountsRingsSimCountsClear() throws Exception {
		ContentValues bell = new ContentValues();
		bell.put("title", "Bell");
		bell.put("is_ringtone", 1);
		bell.put("mime_type", "audio/ogg");
		bell.put("_data", "/system/media/audio/ringtones/Bell.ogg");
		link.app.getContentResolver().insert(Uri.parse("content://media/internal/audio/media"), bell);
		shadowOf(AccountManager.get(link.app)).addAccount(new Account("me@example.com", "com.google"));
		try (DesktopClient pc = link.connect()) {
			assertEquals("me@example.com", data(pc.request(4, 9, "{}")).getJSONArray("Accounts").getJSONObject(0).getString("Name"));
			assertEquals("Bell", data(pc.request(4, 8, "{}")).getJSONArray("Rings").getJSONObject(0).getString("Name"));
			// no SIM in this phone: none listed, a copy to the SIM fails, a copy from it lands in the phone
			assertEquals(0, data(pc.request(4, 12, "{}")).getInt("SIMCount"));
			JSONObject simContact = contactJson("Katherine", "Johnson", "5550105");
			String move = new JSONObject().put("OperateType", 0).put("Contacts", new JSONArray().put(simContact))
					.put("Account", "").put("AccountType", "").put("SIMId", 1).toString();
			assertEquals(4, pc.request(4, 11, move.replace("\"OperateType\"", "\"OpeateDirection\":1,\"OperateType\"")).getInt("ResultCode"));
			JSONObject copied = data(pc.request(4, 11, move.replace("\"OperateType\"", "\"OpeateDirection\":0,\"OperateType\"")));
			int copy = copied.getJSONArray("ResultDataList").getJSONObject(0).getJSONArray("ResId").getInt(0);
			assertEquals(4, list(pc).length());
			JSONObject count = data(pc.request(4, 129, "{}")).getJSONArray("CountInfos").getJSONObject(0);
			assertEquals(4, count.getInt("AllCount"));
			assertEquals(1, count.getInt("FavoriteCount"));
			assertEquals(4, count.getInt("HavePhoneNumberCount"));
			assertTrue(copy > 0);
			data(pc.request(4, 10, "{}"));
			assertEquals(0, list(pc).length());
		}
	}

	@Test
	public void aSharedContactKeepsItsZipCode() throws Exception {
		JSONObject address = new JSONObject().put("Type", 1).put("Label", "").put("Country", "NL").put("State", "")
				.put("City", "Eindhoven").put("Street", "Den Dolech 2").put("POBox", "513").put("ZIPCode", "5612 AZ")
				.put("Neighborhood", "");
		JSONObject edsger = contactJson("Edsger", "Dijkstra", "5550104").put("PostalAddress", new JSONArray().put(address));
		// stored as the share's receiver stores a contact from another phone
		DataSendInterface noReply = (DataSendInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { DataSendInterface.class }, (proxy, method, args) -> 0);
		new ContactReceiver(link.app).onReceiver(noReply, null, 135, 1,
				new JSONObject().put("Contacts", new JSONArray().put(edsger)).toString());
		try (DesktopClient pc = link.connect()) {
			JSONObject stored = list(pc).getJSONObject(3);
			assertEquals("Edsger", stored.getJSONObject("Name").getString("FirstName"));
			assertEquals("513", stored.getJSONArray("PostalAddress").getJSONObject(0).getString("POBox"));
			assertEquals("5612 AZ", stored.getJSONArray("PostalAddress").getJSONObject(0).getString("ZIPCode"));
		}
	}
}
