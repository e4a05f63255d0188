package com.galrevan.stub;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

/**
 * Stand-in for Android's SMS, MMS and MMS-SMS providers (sms, mms, mms-sms), which the Robolectric
 * host lacks: the plain stand-in provider's tables in one database for the three authorities,
 * with the columns and types that the program reads (sms, mms, mms/part, threads,
 * canonical_addresses). A message inserted without a thread gets its address's thread, made with
 * its canonical address if new (mms-sms/threadID?recipient=... answers the same); each thread
 * keeps its message count, date and snippet; mms-sms/conversations lists the threads, and
 * deleting a conversation deletes its messages; a thread left without messages goes.
 */
public class SmsStandInProvider extends StandInProvider {
	private static final String[][] COLUMNS = {
			{ "sms", "thread_id INTEGER, address TEXT, date INTEGER, date_sent INTEGER, protocol INTEGER, read INTEGER,"
					+ " type INTEGER, body TEXT" },
			{ "mms", "thread_id INTEGER, date INTEGER, msg_box INTEGER, read INTEGER, sub TEXT, sub_cs INTEGER, m_type INTEGER" },
			{ "mms_part", "mid INTEGER, ct TEXT, chset INTEGER, cl TEXT, _data TEXT, text TEXT" },
			{ "threads", "date INTEGER, message_count INTEGER, recipient_ids TEXT, snippet TEXT" },
			{ "canonical_addresses", "address TEXT" } };

	@Override
	public boolean onCreate() {
		super.onCreate();
		for (String[] t : COLUMNS) ensureTable(t[0]);
		return true;
	}

	@Override
	protected String columns(String table) {
		for (String[] t : COLUMNS) {
			if (t[0].equals(table)) return t[1];
		}
		return null;
	}

	@Override
	protected String table(Uri uri) {
		String first = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
		if ("mms-sms".equals(uri.getAuthority()) && "conversations".equals(first)) return "threads";
		if ("mms-sms".equals(uri.getAuthority()) && first.startsWith("canonical-address")) return "canonical_addresses";
		return super.table(uri);
	}

	/** conversations/5/recipients is thread 5. */
	@Override
	protected String parentColumn(String segment) {
		return "conversations".equals(segment) ? "_id" : super.parentColumn(segment);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if ("mms-sms".equals(uri.getAuthority()) && uri.getPathSegments().contains("threadID")) {
			MatrixCursor c = new MatrixCursor(new String[] { "_id" });
			c.addRow(new Object[] { threadId(uri.getQueryParameters("recipient")) });
			return c;
		}
		return super.query(uri, projection, selection, selectionArgs, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if ("sms".equals(table(uri))) {
			Long thread = values.getAsLong("thread_id");
			String address = values.getAsString("address");
			if ((thread == null || thread == 0) && !TextUtils.isEmpty(address)) {
				values = new ContentValues(values);
				values.put("thread_id", threadId(Collections.singleton(address)));
			}
		}
		Uri row = super.insert(uri, values);
		summarize();
		return row;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int n = super.update(uri, values, selection, selectionArgs);
		summarize();
		return n;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int n = 0;
		if ("threads".equals(table(uri))) {
			Cursor c = query(uri, new String[] { "_id" }, selection, selectionArgs, null);
			while (c.moveToNext()) {
				String[] id = { c.getString(0) };
				n += super.delete(Uri.parse("content://sms"), "thread_id=?", id)
						+ super.delete(Uri.parse("content://mms"), "thread_id=?", id);
			}
			c.close();
		} else {
			n = super.delete(uri, selection, selectionArgs);
		}
		db.execSQL("DELETE FROM threads WHERE NOT EXISTS (SELECT 1 FROM sms WHERE thread_id = threads._id)"
				+ " AND NOT EXISTS (SELECT 1 FROM mms WHERE thread_id = threads._id)");
		summarize();
		return n;
	}

	/** The thread of these recipients, made (with their canonical addresses) if there is none. */
	private long threadId(Collection<String> recipients) {
		List<Long> ids = new ArrayList<Long>();
		for (String address : new TreeSet<String>(recipients)) ids.add(id("canonical_addresses", "address", address));
		Collections.sort(ids);
		return id("threads", "recipient_ids", TextUtils.join(" ", ids));
	}

	private long id(String table, String column, String value) {
		Cursor c = db.query(table, new String[] { "_id" }, column + "=?", new String[] { value }, null, null, null);
		try {
			if (c.moveToFirst()) return c.getLong(0);
		} finally {
			c.close();
		}
		ContentValues v = new ContentValues();
		v.put(column, value);
		if ("threads".equals(table)) {
			v.put("date", System.currentTimeMillis());
			v.put("message_count", 0);
		}
		return db.insert(table, null, v);
	}

	/** Each thread's message count (drafts aside), newest date and snippet, from its messages. */
	private void summarize() {
		db.execSQL("UPDATE threads SET message_count = (SELECT COUNT(*) FROM sms WHERE thread_id = threads._id AND type <> 3)"
				+ " + (SELECT COUNT(*) FROM mms WHERE thread_id = threads._id AND msg_box <> 3),"
				+ " date = IFNULL((SELECT MAX(date) FROM sms WHERE thread_id = threads._id), date),"
				+ " snippet = (SELECT body FROM sms WHERE thread_id = threads._id ORDER BY date DESC LIMIT 1)");
	}
}
