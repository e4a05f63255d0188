/*
 * Serves calendar requests on service type 5. onReceiver stores the sender and output stream of
 * the current message, then sends the message ID to a handler, which builds a JSON response and
 * sends it with an error code of 0 or -1. The static worker methods use a CalendarAdapter built
 * from the given context, while the account query reads the system calendar provider directly.
 * mContext is static, so the context of the last manager constructed is shared by every instance
 * and by getCount.
 */
package com.galrevan.common.calm;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.galrevan.common.datainterface.DataRecvInterface;
import com.galrevan.common.datainterface.DataSendInterface;
import com.galrevan.common.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Handles calendar requests (service type 5)
 */
public class CalendarManager implements DataRecvInterface {
    public static final int ZAIP_CALM_CALENDAR_GETINFO = 1;
    public static final int ZAIP_CALM_CALENDAR_MODIFY = 2;
    public static final int ZAIP_CALM_CALENDAR_DELETE = 3;
    public static final int ZAIP_CALM_CALENDAR_ACCOUNT_GETINFO = 4;
    
    /**
     * Written by getCalendarInfo from the adapter's account check; being static, the latest result
     * is shared across instances.
     */
    private static boolean isAccountExist = false;
    public  static Context  mContext=null; 
    /**
     * The sender and stream of the message being handled; the handler methods read them, so they
     * must only be called after onReceiver has set them.
     */
    private DataSendInterface mSender = null;
    private Object  mOutStream = null;
    
    // optimal values of calendar
    static final short CAL_MAX_CAPACITY = 1000;
    static final int CAL_LENGTH_SUBJECT = 3000;
    static final int CAL_LENGTH_LOCATION = 3000;
    static final int CAL_LENGTH_DESCRIPTION = 3000;
    static final int CAL_NUMBER_ALARM = 5;
    
    // Calendar object
    public static final String CALENDAR_ID_KEY = "CalenderID";
        
    public static final String CALENDAR_LIST_KEY = "Calenders";
            
    public static final String CALENDAR_KEY = "Calender";
        
    public static final String CALENDAR_OPERATE_TYPE_KEY = "OperateType";     
    
    public CalendarManager(Context content)
    {
    	mContext = content;
    } 
   
    /**
     * 
     * getCount
     * introduction: get the number of the calendar
     * @return:int
     *
     */
    public static int getCount(){
    	// A fresh adapter is built on each call from the static context, which stays null until a
    	// manager has been constructed.
    	CalendarAdapter m_DataAdapter = new CalendarAdapter(mContext);	
        int count = m_DataAdapter.getcount();
        Log.d("calm","getCount count="+count);
    	return count;        
    }

	public boolean onReceiver(DataSendInterface Sender,
			Object outStream, int MessageID, int MessageType,
			String JsonData) {
		Log.i("calm",
				"CalendarManager onReceiver, serviceType=5,MessageID="
						+ MessageID + ",MessageType=" + MessageType
						+ ",JsonData=" + JsonData);		
		mSender = Sender;
		mOutStream = outStream;
		try {
			switch (MessageID) {
			case ZAIP_CALM_CALENDAR_GETINFO:
				GalreVanCalmGetCalendarInfo(MessageID,JsonData);
				break;

			case ZAIP_CALM_CALENDAR_MODIFY:
				GalreVanCalmModifyCalendar(MessageID,JsonData);
				break;
				
			case ZAIP_CALM_CALENDAR_DELETE:
				GalreVanCalmDeleteCalendar(MessageID,JsonData);
				break;
				
			case ZAIP_CALM_CALENDAR_ACCOUNT_GETINFO:
				GalreVanCalmGetCalendarAccountInfo(MessageID,JsonData);
				break;
			// An unknown message ID is answered with an error packet instead of a response, and
			// the method still returns true.
			default:
				Log.i("calm",
								"default case");
				mSender.ErrorPkgProcess(mOutStream, 5, MessageID,
								2, -1, 0, 0);
				break;
			}
			return true;
		} catch (Exception e) {
			// Any exception from a handler, such as a missing column in the account query, is
			// reported to the peer as an error packet.
			Log.i("calm", e.toString());
			e.printStackTrace();
			mSender.ErrorPkgProcess(mOutStream, 5, MessageID,
					2, -1, 0, 0);
		}
		return true;
	}

	/**
	 * 
	 * getCalendarInfo
	 * introduction:get calendar data
	 * @return: errorcode
	 *
	 */
	public static int getCalendarInfo(Context context,JSONObject joReq , JSONObject joResp)
	{
		// Returns -1 when the request is null or no account exists, otherwise 0 with the calendars
		// under "Calenders"; the request is only logged, never read.
		int iErrCode=-1;
		if (null == joReq)
    	{
    		return iErrCode;
    	}
    	Log.i("calm", "getCalendarInfo joReq:" + joReq.toString());

		CalendarAdapter m_DataAdapter = new CalendarAdapter(context);
		
		/*------------check the account------------*/
		isAccountExist = m_DataAdapter.isAccountExist();
		Log.i("calm", "getCalendarInfoResp isAccountExsit =" + isAccountExist);
		if (!isAccountExist) {
			return iErrCode;
		}
		
		/*------------get the calendar info-------------*/
		Calendar[] clnADummyList= m_DataAdapter.getAllCalendars();   			
		
		// Each calendar goes to its own index; one that fails to convert is skipped, and a later
		// put at a higher index leaves null in its slot.
		JSONArray jaCals = new JSONArray();
        if (clnADummyList != null) {
			int iCount = clnADummyList.length;
			for (int i = 0; i < iCount; i++) {
				try {
					jaCals.put(i, clnADummyList[i].toJsonObject());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// Only a caller-supplied object carries the result back; one created here stays local to
		// this method.
		if (null == joResp) {
			joResp = new JSONObject();
		}
		try {
			joResp.put("Calenders", jaCals);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		iErrCode=0;
		Log.i("calm", "getCalendarInfo joResp:" + joResp.toString());
		return iErrCode;
	}
	
	public void GalreVanCalmGetCalendarInfo(int MessageID,String JsonData) {
		int iErrCode = -1;
		// JsonData is not parsed; an empty request object is passed, so the check below always
		// holds.
		JSONObject joReq = new JSONObject();
		JSONObject joResp = new JSONObject();
		if (null != joReq) {
			iErrCode = getCalendarInfo(mContext, joReq, joResp);			
		}
	
    	Log.i("calm", "Enter GalreVanCalmGetCalendarInfo and send a response,"
				+ " serviceType=5,MessageID=" + MessageID + ",iErrCode=" + iErrCode);
    	// The body is sent even on failure, as "{}" when no account exists.
    	mSender.sendRespone(mOutStream, 5, MessageID, iErrCode, joResp.toString()); 
	}
	
	/**
	 * 
	 * modifyCalendar
	 * introduction: to add , modify a calendar data
	 * @return:errorcode
	 *
	 */
	public static int modifyCalendar(Context context, JSONObject joReq,
			JSONObject joResp) {
		int iErrCode = -1;
		int iMode = 0;
		int iIndex = -1;
		JSONObject joCal = null;

		if (null == joReq) {
			return iErrCode;
		}
		Log.i("calm", "modifyCalendar joReq:" + joReq.toString());
		
		try {
			// Both fields are required; a missing or mistyped one returns -1 before the adapter is
			// touched.
			iMode = joReq.getInt("OperateType");
			joCal = joReq.getJSONObject("Calender");
		} catch (JSONException e) {
			e.printStackTrace();
			return iErrCode;
		}
		
		CalendarAdapter m_DataAdapter = new CalendarAdapter(context);
		
		/*--------write the calendar info-----------*/
		Calendar clnADummy = null;
		try {
			clnADummy = new Calendar(joCal);
		} catch (JSONException e) {
			e.printStackTrace();
			return iErrCode;
		}
		
		// The mode goes to writeCalendar unchanged; its result is echoed under CalenderID even
		// when negative, so 7 gives {"CalenderID":7} with code 0 and -1 gives {"CalenderID":-1}
		// with code -1.
		iIndex = m_DataAdapter.writeCalendar(iMode,clnADummy);
		if (iIndex < 0 ){
			iErrCode=-1;
		}
		else
		{
			iErrCode=0;
		}
		
		if (null == joResp) {
			joResp = new JSONObject();
		}
		try {
			joResp.put("CalenderID", iIndex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
				
		Log.i("calm", "modifyCalendar joResp:" + joResp.toString());
		return iErrCode;
	}
	
	public void GalreVanCalmModifyCalendar(int MessageID,String JsonData) {
		
		int iErrCode = -1;
		JSONObject joReq = null;
		try {
			// Malformed JsonData leaves joReq null, so modifyCalendar is skipped and -1 is sent
			// with a "{}" body.
			joReq = new JSONObject(JsonData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject joResp = new JSONObject();
		if (null != joReq) {
			iErrCode = modifyCalendar(mContext, joReq, joResp);			
		}
		
		Log.i("calm","Enter GalreVanCalmModifyCalendar and send a response,"
							+ " serviceType=5,MessageID=" + MessageID + ",iErrCode=" + iErrCode);
		mSender.sendRespone(mOutStream, 5, MessageID, iErrCode, joResp.toString());
	}
		
	/**
	 * 
	 * deleteCalendar
	 * introduction: to delete calendar data
	 * @return:errorcode
	 *
	 */
	public static int deleteCalendar(Context context, JSONObject joReq, JSONObject joResp) {
		int iErrCode = -1;
		int iCalID = -1;
		int iDelResult;
		
		if (null == joReq) {
			return iErrCode;
		}
		Log.i("calm", "deleteCalendar joReq:" + joReq.toString());
		
		try {
			// A missing or non-integer CalenderID returns -1 without deleting anything.
			iCalID = joReq.getInt("CalenderID");
		} catch (JSONException e) {
			e.printStackTrace();
			return iErrCode;
		}
		CalendarAdapter m_DataAdapter = new CalendarAdapter(context);
		
		/*-----------delete the calendar-----------*/
		iDelResult = m_DataAdapter.deleteCalendar(iCalID);
		
		if (null == joResp) {
			joResp = new JSONObject();
		}
		try {
			joResp.put("CalenderID", iCalID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		Log.i("calm","deleteCalendar joResp:"  + joResp.toString());
		if(iDelResult >= 0 ){
			iErrCode = 0;
		}				
		else{
			iErrCode = -1;
		}
		return iErrCode;
	}
	
	public void GalreVanCalmDeleteCalendar(int MessageID,String JsonData) {
		
		int iErrCode = -1;
		JSONObject joReq = null;
		try {
			// As with modify, unparseable JsonData skips the delete and sends -1 with "{}".
			joReq = new JSONObject(JsonData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject joResp = new JSONObject();
		if (null != joReq) {
			iErrCode = deleteCalendar(mContext, joReq, joResp);			
		}
		
		Log.i("calm","Enter GalreVanCalmDeleteCalendar and send a response,"
				+ " serviceType=5,MessageID=" + MessageID + ",iErrCode=" + iErrCode);
		mSender.sendRespone(mOutStream, 5, MessageID, iErrCode, joResp.toString());
	}
	
	public void GalreVanCalmGetCalendarAccountInfo(int MessageID,String JsonData) {
		int iErrCode = -1;
		// The request body is ignored; the account list depends only on the calendar provider.
		JSONObject joReq = new JSONObject();
		JSONObject joResp = new JSONObject();
		if (null != joReq) {
			iErrCode = getCalendarAccountInfo(joResp);			
		}
	
    	Log.i("calm", "Enter GalreVanCalmGetCalendarAccountInfo and send a response,"
				+ " serviceType=5,MessageID=" + MessageID + ",iErrCode=" + iErrCode);
    	mSender.sendRespone(mOutStream, 5, MessageID, iErrCode, joResp.toString()); 
	}

	private int getCalendarAccountInfo(JSONObject joResp) {
		// Each row of the provider's calendars table becomes an entry with AccountID from _id,
		// AccountName from ownerAccount and SyncStatus from sync_events.
		Uri AccontUri = Uri.parse("content://com.android.calendar/calendars");
		Cursor cs = mContext.getContentResolver().query(AccontUri, null, null, null, null);
		// A null cursor is the only -1 result; an empty table still returns 0 with an empty
		// "Accounts" array.
		if (cs == null) return -1;
		
		int index=0;
		int id=0;
		String name=null;
		int status=0;
		JSONObject joCal = null;
		JSONArray jaCals = new JSONArray();
		// Rows are counted with getCount rather than by testing moveToNext, so moveToFirst must
		// run first and moveToNext must end each pass.
		for(cs.moveToFirst(),index=0;index<cs.getCount();index++){
			id = cs.getInt(cs.getColumnIndexOrThrow("_id"));
			name= cs.getString(cs.getColumnIndexOrThrow("ownerAccount"));
			status= cs.getInt(cs.getColumnIndexOrThrow("sync_events"));
			joCal = new JSONObject();
			try {
				joCal.put("AccountID",id);
				joCal.put("AccountName", name);
				joCal.put("SyncStatus", status);
				Log.d("calm","getCalendarAccountInfo AccountID="+id);
				Log.d("calm","getCalendarAccountInfo AccountName="+name);
				Log.d("calm","getCalendarAccountInfo SyncStatus="+status);
				jaCals.put(index, joCal);
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("calm","getCalendarAccountInfo put array exception");
			}
			cs.moveToNext();
		}
		cs.close();
		
		try {
			joResp.put("Accounts", jaCals);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("calm","getCalendarAccountInfo put Accounts exception");
		}
		
		return 0;
	}
	
	public void onDisconnect(){
		

	}
}
