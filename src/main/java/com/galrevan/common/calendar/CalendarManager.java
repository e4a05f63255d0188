/*
 * Serves calendar requests for service type 5 that arrive through onReceiver. onReceiver stores
 * the sender and target in instance fields and then switches on the message id to an on...
 * handler. Each handler builds JSON request and response objects and calls a static worker that
 * reads or writes through CalendarAdapter. The handler then sends the error code and the response
 * JSON back through the stored sender. The static appContext is set by the constructor and is used
 * by the static getCalendarCount and by every handler, so an instance must be constructed before
 * any of them runs.
 */
package com.galrevan.common.calendar;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.galrevan.common.datainterface.DataRecvInterface;
import com.galrevan.common.datainterface.DataSendInterface;
import com.galrevan.common.log.AppLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarManager implements DataRecvInterface {
	/**
	 * Sender for replies. It is set by onReceiver on every message before dispatch, so the
	 * handlers must only run from onReceiver.
	 */
	private DataSendInterface sa = null;
	private Object target = null;

	private static boolean m_initState = false;

	/**
	 * Static and shared by all instances, so the most recently constructed manager decides which
	 * context every call uses.
	 */
	public static Context appContext = null;

	public CalendarManager(Context context) {
		appContext = context;
	}

	/**
	 * Counts calendars with the shared appContext, so it fails if no CalendarManager has been
	 * constructed yet.
	 */
	public static int getCalendarCount() {
		CalendarAdapter ctAdapter = new CalendarAdapter(appContext);

		int count = ctAdapter.countCalendars();
		AppLog.debug("calm", "getCount count=" + count);
		return count;
	}
	/**
	 * Returns 0 once a non-null request has been handled, even if no calendars were found or some
	 * entries failed to serialise, and -1 only for a null request. The request's content is only
	 * logged.
	 */
	public static int getCalendars(Context context, JSONObject joReq, JSONObject joResp) {
		int iRet = -1;

		if (null != joReq) {
			AppLog.info("calm", "getCalendarInfo joReq:" + joReq.toString());


			CalendarAdapter ctAdapter = new CalendarAdapter(context);
			CalendarEvent[] cl = ctAdapter.getAllCalendars();

			JSONArray ja = new JSONArray();
			if (null != cl) {
				int len = cl.length;

				for ( int i = 0; i < len; i ++) {
					try {
						// An entry that fails to convert leaves its index unset, and the loop
						// continues with the next calendar.
						ja.put(i, cl[i].toJsonObject());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			if (null == joResp) {
				joResp = new JSONObject();
			}
			try {
				joResp.put("Calenders", ja);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			AppLog.info("calm", "getCalendarInfo joResp:" + joResp.toString());
			iRet = 0;
		}

		return iRet;
	}

	/**
	 * Lists the rows of the calendar provider's calendars table as {AccountID, AccountName,
	 * SyncStatus} objects under "Accounts". It returns -1 only when the query yields no cursor.
	 */
	private int getCalendarAccountInfo(JSONObject joResp) {
		int iRet = 0;

		Cursor cursor = appContext.getContentResolver().query(Uri.parse("content://com.android.calendar/calendars"), null, null, null,
				null);
		if (null != cursor) {
			JSONArray ja = new JSONArray();

			// The cursor is walked with moveToFirst and moveToNext for getCount() rows, so an
			// empty table leaves "Accounts" as an empty array.
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				// getColumnIndexOrThrow throws if a column is absent. Nothing here catches that,
				// so it reaches onReceiver's catch block, which sends an error package.
				int accountID = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));

				String accountName = cursor.getString(cursor.getColumnIndexOrThrow("ownerAccount"));
				int syncStatus = cursor.getInt(cursor.getColumnIndexOrThrow("sync_events"));

				if (null == accountName) {
					accountName = "";
				}

				JSONObject jo = new JSONObject();
				try {
					jo.put("AccountID", accountID);
					jo.put("AccountName", accountName);
					jo.put("SyncStatus", syncStatus);

					AppLog.debug("calm", "getCalendarAccountInfo AccountID="  + accountID);
					AppLog.debug("calm", "getCalendarAccountInfo AccountName="  + accountName);
					AppLog.debug("calm", "getCalendarAccountInfo SyncStatus="  + syncStatus);

					ja.put(i, jo);
				} catch (JSONException e) {
					e.printStackTrace();

					AppLog.error("calm", "getCalendarAccountInfo put array exception");
				}

				cursor.moveToNext();
			}
			cursor.close();

			try {
				joResp.put("Accounts", ja);
			} catch (JSONException e) {
				e.printStackTrace();

				AppLog.error("calm", "getCalendarAccountInfo put Accounts exception");
			}
		} else {
			iRet = -1;
		}

		return iRet;
	}

	/**
	 * Expects {"OperateType": n, "Calender": {...}} and returns -1 as soon as either key or the
	 * event JSON is missing or invalid, without filling the response. Otherwise it returns 0 only
	 * when writeCalendar yields a record id of 0 or more.
	 */
	public static int modifyCalendar(Context context, JSONObject joReq, JSONObject joResp) {
		int iRet = -1;

		if (null != joReq) {
			AppLog.info("calm", "modifyCalendar joReq:" + joReq.toString());

			int recordID = -1;

			int operateType = 0;
			JSONObject jo;
			try {
				operateType = joReq.getInt("OperateType");
				jo = joReq.getJSONObject("Calender");
			} catch (JSONException e) {
				e.printStackTrace();

				return iRet;
			}

			CalendarAdapter ctAdapter = new CalendarAdapter(context);

			CalendarEvent ce;
			try {
				ce = new CalendarEvent(jo);
			} catch (JSONException e) {
				e.printStackTrace();

				return iRet;
			}
			recordID = ctAdapter.writeCalendar(operateType, ce);
			if (recordID >= 0) {
				iRet = 0;
			}

			if (null == joResp) {
				joResp = new JSONObject();
			}
			try {
				// The record id is written even when the write failed, so a caller sees the
				// negative value alongside error code -1.
				joResp.put("CalenderID", recordID);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			AppLog.info("calm", "modifyCalendar joResp:" + joResp.toString());
		}

		return iRet;
	}

	/**
	 * Reads "CalenderID" from the request and echoes it back in the response whether or not the
	 * delete succeeded. The error code is 0 only when the adapter's result is 0 or more.
	 */
	public static int deleteCalendar(Context context, JSONObject joReq, JSONObject joResp) {
		int iRet = -1;

		if (null != joReq) {
			AppLog.info("calm", "deleteCalendar joReq:" + joReq.toString());
			int recordID = 0;

			try {
				recordID = joReq.getInt("CalenderID");
			} catch (JSONException e) {
				e.printStackTrace();

				return iRet;
			}

			CalendarAdapter ctAdapter = new CalendarAdapter(context);
			int result = ctAdapter.deleteCalendar(recordID);

			if (null == joResp) {
				joResp = new JSONObject();
			}
			try {
				joResp.put("CalenderID", recordID);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			AppLog.info("calm", "deleteCalendar joResp:" + joResp.toString());
			if (result >= 0) {
				iRet = 0;
			}
		}

		return iRet;
	}

	/**
	 * Expects integer "Start" and "Offset" keys. A missing key throws out of this method to the
	 * caller rather than returning -1.
	 */
	public static int getCalendarsInRange(Context context, JSONObject joReq, JSONObject joResp) throws JSONException {
		int iRet = -1;

		if (null != joReq) {
			AppLog.info("Test", "getCalendarInfo joReq:" + joReq.toString());
			int start = joReq.getInt("Start");
			int offset = joReq.getInt("Offset");

			CalendarAdapter ctAdapter = new CalendarAdapter(context);
			List<CalendarEvent> cl = ctAdapter.getCalendars(start, offset);

			JSONArray ja = new JSONArray();
			if (null != cl) {
				int len = cl.size();

				for (int i = 0; i < len; i++) {
					try {
						ja.put(i, cl.get(i).toJsonObject());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			if (null == joResp) {
				joResp = new JSONObject();
			}
			try {
				joResp.put("Calenders", ja);
				// getHasMore is read from the adapter's static state, so it must come after the
				// getCalendars call above for it to describe this page.
				joResp.put("Completed", CalendarAdapter.getHasMore());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			AppLog.info("calm", "getCalendarInfo joResp:" + joResp.toString());
			iRet = 0;
		}
		return iRet;
	}

	/**
	 * The incoming jsonData is only logged. An empty request object is passed so that getCalendars
	 * runs and lists every calendar.
	 */
	public void onGetCalendarInfo(int messageID, String jsonData) {
		int iRet = -1;
		JSONObject joReq = new JSONObject();
		JSONObject joResp = new JSONObject();
		AppLog.info("calm", "jsondata = " + jsonData);

		if (null != joReq) {
			iRet = getCalendars(appContext, joReq, joResp);
		}

		AppLog.info("calm", "Enter GalreVanCalmGetCalendarInfo and send a response, serviceType=5"
				+ ",MessageID=" + messageID + ",iErrCode=" + iRet);

		sa.sendRespone(target, 5, messageID, iRet, joResp.toString());
	}

	/**
	 * Invalid jsonData leaves joReq null, so modifyCalendar is skipped and error code -1 is sent
	 * with an empty response object.
	 */
	public void onModifyCalendar(int messageID, String jsonData) {
		JSONObject joReq = null;
		try {
			joReq = new JSONObject(jsonData);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		JSONObject joResp = new JSONObject();
		int iRet = -1;

		if (null != joReq) {
			iRet = modifyCalendar(appContext, joReq, joResp);
		}

		AppLog.info("calm", "Enter GalreVanCalmModifyCalendar and send a response, serviceType=5"
				+ ",MessageID=" + messageID + ",iErrCode=" + iRet);

		sa.sendRespone(target, 5, messageID, iRet, joResp.toString());
	}

	public void onDeleteCalendar(int messageID, String jsonData) {
		JSONObject joReq = null;
		try {
			joReq = new JSONObject(jsonData);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		JSONObject joResp = new JSONObject();
		int iRet = -1;

		if (null != joReq) {
			iRet = deleteCalendar(appContext, joReq, joResp);
		}

		AppLog.info("calm", "Enter GalreVanCalmDeleteCalendar and send a response, serviceType=5"
				+ ",MessageID=" + messageID + ",iErrCode=" + iRet);

		sa.sendRespone(target, 5, messageID, iRet, joResp.toString());
	}

	/**
	 * Takes no input from jsonData. The empty request only lets getCalendarAccountInfo run.
	 */
	public void onGetCalendarAccountInfo(int messageID, String jsonData) {
		JSONObject joResp = new JSONObject();
		JSONObject joReq = new JSONObject();
		int iRet = -1;

		if (null != joReq) {
			iRet = getCalendarAccountInfo(joResp);
		}

		AppLog.info("calm",
				"Enter GalreVanCalmGetCalendarAccountInfo and send a response, serviceType=5"
						+ ",MessageID=" + messageID + ",iErrCode=" + iRet);

		sa.sendRespone(target, 5, messageID, iRet, joResp.toString());
	}

	/**
	 * Inserts every event in the "Calendars" array with operate type 0, treating the batch as
	 * all-or-nothing. The reply body is always empty and only the error code reports the outcome.
	 */
	public void onModifyCalendarExt(int messageID, String jsonData) {
		JSONObject joReq = null;
		try {
			joReq = new JSONObject(jsonData);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		int iRet = -1;

		CalendarAdapter ctAdapter = new CalendarAdapter(appContext);

		ArrayList<Integer> arr = new ArrayList<Integer>();

		try {
			// When jsonData failed to parse, joReq is null and this throws a NullPointerException.
			// JSONException is the only exception caught here, so it reaches onReceiver, which
			// sends an error package.
			JSONArray ja = joReq.getJSONArray("Calendars");

			int copylen = ja.length();
			CalendarEvent ce = null;

			// An empty array never enters the loop, so iRet stays -1 and the reply reports
			// failure. Example: with three events where the third write returns -1, ids for the
			// first two are in arr and both are deleted below.
			for (int i = 0; i < copylen; i++) {
				try {
					ce = new CalendarEvent(ja.getJSONObject(i));
				} catch (JSONException e) {
					e.printStackTrace();

					iRet = -1;
					break;
				}

				int recordID = ctAdapter.writeCalendar(0, ce);

				if (recordID >= 0) {
					iRet = 0;
					arr.add(recordID);
				} else {
					// The records saved so far are rolled back below
					iRet = -1;
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Rollback also runs when a later event's JSON is invalid, removing every record already
		// written in this batch.
		if (-1 == iRet) {
			for (int i = 0; i < arr.size(); i++) {
				ctAdapter.deleteCalendar(arr.get(i));
			}
		}

		AppLog.info("calm", "Enter GalreVanCalmModifyCalendarExt and send a response, serviceType=5"
				+ ",MessageID=" + messageID + ",iErrCode=" + iRet);

		sa.sendRespone(target, 5, messageID, iRet, "");
	}

	public void onGetCalendarInfoRange(int messageID, String jsonData) throws JSONException {
		JSONObject joResp = new JSONObject();
		// Invalid jsonData throws here, before any response is built, and onReceiver turns that
		// into an error package.
		JSONObject joReq = new JSONObject(jsonData);
		int iRet = -1;

		if (null != joReq) {
			iRet = getCalendarsInRange(appContext, joReq, joResp);
		}

		AppLog.info("calm", "Enter GalreVanCalmGetCalendarInfo and send a response, serviceType=5"
				+ ",MessageID=" + messageID + ",iErrCode=" + iRet);

		sa.sendRespone(target, 5, messageID, iRet, joResp.toString());
	}

	/**
	 * Always returns true, including for unknown message ids and exceptions. Those cases are
	 * answered through ErrorPkgProcess instead of sendRespone.
	 */
	@Override
	public boolean onReceiver(DataSendInterface da, Object target, int aMessageID, int aMessageType, String aJsonData) {
		AppLog.info("calm", "CalendarManager onReceiver, serviceType=5" + ",MessageID="
				+ aMessageID + ",MessageType=" + aMessageType + ",JsonData=" + aJsonData);

		// The handlers read sa and target from the fields, so these must be assigned before the
		// switch. Two messages handled at once on one instance would share them.
		sa = da;
		this.target = target;

		try {

			// Message ids 1 to 4 are the basic get, modify, delete and account calls. 80 is the
			// batch insert with rollback and 81 is the paged range query.
			switch (aMessageID) {
			case 1:
				onGetCalendarInfo(aMessageID, aJsonData);
				return true;
			case 2:
				onModifyCalendar(aMessageID, aJsonData);
				return true;
			case 3:
				onDeleteCalendar(aMessageID, aJsonData);
				return true;
			case 4:
				onGetCalendarAccountInfo(aMessageID, aJsonData);
				return true;
			case 80:
				onModifyCalendarExt(aMessageID, aJsonData);
				return true;
			case 81:
				onGetCalendarInfoRange(aMessageID, aJsonData);
				return true;
			default:
				AppLog.info("calm", "default case");
				sa.ErrorPkgProcess(this.target, 5, aMessageID, 2, -1,
						0, 0);
				break;
			}
		} catch (Exception e) {

			// Any exception from a handler, including the NullPointerException and JSONException
			// cases above, ends here.
			AppLog.info("calm", e.toString());

			e.printStackTrace();

			sa.ErrorPkgProcess(this.target, 5, aMessageID, 2, -1,
					0, 0);
		}

		return true;
	}

	@Override
	public void onDisconnect() {
	}
}
