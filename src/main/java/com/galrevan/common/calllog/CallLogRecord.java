/*
 * Represents one row of the platform call log and wraps the provider operations on it: count, page
 * query, insert with read-back, and delete. Static state is shared by all callers. The projection
 * and the SIM column name are discovered once by initColumns and then cached, and queryPage leaves
 * the completed flag that getCompleted reports. Which SIM column exists depends on the device, so
 * fromCursor and insertCallLog both first ask getModeColumn and skip SIM handling when it is
 * empty.
 */
package com.galrevan.common.calllog;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog.Calls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CallLogRecord {
	public static final Uri contentUri = Calls.CONTENT_URI;
	public static final String noSelection = null;                      
	// Private cache variables
	private static final String[] defaultProjection = {                     
		Calls._ID, Calls.NUMBER, Calls.DATE, 
		Calls.DURATION, Calls.TYPE, Calls.CACHED_NAME     
	};
	/**
	 * Set by queryPage and read afterwards through getCompleted. 1 means the page reached the end
	 * of the log or nothing was returned.
	 */
	private static int completed = 0;
	/**
	 * Lazily built by initColumns. It holds the default columns plus the SIM column when one
	 * exists.
	 */
	private static String[] cachedProjection = null;
	/**
	 * Null until initColumns runs, and then either the first SIM column found or "" when the
	 * device has none.
	 */
	private static String modeColumn = null;

	// Local members
	private long _id;
	private int _type;
	private long _duration;
	private long _date;
	private String _number;
	private String _contactName;
	
	/**
	 * Defaults used when no SIM column exists, or before a parsed request sets them.
	 */
	private int _modeId = 1;
	private int _simInfo = -1;
	private String _simName = "";

	/**
	 * Null numbers and names are stored as "", so getters never return null for them.
	 */
	public CallLogRecord(long id, int type, long duration, long date,
			String num, String contactName) {
		String tmpNum = ""; 
		if (null != num) {
			tmpNum = num;
		}
		String tmpName = "";
		if (null != contactName) {
			tmpName = contactName;
		}
		_id = id;
		_type = type;
		_duration = duration;
		_date = date;
		_number = tmpNum;
		_contactName = tmpName;
	}

	public static int getCompleted() {
		return completed;
	}

	public static int deleteAllCallLogs(Context context) {
		return context.getContentResolver().delete(contentUri, null, null);
	}

	public static int deleteCallLogs(Context context, String idList) {
		// idList must already be a parenthesised list such as "(56,57)", which buildIdList
		// produces.
		String selection = Calls._ID + " in " + idList;
		return context.getContentResolver().delete(contentUri, selection, null);
	}
	
	/**
	 * Returns specified log, or null if not found.
	 */
	private static CallLogRecord queryById(Context context, long id) {
		CallLogRecord record = null;
		// A null projection returns every column, so fromCursor can find the SIM column as well as
		// the default ones.
		final Cursor c = context.getContentResolver().query(contentUri, null,
				Calls._ID+"="+id,
				null /* selectionArgs */,
				null);

		if (c != null) {
			if (c.moveToNext()) {
				record = fromCursor(context, c);
			}
			c.close();
		}
		return record;
	}

	/**
	 * Maps the row's SIM column through SimInfo when the id is known. Otherwise the raw column
	 * value is kept as the mode id.
	 */
	private static CallLogRecord fromCursor(Context context, Cursor cursor) 
	{
		long recordId = cursor.getLong(cursor.getColumnIndex(Calls._ID));
		long date = cursor.getLong(cursor.getColumnIndex(Calls.DATE));
		long duration = cursor.getLong(cursor.getColumnIndex(Calls.DURATION));
		int type = cursor.getInt(cursor.getColumnIndex(Calls.TYPE));
		String number = cursor.getString(cursor.getColumnIndex(Calls.NUMBER));
		String name = cursor.getString(cursor.getColumnIndex(Calls.CACHED_NAME));
		CallLogRecord record = new CallLogRecord(recordId, type, duration, date, number, name);
		// Get modeID
		String modeCol = getModeColumn(context);
		if (modeCol.length() > 0) {
			int simId = cursor.getInt(cursor.getColumnIndex(modeCol));
			SimInfo si = SimInfo.findById(context, (long) simId);
			// The slot index is shifted by one, so slot 0 becomes mode id 1, slot 1 becomes 2, and
			// any negative slot becomes -1.
			if (null != si) {
				// Translate slot index into modeId
				int modeId = si.getSlot() < 0 ? -1 : si.getSlot() + 1;
				record.setModeId(modeId);
				// If exist, include SIM info
				record.setSimInfo(simId);
				// Get SIM name
				record.setSimName(si.getDisplayName());
			} else {
				// Just return what's in database
				record.setModeId(simId);
			}
		}
		return record;
	}
	
	/**
	 * Inserts the log and returns it as read back from the database,
	 * or null if it can't be found.
	 */
	public static CallLogRecord insertCallLog(Context context,
			CallLogRecord cr) {
		ContentValues values = new ContentValues();
		values.put(Calls.NUMBER, cr.getNumber());
		values.put(Calls.DATE, Long.valueOf(cr.getDate()));
		values.put(Calls.DURATION, Long.valueOf(cr.getDuration()));
		values.put(Calls.TYPE, Integer.valueOf(cr.getType()));

		// With no SIM column the insert carries only number, date, duration and type.
		String modeCol = getModeColumn(context);
		if (modeCol.length() > 0) {
			// SIM card type
			int simId = cr.getSimInfo();
			// A negative simInfo falls back to the mode id. Example: simInfo -1 and mode id 1
			// write 1 into the column, while a simInfo that SimInfo cannot find becomes -1 and is
			// left out.
			if (simId < 0) {
				simId = cr.getModeId();
			} else {
				SimInfo si = SimInfo.findById(context, (long) simId);
				if (null == si) {
					simId = -1;
				}
			}
			if (simId > 0) {
				values.put(modeCol, Integer.valueOf(simId));
			}
		}

		Uri entryUri = context.getContentResolver().insert(
				contentUri, values);
		// Reads the new row back by the id parsed from the returned URI, so the caller gets
		// provider-filled fields such as the cached name.
		return queryById(context, ContentUris.parseId(entryUri));
	}

	// Other common APIs
	public static String formatDate(long date, String formatString) {
		// Uses the default locale and time zone, as SimpleDateFormat does without further
		// arguments.
		final SimpleDateFormat dateFormat = new SimpleDateFormat(formatString);
		final String dateTime = dateFormat.format(new Date(date));
		return dateTime;
	}

	/**
	 * Offset is 1-based and rows are sorted newest first. Example: with 50 rows, offset 1 and
	 * total 20 read positions 0 to 19 and leave completed at 0, because 0 + 20 < 50. Offset 41
	 * reads positions 40 to 49, and 40 + 10 >= 50 sets completed to 1.
	 */
	public static List<CallLogRecord> queryPage(Context context, int offset, int total) {
		List<CallLogRecord> ret = null;

		List<CallLogRecord> list = new ArrayList<CallLogRecord>();
		// Set before any early return, so a failed query or empty log reports completed as 1 with
		// a null list.
		completed = 1;
		Cursor callLogCursor =
				context.getContentResolver().query(contentUri, getProjection(context), null,
						null, "date DESC");
		if (null == callLogCursor) {
			return ret;
		}
		int count = callLogCursor.getCount();
		if (0 == count || offset > count) {
			callLogCursor.close();
			return ret;
		}
		if (callLogCursor != null) {
			for (int i = (offset - 1); i < count; i++) {
				if (callLogCursor.moveToPosition(i)) {
					CallLogRecord callLog = fromCursor(context, callLogCursor);
					list.add(callLog);
				}
				if (list.size() >= total) {
					break;
				}
			}
			callLogCursor.close();
			completed = 0;
			if (((offset - 1) + list.size()) >= count) {
				completed = 1;
			}
			ret = list;
		}
		return ret;
	}
	
	/**
	 * A null cursor counts as 0 rows.
	 */
	public static int countCallLogs(Context context, String selection) {
		final Cursor cursor = context.getContentResolver().query(contentUri, 
				null, selection, null /* selectionArgs */,
				null); // sort order

		if (cursor == null) {
			return 0;
		}

		int ret = cursor.getCount();
		cursor.close();

		return ret;
	}
	
	/**
	 * The first call runs initColumns, and later calls return the cached array.
	 */
	public static String[] getProjection(Context context) {
		String[] ret = null;
		// Lazy init for this matrix
		if (null != cachedProjection) {
			ret = cachedProjection;
		} else {
			initColumns(context);
			ret = cachedProjection;
		}
		return ret;
	}
	
	public static String getModeColumn(Context context) {
		String ret = null;
		// Lazy init for this matrix
		if (null != modeColumn) {
			ret = modeColumn;
		} else {
			initColumns(context);
			ret = modeColumn;
		}
		return ret;
	}
	
	/**
	 * Queries all columns once to find the first of mode_id, simid or card_type. When one is found
	 * it is appended to the six default columns, giving seven, and otherwise the default array
	 * itself is used.
	 */
	public static void initColumns(Context context) {
		Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
		int columnCount = defaultProjection.length;
		if (null != cursor) {
			String[] names = cursor.getColumnNames();
			cursor.close();
			for (String name : names) {
				if (null == modeColumn && name.equalsIgnoreCase("mode_id")) {
					modeColumn = "mode_id";
				} else if (null == modeColumn && name.equalsIgnoreCase("simid")) {
					modeColumn = "simid";
				} else if (null == modeColumn && name.equalsIgnoreCase("card_type")) {
					modeColumn = "card_type";
				}
				if (null != modeColumn) {
					break;
				}
			}
			// Recording "" rather than null stops getModeColumn from running this query again.
			if (null == modeColumn) {
				// So that this won't be checked anymore
				modeColumn = "";
			} else {
				++ columnCount;
			}
		}
		final int defaultColumnCount = defaultProjection.length;
		if (columnCount > defaultColumnCount) {
			cachedProjection = new String[columnCount];
			System.arraycopy(defaultProjection, 0, cachedProjection, 0, defaultColumnCount);
			if (modeColumn.length() > 0) {
				final String[] tmpArray = new String[]{ modeColumn };
				System.arraycopy(tmpArray, 0, cachedProjection, 0 + defaultColumnCount, tmpArray.length);
			}
		} else {
			cachedProjection = defaultProjection;
		}
	}
	
	/**
	 * @param modeId The mode_id it's assigned.
	 */
	public void setModeId(int modeId) {
		_modeId = modeId;
	}
 
	/**
	 * @param name SIM card name. May be null if unknown, it will be
	 * treated as "" inside.
	 */
	public void setSimName(String name) {
		if (null == name) {
			name = "";
		}
		_simName = name;
	}

	public int getModeId() {
		return _modeId;
	}
	
	public void setSimInfo(int simInfo) {
		_simInfo = simInfo;
	}

	public int getType() {
		return _type;
	}

	public long getDuration() {
		return _duration;
	}

	public long getDate() {
		return _date;
	}

	public String getNumber() {
		return _number;
	}

	public String getContactName() {
		return _contactName;
	}

	public long getId() {
		return _id;
	}

	public int getSimInfo() {
		return _simInfo;
	}

	public String getSimName() {
		return _simName;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		
		sb.append("id: ").append(_id);
		sb.append("\nnumber: ").append(_number);
		sb.append("\ntype: ").append(_type);
		sb.append("\nduration: ").append(_duration);
		sb.append("\ndate: ").append(formatDate(_date, "yyyy-MM-dd HH:mm:ss"));
		sb.append("\nname: ").append(_contactName);
		sb.append("\nmode_id: ").append(_modeId);
		sb.append("\nsim_info: ").append(_simInfo);
		sb.append("\nsim_name: ").append(_simName);

		return sb.toString();
	}
}
