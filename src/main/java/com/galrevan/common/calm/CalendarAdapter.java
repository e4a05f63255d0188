/*
 * Reads, writes and deletes events and their reminders through the Android calendar content
 * provider, converting between provider rows and the project's Calendar objects. The constructor
 * picks the event and reminder URIs by SDK level and stores them with the ContentResolver in
 * static fields, so it must run before any other method, and each new instance replaces them for
 * every instance. Reads map a fixed column projection onto Calendar setters, turning the rrule
 * string into a small repeat code, the duration string into an end time, and up to five reminder
 * rows into minute values. Writes go the other way: insertValues builds the event row, and
 * writeCalendar inserts or updates it and then adds one reminder row per non-zero alarm value.
 */
package com.galrevan.common.calm;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.galrevan.common.log.Log;

import java.util.ArrayList;
import java.util.List;

//日历事件处理类
public class CalendarAdapter {

	/**
	 * Static and shared by all instances; they stay null until a CalendarAdapter has been
	 * constructed.
	 */
	static ContentResolver m_contentResolver;
	static Uri m_eventUri ;
	static Uri m_reminderUri ;
	
	//日历的字段
	public static String ID = "_id";
	/**
	 * These column names are also the PROJECTION entries, and reads fetch columns by position in
	 * that array, so reordering them changes which value each getString or getLong index returns.
	 */
	public static String TITLE = "title";
	public static String LOCATION = "eventLocation";
	public static String DESCRIPTION = "description";
	public static String DTSTART = "dtstart";
	public static String DTEND = "dtend";
	public static String ALLDAY = "allDay";
	//for 报警
	public static String EVENT_ID = "event_id";
	public static String MINUTES = "minutes";
	
	//for 重复
	public static String RRULE = "rrule";
	//for 重复事件时长
	public static String DURATION = "duration";

	//for 日历所有者账号
	public static String ORGANIZER = "calendar_id";
	
	//for 事件的开始时间的时区
	public static String TIMEZONE = "eventTimezone";
	
	//查询的字段
	private static final String[] PROJECTION = new String[] {
		ID,TITLE,LOCATION,DESCRIPTION,RRULE, DTSTART,DTEND, ALLDAY, DURATION, ORGANIZER, TIMEZONE
	};
	
	//查询账号
	public static int AccountNum = 0;
	
	/**
	 * Kept so getCalendarById can pick the selection syntax that matches the URI authority chosen
	 * here.
	 */
	private int sdkInt;
	public CalendarAdapter(Context context) 
	{
        Log.i("calm","CalendarAdapter is Create");
		sdkInt = Build.VERSION.SDK_INT;
		m_contentResolver = context.getContentResolver();
		// Level 8 and above use the com.android.calendar authority; older levels use the plain
		// calendar authority.
		if(sdkInt >= 8)
        {
        	m_eventUri = Uri.parse("content://com.android.calendar/events");
            m_reminderUri = Uri.parse("content://com.android.calendar/reminders");
        }
        else
        {
        	m_eventUri = Uri.parse("content://calendar/events");
            m_reminderUri = Uri.parse("content://calendar/reminders");
        }
		
	}
	
    //查询账号
	public boolean isAccountExist()
	{
		//查询允许同步账号
		Uri AccontUri = Uri.parse("content://com.android.calendar/calendars");
		// Only calendars with sync_events = 1 are counted, and this URI uses the
		// com.android.calendar authority whatever the SDK level; the count is also left in the
		// static AccountNum.
		Cursor cs = m_contentResolver.query(AccontUri, null, "sync_events = 1", null,null);
        if (cs != null){
        	AccountNum = cs.getCount();
            cs.close();
            if(AccountNum > 0){
            	 return true;
            }
        }
		 return false;
	}
	
	
	/**
	 * Number of query attempts; each null result is followed by a 1500 ms sleep, so a provider
	 * that never answers costs about 7.5 seconds.
	 */
	final int QUERY_MAX_TIMES=5;
	public List<Integer> getAllCalendarId() 
	{
		List<Integer> events = new ArrayList();
		
 		Cursor cusor = null;
 		// Interruptions during the sleep are swallowed, so the loop still runs all five attempts.
 		for(int i=0;i<QUERY_MAX_TIMES;i++)
		{				
			cusor = m_contentResolver.query(m_eventUri, new String[]{ID},
					null, null, null);
			if(cusor!=null)
			{
				break;
			}
			else
			{
	 			try {
		 			Thread.sleep(1500);
				} catch (InterruptedException e) {}
			}
		}


		// After five failed queries an empty list is returned, so callers cannot tell a failed
		// query from a calendar with no events.
		if(cusor == null) {
			Log.i("calm","cusor is null ");
			return events;
		} 
		
        while(cusor.moveToNext()) {
        	
        	int  currect_id = cusor.getInt(0);
        	events.add( currect_id );
        	        	
        }    
        cusor.close();
		
		return events;
	}	
	
	/**
	 * Same retry logic as getAllCalendarId, but on failure this returns null rather than an empty
	 * array.
	 */
	public int[] getAllCalendarId2() 
	{
		int[] events = null;
		
 		Cursor cusor = null;
 		for(int i=0;i<QUERY_MAX_TIMES;i++)
		{				
			cusor = m_contentResolver.query(m_eventUri, new String[]{ID},
					null, null, null);
			if(cusor!=null)
			{
				break;
			}
			else
			{
	 			try {
		 			Thread.sleep(1500);
				} catch (InterruptedException e) {}
			}
		}


		if(cusor == null) {
			Log.i("calm","cusor is null ");
			return events;
		} 
		
		// The array is sized from getCount before iterating, so each row fills exactly one slot.
		events = new int[ cusor.getCount() ];
		int count =0;
        while(cusor.moveToNext()) {
        	
        	int  currect_id = cusor.getInt(0);
        	events[count++] = currect_id ;
        	        	
        }
        
        cusor.close();
		
		return events;
	}	
	
	//获取所有日历
	public Calendar[] getAllCalendars() 
	{
		// Stays null when every query attempt fails, and that null is what the caller receives.
		Calendar[] Calendars = null;
	
 		Cursor cusor = null;
 		
 		for(int i=0;i<QUERY_MAX_TIMES;i++)
		{				
			cusor = m_contentResolver.query(m_eventUri, PROJECTION,	null, null, null);
			
		  	if(cusor!=null)
			{
				break;
			}
			else
			{
	 			try {
		 			Thread.sleep(1500);
				} catch (InterruptedException e) {}
			}
		}
		

		if(cusor == null) {
			Log.i("calm","getAllCalendars cusor is null ");
			return Calendars;
		}


		Calendars = new Calendar[ cusor.getCount() ];
		int count = 0;
		Cursor cusorReminder = null;
        for( cusor.moveToFirst(); !cusor.isAfterLast(); cusor.moveToNext(), count++) 
        {
        	if( null == Calendars[count] )
        	{
        		Calendars[count]  = new Calendar();
        	} 
	        	
 	        // Indexes follow PROJECTION: 0 id, 1 title, 2 location, 3 description, 4 rrule, 5
 	        // dtstart, 6 dtend, 7 allDay, 8 duration, 9 calendar_id, 10 timezone.
 	        int nCalendarID = cusor.getInt(0);
 	        Calendars[count].setM_nRecordID( nCalendarID );
        	
	        Calendars[count].setM_pSubject( cusor.getString(1) );
			Calendars[count].setM_pLocal( cusor.getString(2) );
			Calendars[count].setM_pDescription( cusor.getString(3) );
			
			Calendars[count].setM_pOwner( cusor.getString(9) );
			
			Calendars[count].setM_pTimeZone( cusor.getString(10) );
			
			//重复
	        short nRepeatType = returnRepeatType( cusor.getString(4) );
	        Calendars[count].setM_nRepeatType( nRepeatType );
						
	        long start = cusor.getLong(5);
	        long end = cusor.getLong(6);
	        
		    //全天
	        byte byteAllDay =(byte) cusor.getShort(7);
	        Calendars[count].setM_nAllDay( byteAllDay );
			
			//full days		
			String duration =cusor.getString(8) ;
			long tempLong = 0;
			// The first and last characters of the duration string are dropped before parsing,
			// which matches what getDuration writes: "P3600S" gives 3600 and "P2D" gives 2.
			if(duration!=null&&duration.length()>1)
			{	
				tempLong = Long.parseLong(duration.substring(1,duration.length()-1));
			}
			
	        // A repeating event has a duration rather than a usable dtend, so the end is rebuilt
	        // from start and duration; for example, all-day "P2D" gives start plus one day.
	        if(  tempLong != 0 )//长事件
	        {
	        	end = getEndTime( start, tempLong, byteAllDay ); 
	        }
	        else if (byteAllDay == 1) {
				// Without a duration, an all-day end is pulled back by one day, so a single-day
				// event read back ends one day after its stored end value minus 24 hours.
				end = end - 24*3600*1000 ;
			}
	        
	        Calendars[count].setM_lStartTime( start );
	        Calendars[count].setM_lEndTime( end );
	        
	        
	        //短时提醒
	        cusorReminder = m_contentResolver.query(m_reminderUri,
					new String[]{ EVENT_ID, MINUTES },
					EVENT_ID+" = " + nCalendarID,null,null);
	        
			
	      //提醒
	        short[] nAlarmTypes = getReminderType(cusorReminder);   	 
	        // getReminderType closes the reminder cursor it is given, so no cursor is left open
	        // per row.
	        Calendars[count].setM_nAlarmType( nAlarmTypes );	        
	                     
        }
        
        cusor.close();
		
		return Calendars;
	}
	
	
	
	//根据id获取日历
	public Calendar getCalendarById(int id) {
	 	// Older providers need the column qualified as Events._id in the selection; newer ones
	 	// take the bare _id.
	 	String selection ="";
	 	if(sdkInt >= 8 )	 
	  		selection += ID +"="+id;
	 	else
	 		selection = "Events._id" + " =" + id;
	 	
  		Cursor cEvent = m_contentResolver.query(m_eventUri, PROJECTION,selection,null,null);
										
 		// The reminder cursor is opened before the event is checked, so both early returns below
 		// must close it.
 		Cursor cusorReminder = m_contentResolver.query(m_reminderUri,
				new String[]{ EVENT_ID, MINUTES },
				EVENT_ID+" = " + id,null,null); 
  	
		if(cEvent == null)
		{
			closeCursor(cusorReminder);
			return null;
		} 

        if (!cEvent.moveToFirst()){
        	cEvent.close();
        	closeCursor(cusorReminder);
			return null;		
		}
       
        int m_nRecordID = cEvent.getInt(0);
        String m_pSubject = cEvent.getString(1);
        String m_pLocal = cEvent.getString(2);
        String m_pDescription = cEvent.getString(3);
        short m_nRepeatType = returnRepeatType( cEvent.getString(4));
        long m_lStartTime = cEvent.getLong(5);
        long m_lEndTime = cEvent.getLong(6);
        byte allDay =(byte) cEvent.getShort(7);
		Log.d("allDay", ""+allDay) ;
		
		//full days		
		String duration =cEvent.getString(8) ;
		long tempLong = 0;
		if(duration!=null&&duration.length()>1)
		{	
			tempLong = Long.parseLong(duration.substring(1,duration.length()-1));
		}
		// Same duration and all-day end adjustment as in getAllCalendars, keeping both read paths
		// consistent with what insertValues writes.
		if(  tempLong != 0 )//长事件
        {
			m_lEndTime = getEndTime( m_lStartTime, tempLong, allDay ); 
        }
        else if (allDay == 1) {
			m_lEndTime = m_lEndTime - 24*3600*1000 ;
		}
		short[] m_nAlermType = getReminderType(cusorReminder);	
		 
		short m_nAlermNum = (short) m_nAlermType.length;
		String m_pOwner = cEvent.getString(9) ;
		cEvent.close(); 
		
		Log.d("alarmNum", ""+ m_nAlermNum) ;

        // The sync flag is always 0 for events read here, and the timezone column is not read on
        // this path.
        byte m_nSync = 0;
        				
		return new Calendar( m_nRecordID, m_pSubject, m_pLocal, m_pDescription, m_lStartTime, m_lEndTime, 
							allDay, m_nAlermType, m_nRepeatType, m_nSync, m_pOwner);
		
	}
	
	/**
	 * Returns minute values from column 1 of the reminder cursor, at most five of them, and an
	 * empty array when the cursor is null or has no rows; the cursor is closed in every non-null
	 * case.
	 */
	private short[] getReminderType( Cursor m_reminderCursor )
	{
		short[] m_nReminderType = new short[0];
		
		if( m_reminderCursor == null ) return m_nReminderType;
		
		if( !m_reminderCursor.moveToFirst() )
		{
			closeCursor(m_reminderCursor);
			return m_nReminderType;
		}
		
		// Caps the array at five: with eight reminder rows only the first five are copied.
		int m_nAlermNum = 5 ;  //max 5 alaram
		
		if( m_reminderCursor.getCount() <= m_nAlermNum ) 
	    {
			m_nAlermNum = m_reminderCursor.getCount(); 
	    }
		
		m_nReminderType = new short[m_nAlermNum];
		
		int i=0;
		for( ; !m_reminderCursor.isAfterLast(); i++)
		{
			m_nReminderType[i] = (short)m_reminderCursor.getInt(1);   //1 minus
			Log.d("m_nReminderType "+i, ""+ m_nReminderType[i]) ;
			// The break runs before moveToNext once the array is full, so the loop never writes
			// past its length.
			if( i+1 >= m_nAlermNum )// 默认只有五个提醒
			{
				break;
			}  
			m_reminderCursor.moveToNext();
		}
		
		closeCursor(m_reminderCursor);
		
		return m_nReminderType;
	} 
	
	private void closeCursor( Cursor cur )
	{
		if(cur != null)
		{
			cur.close();
		}
	}
		
	/**
	 * Mode 0 inserts a new event, mode 1 updates the event whose id is in cal, and any other mode
	 * writes no event row but still adds reminders under cal's record id.
	 */
	public int writeCalendar(int mode, Calendar cal) 
	{
        Log.i("calm","CalendarAdapter++writeCalendar enter");
		
		
		ContentValues values = insertValues(cal);	

        int count = cal.getM_nAlarmType().length;
		Log.i("calm","CalendarAdapter++writeCalendar count==" + count);
        // At most five reminders are written, the same limit the read path applies.
        if( cal.getM_nAlarmType().length > 5 )
        {
			count = 5;
        }
        
	    int eventId = cal.getM_nRecordID() ;

		switch(mode) {
		case 0:
			values.put("selfAttendeeStatus", 1);
			values.put("hasAttendeeData", 1);
			Uri event = m_contentResolver.insert(m_eventUri, values); //返回结果如：content://com.android.calendar/events/6767
			// The inserted row's URI ends in events followed by the new id, so path segment 1 is
			// the id.
			eventId = Integer.parseInt(event.getPathSegments().get(1)); 
			Log.d("calm","CalendarAdapter++writeCalendar++eventId " + eventId);
			break;

		case 1:
			Log.d("calm","CalendarAdapter++writeCalendar++save_mode=" +mode+ " getM_nRecordID ="+cal.getM_nRecordID());  
			int affected = m_contentResolver.update(Uri.withAppendedPath(m_eventUri, ""+eventId), values, null, null);
			
			// When the update touches no row, -1 is returned and no reminders are written.
			if( affected <= 0 )
			{
				eventId = -1;
				return eventId;
			}
			// Existing reminders are removed before the new set is inserted, so an update replaces
			// reminders rather than adding duplicates.
			m_contentResolver.delete(m_reminderUri, EVENT_ID +" = ? ", new String[]{""+eventId});
			Log.i("calm","CalendarAdapter++writeCalendar modify succ==" + affected );
			break;
 
		default : break;
		}
	
		Log.d("calm","CalendarAdapter++writeCalendar++ alarm count== " + count);
        // 跳过为0的提醒，但不超出提醒数组
        for( int i = 0; i < count && i < cal.getM_nAlarmType().length; i++ )
        try
        {        	
        	// A zero value raises count so the limit of five applies to non-zero reminders; for
        	// alarms 0, 10 and 15, count goes from 3 to 4 and the loop stops at the array length
        	// after inserting 10 and 15.
        	if(cal.getM_nAlarmType()[i] != 0)
        	{
        		ContentValues alarm = new ContentValues(); 
                alarm.put(EVENT_ID,  eventId); 
                alarm.put(MINUTES, cal.getM_nAlarmType()[i]);  
                alarm.put("method", 1); // METHOD_ALERT   
                m_contentResolver.insert(m_reminderUri, alarm); 
        	}else
        	{
        		count++;
        	}
        }
        catch (Exception e)
        {
	       // The first failed reminder insert ends the loop, and the event id is still returned.
	       Log.e("calm", "CalendarAdapter insert alarm exception ");
 	       Log.e("calm", e.toString()); 
	       e.printStackTrace();
	       break;
        }
        
        
		return eventId;
	}	
	
	
	/**
	 * Calls trim on owner, subject, location, description and timezone, so each of these must be
	 * non-null.
	 */
	private ContentValues insertValues(Calendar cal) {
		ContentValues values = new ContentValues();
	    
		// 插入事件信息  
		
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		// The device's default time zone id is used only when cal has no timezone of its own.
		String olson = calendar.getTimeZone().getID();		
		long startMilli = cal.getM_lStartTime();
		long endMilli = cal.getM_lEndTime();
			
		values.put(ORGANIZER, cal.getM_pOwner().trim() );//"m_pOwner"
		values.put(TITLE, cal.getM_pSubject().trim() ); //"m_pSubject"
		values.put(LOCATION, cal.getM_pLocal().trim() ); //"m_pLocal"
 		values.put(DESCRIPTION, cal.getM_pDescription().trim());//"m_pDescription"	       
 		if (cal.getM_nAllDay() == 1) {
 			olson = "UTC";
			// All-day times are cut to whole seconds, with start moved forward 8 hours and end 32
			// hours, so end minus start grows by exactly one day.
			startMilli = (startMilli/1000*1000)+8*3600*1000;
			endMilli = (endMilli/1000*1000)+32*3600*1000;
		}

 		
		values.put(DTSTART, startMilli);
		int date = getDate(cal.getM_lStartTime());
		String tmpString = getRepeatType(cal.getM_nRepeatType(), date);
		
 		// Repeating events store a duration instead of dtend, and that duration is what the read
 		// path turns back into an end time.
 		if(cal.getM_nRepeatType() != 0)//重复
 		{
 			values.put(DURATION, getDuration(startMilli, endMilli, cal.getM_nAllDay())); 
 		}
 		else {
			values.put(DTEND, endMilli);
		}
 		
 		// A blank timezone in cal falls back to olson, which is "UTC" for all-day events.
 		if( cal.getM_pTimeZone().trim().length() > 0 ) {
 			values.put(TIMEZONE, cal.getM_pTimeZone().trim() ); //设置成新建时的时区
           
 		}else{
 			values.put(TIMEZONE, olson ); //"m_pTimeZone"
 		}
         
		if(null != tmpString)
			values.put(RRULE, tmpString ); //日程设置重复属性
            
 	    values.put(ALLDAY, cal.getM_nAllDay() ); //"m_nAllDay"
 	    
 	    // hasAlarm is set only when there is at least one alarm value, even if every value is
 	    // zero.
 	    if( cal.getM_nAlarmType().length  > 0 )
        {
 	    	values.put("hasAlarm", 1);
        }
 	    
 	    
 	    return values;
	}
	
	//删除日历
	public int deleteCalendar(int id) 
	{
	    // The event id is appended to the events URI; the return value is the number of rows the
	    // provider deleted.
	    Uri uri = Uri.withAppendedPath(m_eventUri ,""+id);
		int result = m_contentResolver.delete(uri, null, null);
		
		return result ;
		
	}

	//删除所有日历
	public void clearCalendar()
	{		
		// Events are deleted one id at a time, and each delete result is ignored.
		List<Integer> events = getAllCalendarId();
		
		for (int allEventsID : events) 
		{
	    	deleteCalendar(allEventsID);
		}
		
		return ;
	}
		
	
	private int getDate(long time)
	{
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		calendar.setTime(new java.util.Date(time));

        int iYear = calendar.get(java.util.Calendar.YEAR);
        int iMonth = calendar.get(java.util.Calendar.MONTH)+1;
        int iDay = calendar.get(java.util.Calendar.DATE);
         
        // Builds an integer from year, month and day, which getDayOfWeek and getWeekOfMonth split
        // again with /10000, /100 %100 and %100.
        return ( Integer.parseInt( iYear + utils.fillZero(iMonth) +utils.fillZero(iDay) ));
	}
	
	/**
	 * Maps alarm codes 1 to 14 onto minutes, from 1 to two days; any other code gives 0, and
	 * returnAlarmType is its inverse.
	 */
	private int getAlarmType(short type) {
		int minute = 0;
		
		switch (type) {
		case 1: minute = 1;break;
		case 2: minute = 5;break;
		case 3: minute = 10;break;
		case 4: minute = 15;break;
		case 5: minute = 20;break;
		case 6: minute = 25;break;
		case 7: minute = 30; break;
		case 8: minute = 45;break;
		case 9: minute = 60;break;
		case 10: minute = 2*60;break;
		case 11: minute = 3*60;break;
		case 12: minute = 12*60;break;
		case 13: minute = 24*60;break;
		case 14: minute = 24*2*60;break;
		}
 		return minute;
	}
	
	private String getRepeatType(short type, int date) {
		String tmpRepeat = null;
		// The last two digits of the date are the day of the month, used for the monthly
		// BYMONTHDAY rule.
		int tmpDay = date%100;
		switch (type) {
		case 1: tmpRepeat = "FREQ=DAILY;WKST=SU"; break;
		case 2: tmpRepeat = "FREQ=WEEKLY;WKST=SU;BYDAY=MO,TU,WE,TH,FR";break;
		case 3: tmpRepeat =  "FREQ=WEEKLY;WKST=SU;BYDAY=" + getDayOfWeek(date) ;break;
		// BYDAY is the occurrence of the weekday in the month followed by the weekday, e.g. "2TU".
		case 4: tmpRepeat = "FREQ=MONTHLY;WKST=SU;BYDAY=" + getWeekOfMonth(date) + getDayOfWeek(date);break;
		case 5: tmpRepeat = "FREQ=MONTHLY;WKST=SU;BYMONTHDAY=" + tmpDay;break;
		case 6: tmpRepeat = "FREQ=YEARLY;WKST=SU" ; break;
		}
 		// An unknown code returns null, and insertValues then leaves RRULE out.
 		return tmpRepeat;
	}
	
	private String getDayOfWeek(int date)
	{
		int year = date/10000;
		// One is subtracted because java.util.Calendar months count from zero.
		int month = (date/100)%100 - 1;
		int day = date%100;
     
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		calendar.set(year,month,day);

        int iWeek = calendar.get(java.util.Calendar.DAY_OF_WEEK);
        String str = null;
        switch(iWeek)
        {
        	case java.util.Calendar.SUNDAY : 		str = "SU"; 	break;
        	case java.util.Calendar.MONDAY : 		str = "MO"; 	break;
         	case java.util.Calendar.TUESDAY : 		str = "TU"; 	break;
        	case java.util.Calendar.WEDNESDAY : 	str = "WE"; 	break;
        	case java.util.Calendar.THURSDAY : 		str = "TH"; 	break;
        	case java.util.Calendar.FRIDAY : 		str = "FR"; 	break;
        	case java.util.Calendar.SATURDAY : 		str = "SA"; 	break;
        	default : 		break;
        } 
		return str;
	}
	
	private int getWeekOfMonth(int date)
	{
		int year = date/10000;
		int month = (date/100)%100 - 1;
		int day = date%100;
     
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		calendar.set(year,month,day);

        // The occurrence of this weekday within its month, combined with the day code to form a
        // monthly BYDAY value such as 2TU.
        int iWeek = calendar.get(java.util.Calendar.DAY_OF_WEEK_IN_MONTH);//1-5
      
		return iWeek;
	}
	
	private short returnAlarmType(int minute) {
		int type = 0;
		
		switch (minute) {
		case 1: type = 1;break;
		case 5 : type = 2;break;
		case 10 : type = 3;break;
		case 15: type = 4;break;
		case 20: type=5;break;
		case 25: type = 6;break;
		case 30: type=7; break;
		case 45: type = 8;break;
		case 60: type = 9;break;   //1小时
		case 2*60: type = 10;break;
		case 3*60: type = 11;break;

		case 12*60: type = 12;break;
		case 24*60: type = 13;break;
		case 24*2*60: type = 14;break;
		}
		return (short)type;
	}
	
	private short returnRepeatType(String rrule) {
		int type = 0;
        
		if( null != rrule )
		{
			// Exact matches come before the prefix checks, because the weekday rule for type 2
			// also contains the weekly prefix and would otherwise be read as type 3.
			if( rrule.equals("FREQ=DAILY;WKST=SU") )
					type = 1 ;
			else if( rrule.equals("FREQ=WEEKLY;WKST=SU;BYDAY=MO,TU,WE,TH,FR") )
					type = 2 ;
			else if( -1 !=  rrule.indexOf("FREQ=WEEKLY;WKST=SU;BYDAY=") )  
					type = 3 ;
			else if( -1 !=  rrule.indexOf("FREQ=MONTHLY;WKST=SU;BYDAY=") )
					type = 4 ;
			else if( -1 != rrule.indexOf("FREQ=MONTHLY;WKST=SU;BYMONTHDAY=") )
					type = 5 ;
			else if( rrule.equals("FREQ=YEARLY;WKST=SU") )  
					type = 6 ;		
		}

		return (short)type;
	}
	
	private String getDuration(long start, long end, byte allDay) 
	{
		String strTime = "P";
		if(allDay == 0)
		{
			// Timed events store whole seconds and all-day events store whole days, so an all-day
			// start and end one day apart give "P1D".
			strTime = strTime+(end-start)/1000+"S";
		}else
		{
			strTime = strTime+(end-start)/(24*3600*1000)+"D";
		}
		return strTime;
	}
	
	private long getEndTime(long start, long duration, byte allDay)
	{
		if(allDay == 0)
		{
			// Inverse of getDuration: for all-day events one day is taken off, so "P1D" gives an
			// end equal to start.
			return (start+duration*1000);
		}else
		{
			return (start+(duration-1)*24*3600*1000);
		}
		
	}
	
	//获取日历的数量
	public int getcount() {
		Cursor cusor =m_contentResolver.query(m_eventUri, null, null, null, null);
		if(cusor == null) {
			return 0;
		} else    {
			int count = cusor.getCount();
			cusor.close();
			// A negative count from the cursor is reported as 0.
			if (count <0)
				count = 0;
			return count;
		}
		
		
	}

}
