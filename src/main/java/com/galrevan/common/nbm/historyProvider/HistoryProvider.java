/*
 * Content provider over two SQLite tables, send_history and receive_history, reached through the
 * HistoryDbHelper that onCreate builds. A static UriMatcher maps each table path to code 1 or 3,
 * and each table path with a numeric row ID to code 2 or 4; every operation first turns that code
 * into a table name. Insert, update and delete notify a contract URI after changing rows, and
 * query registers its cursor on the requested URI, so observers of those URIs learn of changes.
 */
package com.galrevan.common.nbm.historyProvider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

public class HistoryProvider extends ContentProvider {

	private final static UriMatcher uriMatcher;
	
	private HistoryDbHelper dbHelper;
	
	/**
	 * Maps each column a query may name to itself; SQLiteQueryBuilder rejects projected columns
	 * missing from this map, so only these nine can be requested from either table.
	 */
	private final static HashMap<String, String> projectionMap;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.galrevan.maindaemon.sharemanager.history.provider", "send_history", 1);
		uriMatcher.addURI("com.galrevan.maindaemon.sharemanager.history.provider", "send_history/#", 2);
		uriMatcher.addURI("com.galrevan.maindaemon.sharemanager.history.provider", "receive_history", 3);
		uriMatcher.addURI("com.galrevan.maindaemon.sharemanager.history.provider", "receive_history/#", 4);
		
		projectionMap = new HashMap<String, String>();
		projectionMap.put("_id", "_id"); 
		projectionMap.put("transfer_time", "transfer_time"); 
		projectionMap.put("device_name", "device_name"); 
		projectionMap.put("transfer_state", "transfer_state"); 
		projectionMap.put("device_ip", "device_ip"); 
		
		projectionMap.put("cm", "cm"); 
		projectionMap.put("clm", "clm"); 
		projectionMap.put("sms", "sms"); 
		projectionMap.put("calm", "calm");
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;
		String tableName = "";
		switch (uriMatcher.match(uri)) {
		case 1:
			tableName = "send_history";
			break;
		case 2:
			tableName = "send_history";
			break;
		case 3:
			tableName = "receive_history";
			break;
		case 4:
			tableName = "receive_history";
			break;
		default:
			break;
		}

		count = db.delete(tableName, selection, selectionArgs);
		// Observers are notified only when at least one row changed, and any table other than
		// send_history is reported on the receive-history URI.
		if (count > 0) {
			getContext().getContentResolver().notifyChange("send_history".equals(tableName)
					? HistoryContract.SEND_HISTORY_URI : HistoryContract.RECEIVE_HISTORY_URI, null);
		}
		return count;
	}

	@Override
	public String getType(Uri uri) {
		String contentType = "";

		switch (uriMatcher.match(uri)) {
		case 1:
			contentType = "vnd.android.cursor.dir/vnd.myprovider.user";
			break;
		case 2:
			contentType = "vnd.android.cursor.item/vnd.myprovider.user";
			break;
		case 3:
			contentType = "vnd.android.cursor.dir/vnd.myprovider.user";
			break;
		case 4:
			contentType = "vnd.android.cursor.item/vnd.myprovider.user";
			break;
		default:
			throw new IllegalArgumentException("UnKnown URI" + uri);
		}
		return contentType;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int match = uriMatcher.match(uri);
		String tableName = "";
		Uri baseUri = null;
		switch (match) {
		case 1:
			tableName = "send_history";
			baseUri  = HistoryContract.SEND_HISTORY_URI;
			break;
		case 2:
			tableName = "send_history";
			baseUri  = HistoryContract.SEND_HISTORY_URI;
			break;
		case 3:
			tableName = "receive_history";
			baseUri  = HistoryContract.RECEIVE_HISTORY_URI;
			break;
		case 4:
			tableName = "receive_history";
			baseUri  = HistoryContract.RECEIVE_HISTORY_URI;
			break;
		default:
			break;
		}

		long id = db.insert(tableName, null, values);
		// db.insert returns -1 on failure, which skips the notification and hands the caller back
		// the URI it passed in.
		if (id > 0) {
			// Example: new row 7 in send_history gives SEND_HISTORY_URI with "/7" appended, and
			// that URI is both notified and returned.
			uri = ContentUris.withAppendedId(baseUri, id);
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return uri;
	}

	@Override
	public boolean onCreate() {
		dbHelper = new HistoryDbHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		switch (uriMatcher.match(uri)) {
		case 1:
			qb.setTables("send_history");
			qb.setProjectionMap(projectionMap);
			break;
		case 2:
			qb.setTables("send_history");
			qb.setProjectionMap(projectionMap);
			// Path segment 1 is the row ID, which the # pattern restricts to digits;
			// send_history/12 adds _id=12 to the WHERE clause alongside any caller selection.
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));
			break;
		case 3:
			qb.setTables("receive_history");
			qb.setProjectionMap(projectionMap);
			break;
		case 4:
			qb.setTables("receive_history");
			qb.setProjectionMap(projectionMap);
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));
			break;
		default:
			break;
		}
		String orderBy;
		// With no sort order given, rows come back newest-inserted first, by descending _id.
		if (TextUtils.isEmpty(sortOrder)) {
			orderBy = "_id desc";
		} else {
			orderBy = sortOrder;
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = qb.query(db, projection, selection, selectionArgs, null,
				null, orderBy);
		// Ties the cursor to the requested URI so it hears notifyChange calls made for that URI.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;

	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String tableName = "";
		int count = 0;

		switch (uriMatcher.match(uri)) {
		case 1:
			tableName = "send_history";
			break;
		case 2:
			tableName = "send_history";
			break;
		case 3:
			tableName = "receive_history";
			break;
		case 4:
			tableName = "receive_history";
			break;
		default:
			break;
		}

		count = db
				.update(tableName, values, selection, selectionArgs);
		if (count > 0) {
			getContext().getContentResolver().notifyChange("send_history".equals(tableName)
					? HistoryContract.SEND_HISTORY_URI : HistoryContract.RECEIVE_HISTORY_URI, null);
		}

		return count;
	}

}
