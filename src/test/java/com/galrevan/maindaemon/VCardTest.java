package com.galrevan.maindaemon;

import static com.galrevan.maindaemon.PcLink.data;

import static org.junit.Assert.assertEquals;

import android.content.ContentUris;
import android.content.ContentValues;
import android.os.Environment;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.galrevan.stub.DesktopClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VCardTest {
	private PcLink link;


	@Before
	public void start() throws Exception {
		link = new PcLink();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
		String[][] people = { { "Ada", "Lovelace", "5550101", "ada@example.com" }, { "Alan", "Turing", "5550102", "alan@example.com" },
				{ "Grace", "Hopper", "5550103", "grace@example.com" } };
		for (String[] p : people) {
			ContentValues raw = new ContentValues();
			raw.put(RawContacts.ACCOUNT_NAME, "local@ztespecial_local.com");
			raw.put(RawContacts.ACCOUNT_TYPE, "ztespecial_local.com");
			long id = ContentUris.parseId(link.app.getContentResolver().insert(RawContacts.CONTENT_URI, raw));
			link.dataRow(id, StructuredName.CONTENT_ITEM_TYPE, StructuredName.GIVEN_NAME, p[0], StructuredName.FAMILY_NAME, p[1]);
			link.dataRow(id, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, p[2], Phone.TYPE, "2");
			link.dataRow(id, Email.CONTENT_ITEM_TYPE, Email.ADDRESS, p[3], Email.TYPE, "1");
		}
	}

	@After
	public void stop() {
		link.stop();
	}


	/** Name, phone and email of each listed contact, sorted. */
	private static List<String> people(DesktopClient pc) throws Exception {
		JSONArray all = data(pc.request(4, 1, "{\"StorageLocation\":\"\",\"Start\":0,\"Offset\":50}")).getJSONArray("Contacts");
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < all.length(); i++) {
			JSONObject c = all.getJSONObject(i);
			out.add(c.getJSONObject("Name").getString("FirstName") + " " + c.getJSONObject("Name").getString("LastName") + " "
					+ c.getJSONArray("PhoneNumber").getJSONObject(0).getString("Number") + " "
					+ c.getJSONArray("Email").getJSONObject(0).getString("Email"));
		}
		Collections.sort(out);
		return out;
	}

	@Test
	public void exportClearImportGivesTheContactsBack() throws Exception {
		try (DesktopClient pc = link.connect()) {
			List<String> before = people(pc);
			assertEquals(3, before.size());
			assertEquals(0, data(pc.request(4, 133, "{\"RawId\":[]}")).getInt("IsSucceed"));
			JSONArray files = data(pc.request(4, 134, "{}")).getJSONArray("FileNameList");
			assertEquals(1, files.length());

			data(pc.request(4, 10, "{}"));
			assertEquals(0, people(pc).size());

			assertEquals(0, data(pc.request(4, 132, new JSONObject().put("FileName", files.getString(0)).toString())).getInt("IsSucceed"));
			assertEquals(before, people(pc));
		}
	}

	@Test
	public void importOfAMissingFileFails() throws Exception {
		try (DesktopClient pc = link.connect()) {
			JSONObject answer = pc.request(4, 132, "{\"FileName\":\"none.vcf\"}");
			assertEquals(1, answer.getInt("ResultCode"));
			assertEquals(1, new JSONObject(answer.getString("Data")).getInt("IsSucceed"));
			assertEquals(3, people(pc).size());
		}
	}
}
