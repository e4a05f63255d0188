/*
 * Exposes two SQLite tables, downloads and category, through the standard ContentProvider calls
 * query, insert, update, delete and getType. Each call first passes its URI to sURIMatcher, which
 * yields either a whole-table code or a single-row code for one table; any other URI throws
 * IllegalArgumentException. onCreate must run before any other call, because it sets the static
 * mOpenHelper through which every operation opens the database. Inserts fill in default column
 * values and return a row URI. Writes notify the content resolver, so cursors that query
 * registered with setNotificationUri can refresh.
 */
package com.galrevan.ui.market.view.manage.Provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Content provider over two tables, downloads and category, in one SQLite database. Incoming URIs
 * are resolved by sURIMatcher under the authority "com.galrevan.ui.market.view.manage.Provider".
 */
public class AppDownloadedDataProvider extends ContentProvider {

	/**
	 * Codes returned by sURIMatcher.match: downloads uses 1 for the whole table and 2 for one row,
	 * and category uses 3 and 4 in the same way.
	 */
	private static final int INCOMING_APP_COLLECTION_URI_INDICATOR = 1;

	private static final int INCOMING_APP_SINGLE_URI_INDICATOR = 2;

	private static final int INCOMING_CATEGORY_COLLECTION_URI_INDICATOR = 3;
	
	private static final int INCOMING_CATEGORY_SINGLE_URI_INDICATOR = 4;

	/**
	 * Identity column map for queries on downloads: a null projection selects exactly these six
	 * columns, and SQLiteQueryBuilder rejects a requested name that is not a key here.
	 */
	private static HashMap<String, String> sDownloadProjectionMap;
	
	private static HashMap<String, String> sCategoryProjectionMap;

	/**
	 * Built with NO_MATCH, so an unregistered URI matches as -1 and falls into each method's
	 * default branch, which throws.
	 */
	private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	public static final String TAG = "AppDownloadedDataProvider";

	/**
	 * Assigned only in onCreate and shared by every query and write; it is null until onCreate has
	 * run.
	 */
	public static DownloadDbHelper mOpenHelper = null;
	
	static {

		// "#" matches only a numeric segment, so ".../downloads/7" gives code 2, while
		// ".../downloads/abc" gives no match.
		sURIMatcher.addURI(

		"com.galrevan.ui.market.view.manage.Provider",

		"downloads",

		INCOMING_APP_COLLECTION_URI_INDICATOR);

		sURIMatcher.addURI(

		"com.galrevan.ui.market.view.manage.Provider",

		"downloads/#",

		INCOMING_APP_SINGLE_URI_INDICATOR);

		sURIMatcher.addURI(

		"com.galrevan.ui.market.view.manage.Provider",

		"category",

		INCOMING_CATEGORY_COLLECTION_URI_INDICATOR);

		sURIMatcher.addURI(

		"com.galrevan.ui.market.view.manage.Provider",

		"category/#",

		INCOMING_CATEGORY_SINGLE_URI_INDICATOR);
		
		sDownloadProjectionMap = new HashMap<String, String>();

		sDownloadProjectionMap.put("apk_name",

		"apk_name");

		sDownloadProjectionMap.put("download_id",

		"download_id");
		
		sDownloadProjectionMap.put("image_name",

		"image_name");
		
		sDownloadProjectionMap.put("image_destination",

		"image_destination");

		sDownloadProjectionMap.put("created",

		"created");

		sDownloadProjectionMap.put("modified",

		"modified");
		
		sCategoryProjectionMap = new HashMap<String, String>();

		sCategoryProjectionMap.put("cagegory_name",

		"cagegory_name");

		sCategoryProjectionMap.put("cagegory_id",

		"cagegory_id");

		sCategoryProjectionMap.put("cagegory_description",

		"cagegory_description");

		sCategoryProjectionMap.put("category_type",

		"category_type");

		sCategoryProjectionMap.put("created",

		"created");

		sCategoryProjectionMap.put("modified",

		"modified");

	}

	/**
	 * The values are copied before defaults are added, so the caller's ContentValues is left
	 * unchanged. download_id is the only required key, and its check runs before the database is
	 * opened. The insert returns -1 on failure, which makes this method return null.
	 */
	private Uri inserInDownloadDb(Uri uri, ContentValues values) {
		ContentValues initialValues = null;

		if (values != null)

		{

			initialValues = new ContentValues(values);

		} else

		{

			initialValues = new ContentValues();

		}

		// A single timestamp fills both created and modified, so a new row has equal values unless
		// the caller supplied its own.
		Long now = Long.valueOf(System.currentTimeMillis());

		// Make sure that the fields are all set

		if (initialValues.containsKey("created") == false)

		{

			initialValues.put("created", now);

		}

		if (initialValues.containsKey("modified") == false)

		{

			initialValues.put("modified", now);

		}

		if (initialValues.containsKey("apk_name") == false)

		{

			initialValues.put("apk_name", "Unkown apk_name");

		}

		if (initialValues.containsKey("image_name") == false)

		{

			initialValues.put("image_name", "Unkown image_name");

		}

		if (initialValues.containsKey("image_destination") == false)

		{

			initialValues.put("image_destination", "Unkown image_destination");

		}

		if (initialValues.containsKey("download_id") == false)

		{

			throw new SQLException("the download id is null");

		}

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();

		// "apk_name" is the null-column hack, but apk_name always has a value by this point,
		// either the caller's or the placeholder.
		long rowId = db.insert("downloads", "apk_name", initialValues);

		if (rowId > 0)

		{

			// The returned URI is the metadata CONTENT_URI with the row id appended (rowId 12
			// gives CONTENT_URI/12), and observers are notified on that row URI.
			Uri insertedNoteUri = ContentUris.withAppendedId(AppDownloadProviderMetaData.DownloadsTableMetaData.CONTENT_URI, rowId);

			getContext().getContentResolver().notifyChange(insertedNoteUri, null);

			return insertedNoteUri;

		}

		return null;

	}
	
	/**
	 * Uses the same copy-and-default steps as the downloads insert, except that every column gets
	 * a placeholder, so a null or empty values argument still produces a row.
	 */
	private Uri insertInCategoryDb(Uri uri, ContentValues values) {
		ContentValues initialValues = null;

		if (values != null)

		{

			initialValues = new ContentValues(values);

		} else

		{

			initialValues = new ContentValues();

		}

		Long now = Long.valueOf(System.currentTimeMillis());

		// Make sure that the fields are all set

		if (initialValues.containsKey("created") == false)

		{

			initialValues.put("created", now);

		}

		if (initialValues.containsKey("modified") == false)

		{

			initialValues.put("modified", now);

		}

		if (initialValues.containsKey("cagegory_name") == false)

		{

			initialValues.put("cagegory_name", "Unkown category_name");

		}

		if (initialValues.containsKey("cagegory_id") == false)

		{

			initialValues.put("cagegory_id", "Unkown category_id");

		}

		if (initialValues.containsKey("cagegory_description") == false)

		{

			initialValues.put("cagegory_description", "Unkown category_description");

		}

		if (initialValues.containsKey("category_type") == false)

		{

			initialValues.put("category_type", "Unkown category_type");

		}

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();

		long rowId = db.insert("category", "cagegory_name", initialValues);

		if (rowId > 0)

		{

			Uri insertedNoteUri = ContentUris.withAppendedId(AppDownloadProviderMetaData.CategoryTableMetaData.CONTENT_URI, rowId);

			getContext().getContentResolver().notifyChange(insertedNoteUri, null);

			return insertedNoteUri;

		}

		return null;

	}

	/**
	 * For a single-row URI, the filter is "_id=<segment>" with the caller's where ANDed in
	 * parentheses. For example, downloads/5 with where "apk_name=?" becomes "_id=5 AND
	 * (apk_name=?)". The notification goes to the request URI even when no rows were deleted.
	 */
	@Override
	public int delete(Uri url, String where, String[] whereArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();

		int count = -1;

		switch (sURIMatcher.match(url)) {

		case INCOMING_APP_COLLECTION_URI_INDICATOR:

			count = db.delete(

			"downloads",

			where, whereArgs);

			break;

		case INCOMING_APP_SINGLE_URI_INDICATOR:

			String segment = url.getPathSegments().get(1);

			count = db.delete("downloads",

			"_id=" + segment

			+ (!TextUtils.isEmpty(where) ? " AND (" + where + ")" : ""),

			whereArgs);

			break;

		case INCOMING_CATEGORY_COLLECTION_URI_INDICATOR:

			count = db.delete(

			"category",

			where, whereArgs);

			break;

		case INCOMING_CATEGORY_SINGLE_URI_INDICATOR:

			String categorySegment = url.getPathSegments().get(1);

			count = db.delete("category",

			"_id=" + categorySegment

			+ (!TextUtils.isEmpty(where) ? " AND (" + where + ")" : ""),

			whereArgs);

			break;

		default:

			throw new IllegalArgumentException("Unknown URI" + url);

		}

		getContext().getContentResolver().notifyChange(url, null);

		return count;
	}

	/**
	 * Returns a "dir" MIME type for whole-table URIs and an "item" type for single-row URIs, with
	 * a separate vendor subtype for each table.
	 */
	@Override
	public String getType(Uri url) {
		String new_url;
		switch (sURIMatcher.match(url)) {

		case INCOMING_APP_COLLECTION_URI_INDICATOR:

			new_url = "vnd.android.cursor.dir/vnd.androiddownload.download";

			break;

		case INCOMING_APP_SINGLE_URI_INDICATOR:

			new_url = "vnd.android.cursor.item/vnd.androiddownload.download";

			break;

		case INCOMING_CATEGORY_COLLECTION_URI_INDICATOR:

			new_url = "vnd.android.cursor.dir/vnd.androidcategory.category";

			break;

		case INCOMING_CATEGORY_SINGLE_URI_INDICATOR:

			new_url = "vnd.android.cursor.item/vnd.androidcategory.category";

			break;

		default:

			throw new IllegalArgumentException("Unknown URI" + url);

		}

		return new_url;
	}

	/**
	 * Only whole-table URIs are accepted. Single-row URIs throw the same exception as unknown
	 * ones. The result is null when the underlying insert fails.
	 */
	@Override
	public Uri insert(Uri url, ContentValues values) {
		Uri rowUri = null;
		switch (sURIMatcher.match(url)) {

		case INCOMING_APP_COLLECTION_URI_INDICATOR:

			rowUri = inserInDownloadDb(url, values);

			break;

		case INCOMING_APP_SINGLE_URI_INDICATOR:

			throw new IllegalArgumentException("Unknown URI" + url);

		case INCOMING_CATEGORY_COLLECTION_URI_INDICATOR:

			rowUri = insertInCategoryDb(url, values);

			break;

		case INCOMING_CATEGORY_SINGLE_URI_INDICATOR:

			throw new IllegalArgumentException("Unknown URI" + url);

		default:

			throw new IllegalArgumentException("Unknown URI" + url);

		}

		return rowUri;
	}

	/**
	 * SQLiteOpenHelper defers opening the database, so the file and its tables are created on the
	 * first getReadableDatabase or getWritableDatabase call, not here.
	 */
	@Override
	public boolean onCreate() {
		 mOpenHelper = new DownloadDbHelper(this,getContext());
	        return true;
	}

	@Override
	public Cursor query(Uri url, String[] projection, String selection,
			String[] selection_args, String sort_order) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		// Process the basic elements
		switch (sURIMatcher.match(url)) {
		case INCOMING_APP_COLLECTION_URI_INDICATOR:
			qb.setTables("downloads");

			qb.setProjectionMap(sDownloadProjectionMap);

			break;

		case INCOMING_APP_SINGLE_URI_INDICATOR:
			qb.setTables("downloads");

			qb.setProjectionMap(sDownloadProjectionMap);

			// SQLiteQueryBuilder ANDs this row filter with the caller's selection, so both must
			// hold.
			qb.appendWhere("_id=" + url.getPathSegments().get(1));

			break;

		case INCOMING_CATEGORY_COLLECTION_URI_INDICATOR:
			qb.setTables("category");

			qb.setProjectionMap(sCategoryProjectionMap);

			break;

		case INCOMING_CATEGORY_SINGLE_URI_INDICATOR:
			qb.setTables("category");

			qb.setProjectionMap(sCategoryProjectionMap);

			qb.appendWhere("_id=" + url.getPathSegments().get(1));

			break;

		default:
			throw new IllegalArgumentException("Unknown URI" + url);

		}

		// Get the database and run the query

		SQLiteDatabase db = mOpenHelper.getReadableDatabase();

		// If no sort order is specified, sort by date / time
		String orderBy;

		if (TextUtils.isEmpty(sort_order)) {
			// With no sort order given, rows come back newest-modified first.
			orderBy = "modified DESC";
		} else

		{

			orderBy = sort_order;

		}

		// Tell the cursor what uri to watch, so it knows when its source data

		// changes

		Cursor c = qb.query(db, projection, selection, selection_args, null, null,
				orderBy);

		// The cursor watches the request URI, so notifyChange calls on it, or on a descendant such
		// as the row URI that insert notifies, mark the cursor's data as changed.
		c.setNotificationUri(getContext().getContentResolver(), url);

		return c;
	}

	/**
	 * The where clause is built the same way as in delete: single-row URIs prepend
	 * "_id=<segment>", and collection URIs pass where through unchanged.
	 */
	@Override
	public int update(Uri url, ContentValues values, String where,
			String[] whereArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();

		int count = -1;

		switch (sURIMatcher.match(url)) {
		case INCOMING_APP_COLLECTION_URI_INDICATOR:

			count = db.update(

			"downloads",

			values, where, whereArgs);

			break;
		case INCOMING_APP_SINGLE_URI_INDICATOR:
			String segment = url.getPathSegments().get(1);

			count = db.update(

			"downloads",

			values,

			"_id=" + segment

			+ (!TextUtils.isEmpty(where) ? " AND (" + where + ")" : ""),

			whereArgs);

			break;

		case INCOMING_CATEGORY_COLLECTION_URI_INDICATOR:

			count = db.update(

			"category",

			values, where, whereArgs);
			// Nothing matched: store the values as a new category row
			if (count == 0) {
				// This goes through insert, so the new row gets the category defaults and its own
				// row-URI notification, yet count stays 0 and the method still returns 0.
				insert(url, values);
			}
			break;

		case INCOMING_CATEGORY_SINGLE_URI_INDICATOR:
			String categorySegment = url.getPathSegments().get(1);

			count = db.update(

			"category",

			values,

			"_id=" + categorySegment

			+ (!TextUtils.isEmpty(where) ? " AND (" + where + ")" : ""),

			whereArgs);

			break;

		default:
			throw new IllegalArgumentException("Unknown URI" + url);

		}

		// Sent for every matched URI, even when count is 0.
		getContext().getContentResolver().notifyChange(url, null);

		return count;
	}

}
