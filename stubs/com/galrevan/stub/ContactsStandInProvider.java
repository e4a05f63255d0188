package com.galrevan.stub;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

/**
 * Stand-in for Android's contacts provider (com.android.contacts), which the Robolectric host
 * lacks: the plain stand-in provider's tables, with each raw contact its own contact (same id) and
 * each data row carrying the columns the provider's data view joins in from its raw contact
 * (contact_id, account, display name and sort key); a phone row marks its contact has_phone_number. Data URIs with a kind (data/phones, ...) are
 * the data table.
 */
public class ContactsStandInProvider extends StandInProvider {
	private static final String[] JOINED = { RawContacts.ACCOUNT_NAME, RawContacts.ACCOUNT_TYPE, RawContacts.STARRED,
			RawContacts.TIMES_CONTACTED, RawContacts.DISPLAY_NAME_PRIMARY, RawContacts.SORT_KEY_PRIMARY };

	/** The columns of the provider's own tables and views (so that a query of all columns has them). */
	private static final String RAW = "contact_id account_name account_type deleted starred times_contacted last_time_contacted"
			+ " custom_ringtone send_to_voicemail display_name sort_key version dirty sourceid";
	private static final String[][] COLUMNS = {
			{ "raw_contacts", RAW },
			{ "data", RAW + " raw_contact_id mimetype data1 data2 data3 data4 data5 data6 data7 data8 data9 data10 data11"
					+ " data12 data13 data14 data15 data_version is_primary is_super_primary photo_id lookup" },
			{ "contacts", "display_name sort_key lookup starred times_contacted last_time_contacted custom_ringtone"
					+ " send_to_voicemail photo_id has_phone_number in_visible_group name_raw_contact_id" },
			{ "groups", "title account_name account_type deleted system_id group_visible auto_add favorites notes sourceid" } };

	@Override
	public boolean onCreate() {
		super.onCreate();
		for (String[] t : COLUMNS) {
			// a row written once and taken away: numbers where the provider keeps numbers
			Uri uri = Uri.parse("content://com.android.contacts/" + t[0]);
			ContentValues v = new ContentValues();
			for (String col : t[1].split(" ")) {
				if (col.matches("(.*_id|deleted|starred|.*contacted|send_to_voicemail|version|dirty|data_version|is_.*|has_.*"
						+ "|in_visible_group|group_visible|auto_add|favorites)")) v.put(col, 0L);
				else v.putNull(col);
			}
			super.delete(uri, "_id=" + ContentUris.parseId(super.insert(uri, v)), null);
		}
		return true;
	}

	@Override
	protected String table(Uri uri) {
		String first = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
		if ("data".equals(first)) return "data";
		if ("contacts".equals(first)) return "contacts";
		if ("raw_contacts".equals(first)) return "raw_contacts";
		return super.table(uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = table(uri);
		if ("raw_contacts".equals(table) || "groups".equals(table)) {
			values = new ContentValues(values);
			for (String k : new String[] { "deleted", "starred", "times_contacted" })
				if (!values.containsKey(k) && ("raw_contacts".equals(table) || "deleted".equals(k))) values.put(k, 0);
		}
		if ("raw_contacts".equals(table)) {
			Uri row = super.insert(uri, values);
			long id = ContentUris.parseId(row);
			ContentValues c = new ContentValues();
			c.put(Contacts._ID, id);
			c.put(Contacts.DISPLAY_NAME, "");
			c.put(Contacts.LOOKUP_KEY, "lookup" + id);
			c.put(Contacts.STARRED, values.getAsInteger(RawContacts.STARRED) == null ? 0 : values.getAsInteger(RawContacts.STARRED));
			c.put(Contacts.TIMES_CONTACTED, 0);
			c.put("name_raw_contact_id", id);
			super.insert(Contacts.CONTENT_URI, c);
			ContentValues link = new ContentValues();
			link.put(RawContacts.CONTACT_ID, id);
			super.update(RawContacts.CONTENT_URI, link, RawContacts._ID + "=?", new String[] { String.valueOf(id) });
			return row;
		}
		if ("data".equals(table)) {
			ContentValues v = new ContentValues(values);
			Long raw = v.getAsLong(Data.RAW_CONTACT_ID);
			String name = StructuredName.CONTENT_ITEM_TYPE.equals(v.getAsString(Data.MIMETYPE))
					? v.getAsString(StructuredName.DISPLAY_NAME) : null;
			if (raw != null && name == null && StructuredName.CONTENT_ITEM_TYPE.equals(v.getAsString(Data.MIMETYPE))) {
				name = join(v.getAsString(StructuredName.GIVEN_NAME), v.getAsString(StructuredName.FAMILY_NAME));
				v.put(StructuredName.DISPLAY_NAME, name);
			}
			if (raw != null && name != null) named(raw, name);
			if (raw != null && android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(v.getAsString(Data.MIMETYPE))) {
				ContentValues has = new ContentValues();
				has.put(Contacts.HAS_PHONE_NUMBER, 1);
				super.update(Contacts.CONTENT_URI, has, "_id=" + raw, null);
			}
			if (raw != null) joinRawContact(raw, v);
			return super.insert(Data.CONTENT_URI, v);
		}
		return super.insert(uri, values);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String table = table(uri);
		if ("raw_contacts".equals(table) || "contacts".equals(table)) {
			Cursor c = query(uri, new String[] { "_id" }, selection, selectionArgs, null);
			java.util.List<String> ids = new java.util.ArrayList<String>();
			while (c.moveToNext()) ids.add(c.getString(0));
			c.close();
			int n = 0;
			for (String id : ids) {
				super.delete(Data.CONTENT_URI, Data.RAW_CONTACT_ID + "=?", new String[] { id });
				super.delete(Contacts.CONTENT_URI, "_id=?", new String[] { id });
				n += super.delete(RawContacts.CONTENT_URI, "_id=?", new String[] { id });
			}
			return n;
		}
		return super.delete(uri, selection, selectionArgs);
	}

	/** The raw contact's display name goes to it, its contact and its data rows. */
	private void named(long raw, String name) {
		String[] id = { String.valueOf(raw) };
		ContentValues r = new ContentValues();
		r.put(RawContacts.DISPLAY_NAME_PRIMARY, name);
		r.put(RawContacts.SORT_KEY_PRIMARY, name);
		super.update(RawContacts.CONTENT_URI, r, "_id=?", id);
		super.update(Data.CONTENT_URI, r, Data.RAW_CONTACT_ID + "=?", id);
		ContentValues c = new ContentValues();
		c.put(Contacts.DISPLAY_NAME, name);
		c.put(Contacts.SORT_KEY_PRIMARY, name);
		super.update(Contacts.CONTENT_URI, c, "_id=?", id);
	}

	private void joinRawContact(long raw, ContentValues v) {
		v.put(Data.CONTACT_ID, raw);
		Cursor c = query(RawContacts.CONTENT_URI, JOINED, "_id=?", new String[] { String.valueOf(raw) }, null);
		if (c.moveToFirst()) {
			for (int i = 0; i < JOINED.length; i++) {
				if (!v.containsKey(JOINED[i])) v.put(JOINED[i], c.getString(i));
			}
		}
		c.close();
	}

	private static String join(String a, String b) {
		return ((a == null ? "" : a) + " " + (b == null ? "" : b)).trim();
	}
}
