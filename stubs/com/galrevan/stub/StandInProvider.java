package com.galrevan.stub;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for Android's own content providers (media store; contacts, telephony, call log and
 * calendar can use it too), which the Robolectric host lacks. Not those providers: one plain
 * provider that keeps rows in an SQLite database, one database per authority it is registered for.
 * A URI's path names the table: its non-numeric segments joined by '_' (content://media/external/
 * audio/media -> external_audio_media). A numeric segment at the end is the row's _id; a numeric
 * segment inside the path is the parent's id, stored in and matched on the column named after the
 * segment before it (.../playlists/3/members -> playlist_id = 3). The call-log and media tables
 * that the program reads have their columns with their types from the start, as on a phone
 * ({@link #columns}); other tables and columns are created from what is inserted and asked for.
 * Deleting a row of a table with a _data column deletes that file too, as the media store does.
 * Subclasses may map URIs to tables otherwise ({@link #table}, {@link #parentColumn}).
 */
public class StandInProvider extends ContentProvider {

	private static final Pattern NO_COLUMN = Pattern.compile("no such column: ([A-Za-z_][A-Za-z0-9_]*)");
	private static final Pattern NO_TABLE = Pattern.compile("no such table: ([A-Za-z_][A-Za-z0-9_]*)");

	private static final String AUDIO = "_data TEXT, _display_name TEXT, _size INTEGER, mime_type TEXT, title TEXT,"
			+ " duration INTEGER, artist TEXT, album TEXT, album_id INTEGER, is_music INTEGER, is_ringtone INTEGER,"
			+ " is_notification INTEGER, is_alarm INTEGER, date_added INTEGER, date_modified INTEGER";
	/** The call-log and media tables that the program reads: their columns and types. */
	private static final String[][] COLUMNS = {
			{ "calls", "number TEXT, date INTEGER, duration INTEGER, type INTEGER, name TEXT" },
			{ "external_images_media", "_data TEXT, _display_name TEXT, _size INTEGER, mime_type TEXT, datetaken INTEGER,"
					+ " bucket_display_name TEXT" },
			{ "external_video_media", "_data TEXT, _display_name TEXT, _size INTEGER, mime_type TEXT, title TEXT,"
					+ " description TEXT, duration INTEGER, datetaken INTEGER, date_added INTEGER, date_modified INTEGER" },
			{ "external_audio_media", AUDIO }, { "internal_audio_media", AUDIO },
			{ "external_audio_playlists", "name TEXT" },
			{ "external_audio_playlists_members", "audio_id INTEGER, playlist_id INTEGER, play_order INTEGER" },
			{ "external_images_thumbnails", "image_id INTEGER, _data TEXT" },
			{ "external_video_thumbnails", "video_id INTEGER, _data TEXT" } };

	protected SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		return true;
	}

	/** The table a URI names. */
	protected String table(Uri uri) {
		StringBuilder sb = new StringBuilder();
		for (String s : uri.getPathSegments()) {
			if (TextUtils.isDigitsOnly(s)) continue;
			if (sb.length() > 0) sb.append('_');
			sb.append(s.replaceAll("[^A-Za-z0-9_]", "_"));
		}
		return sb.length() == 0 ? uri.getAuthority().replaceAll("[^A-Za-z0-9_]", "_") : sb.toString();
	}

	/** The column holding a parent id that stands after the path segment given. */
	protected String parentColumn(String segment) {
		String s = segment.endsWith("s") ? segment.substring(0, segment.length() - 1) : segment;
		return s.replaceAll("[^A-Za-z0-9_]", "_") + "_id";
	}

	/** Column and value pairs that the URI's numeric segments fix. */
	private List<String[]> fixed(Uri uri) {
		List<String[]> out = new ArrayList<String[]>();
		List<String> seg = uri.getPathSegments();
		for (int i = 0; i < seg.size(); i++) {
			if (!TextUtils.isDigitsOnly(seg.get(i)) || seg.get(i).length() == 0) continue;
			String col = i == seg.size() - 1 || i == 0 ? "_id" : parentColumn(seg.get(i - 1));
			out.add(new String[] { col, seg.get(i) });
		}
		return out;
	}

	private String where(Uri uri, String selection, String[] args, List<String> outArgs) {
		StringBuilder sb = new StringBuilder();
		for (String[] f : fixed(uri)) {
			if (sb.length() > 0) sb.append(" AND ");
			sb.append(f[0]).append("=?");
			outArgs.add(f[1]);
		}
		if (!TextUtils.isEmpty(selection)) {
			if (sb.length() > 0) sb.append(" AND ");
			sb.append('(').append(selection).append(')');
		}
		if (args != null) for (String a : args) outArgs.add(a);
		return sb.length() == 0 ? null : sb.toString();
	}

	/** A table's own columns with their types ("name TYPE, ..."), or null for one made as it is used. */
	protected String columns(String table) {
		for (String[] t : COLUMNS) {
			if (t[0].equals(table)) return t[1];
		}
		return null;
	}

	protected void ensureTable(String table) {
		String columns = columns(table);
		db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT"
				+ (columns == null ? "" : ", " + columns) + ")");
	}

	private void ensureColumn(String table, String column) {
		ensureColumn(table, column, null);
	}

	/** A column first written with a number holds numbers (INTEGER), as the providers' own do; one
	 * thread at a time, so two operations missing the same column add it once. */
	private synchronized void ensureColumn(String table, String column, Object value) {
		Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
		try {
			while (c.moveToNext()) {
				if (column.equalsIgnoreCase(c.getString(1))) return;
			}
		} finally {
			c.close();
		}
		db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column
				+ (value instanceof Long || value instanceof Integer ? " INTEGER" : ""));
	}

	/** Runs an operation; creates the table or a column that it misses and runs it again. */
	private <T> T run(String table, Op<T> op) {
		ensureTable(table);
		for (int i = 0;; i++) {
			try {
				return op.run();
			} catch (SQLiteException e) {
				String msg = String.valueOf(e.getMessage());
				Matcher col = NO_COLUMN.matcher(msg);
				Matcher tab = NO_TABLE.matcher(msg);
				if (i > 50) throw e;
				if (col.find()) ensureColumn(table, col.group(1));
				else if (tab.find()) ensureTable(tab.group(1));
				else throw e;
			}
		}
	}

	private interface Op<T> {
		T run();
	}

	@Override
	public Cursor query(final Uri uri, final String[] projection, String selection, String[] selectionArgs, final String sortOrder) {
		final String table = table(uri);
		final List<String> args = new ArrayList<String>();
		final String where = where(uri, selection, selectionArgs, args);
		if (projection != null) {
			for (String p : projection) {
				if (p.matches("[A-Za-z_][A-Za-z0-9_]*")) {
					ensureTable(table);
					ensureColumn(table, p);
				}
			}
		}
		Cursor c = run(table, new Op<Cursor>() {
			public Cursor run() {
				Cursor c = db.query(table, projection, where, args.toArray(new String[0]), null, null, sortOrder);
				c.getCount();
				return c;
			}
		});
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	/** A row's own mime_type where it has one. */
	@Override
	public String getType(Uri uri) {
		String mime = rowValue(uri, "mime_type");
		return mime != null ? mime : "vnd.android.cursor.dir/" + table(uri);
	}

	/** A row's file: the one its _data column names, as the media store serves it. */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		String path = rowValue(uri, "_data");
		if (path == null) throw new FileNotFoundException("no file for " + uri);
		return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
	}

	private String rowValue(Uri uri, String column) {
		String last = uri.getLastPathSegment();
		if (last == null || !TextUtils.isDigitsOnly(last)) return null;
		try {
			Cursor c = query(uri, new String[] { column }, null, null, null);
			try {
				return c.moveToFirst() ? c.getString(0) : null;
			} finally {
				c.close();
			}
		} catch (SQLiteException e) {
			return null;
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		final String table = table(uri);
		final ContentValues v = values == null ? new ContentValues() : new ContentValues(values);
		for (String[] f : fixed(uri)) {
			if (!"_id".equals(f[0])) v.put(f[0], f[1]);
		}
		ensureTable(table);
		for (String k : v.keySet()) ensureColumn(table, k, v.get(k));
		long id = db.insert(table, null, v);
		if (id < 0) return null;
		Uri row = ContentUris.withAppendedId(uri, id);
		getContext().getContentResolver().notifyChange(uri, null);
		return row;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		final String table = table(uri);
		final List<String> args = new ArrayList<String>();
		final String where = where(uri, selection, selectionArgs, args);
		List<String> files = new ArrayList<String>();
		String columns = columns(table);
		if (columns != null && columns.contains("_data ")) {
			Cursor c = query(uri, new String[] { "_data" }, selection, selectionArgs, null);
			while (c.moveToNext()) {
				if (c.getString(0) != null) files.add(c.getString(0));
			}
			c.close();
		}
		int n = run(table, new Op<Integer>() {
			public Integer run() {
				return db.delete(table, where, args.toArray(new String[0]));
			}
		});
		for (String f : files) new File(f).delete();
		if (n > 0) getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}

	@Override
	public int update(Uri uri, final ContentValues values, String selection, String[] selectionArgs) {
		final String table = table(uri);
		final List<String> args = new ArrayList<String>();
		final String where = where(uri, selection, selectionArgs, args);
		ensureTable(table);
		for (String k : values.keySet()) ensureColumn(table, k);
		int n = run(table, new Op<Integer>() {
			public Integer run() {
				return db.update(table, values, where, args.toArray(new String[0]));
			}
		});
		if (n > 0) getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}
}
