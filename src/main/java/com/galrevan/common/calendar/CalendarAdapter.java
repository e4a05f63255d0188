/*
 * Maps CalendarEvent objects to and from rows of the Android calendar provider's events and
 * reminders tables through a ContentResolver. The constructor stores the resolver and both table
 * URIs in static fields, so an instance must be built before any other call, and each later
 * instance replaces them for all callers. On write, toContentValues turns an event into a row,
 * with buildRrule and buildDuration encoding repeat and length, and reminder rows are inserted
 * once the event id is known. On read, each event row is decoded through rruleToFrequency and
 * computeEndMillis, and its reminders come from a second query per event.
 */
package com.galrevan.common.calendar;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import com.galrevan.common.log.AppLog;

public class CalendarAdapter{
    //此类提供日历服务的适配，返回CalendarEvent对象或其数组
	
	static ContentResolver resolver;
	//日历文件的Uri
	static Uri eventsUri; 
	
	/**
	 * Reminder table, whose rows are linked to an event by event_id and hold minutes and method.
	 */
	static Uri remindersUri;
	
	//日历所需字段
	private static final String[] eventProjection = new String[] {
		"_id",
		"title",
		"eventLocation",
		"description",
		"rrule",
		"dtstart",
		"dtend",
		"allDay",
		"duration",
		"calendar_id",
		"eventTimezone"
	};

    private static int loadCount = 0;
    
    //用于标识是否所有的日程都加载完毕  1：表示加载完毕 0：表示还有
	private static int hasMore = 0;
		
	/**
	 * Platform API level, read once in the constructor to pick the provider authority.
	 */
	private int sdkVersion;

	//每个事件最多写入或读取的提醒数
	final int maxAlarms = 5;

	/**
	 * Reports the flag left by the last getCalendars call; it is 0 until getCalendars has run.
	 */
	public static int getHasMore() {
		return hasMore;
	}
	
	public CalendarAdapter(Context context) {
		AppLog.info("calm","CalendarAdapter is Create");
		sdkVersion = Build.VERSION.SDK_INT;
		resolver = context.getContentResolver();
		// API level 8 and above use the com.android.calendar authority; lower levels use the
		// calendar authority.
		if(sdkVersion >= 8) {
		    eventsUri = Uri.parse("content://com.android.calendar/events");
		    remindersUri = Uri.parse("content://com.android.calendar/reminders");
		} else {
		    eventsUri = Uri.parse("content://calendar/events");
		    remindersUri = Uri.parse("content://calendar/reminders");
		}
	}
	
	/**
	 * Packs the local date of timeMillis into an int laid out as yyyyMMdd, so weekdayCode and
	 * dayOfWeekInMonth can split it back with division and remainder.
	 */
	private int toDateInt(long timeMillis) {
    	Calendar cal = Calendar.getInstance();
    	Date date = new Date(timeMillis);
    	cal.setTime(date);
    	int year = cal.get(Calendar.YEAR);
    	//Calendar.MONTH的范围是0~11,所以要加1
    	int month = cal.get(Calendar.MONTH)+1;
    	int day = cal.get(Calendar.DAY_OF_MONTH);
    	StringBuilder builder = new StringBuilder(8);
    	builder.append(year);  	
    	builder.append(TwoDigitFormatter.formatTwoDigits(month));
    	builder.append(TwoDigitFormatter.formatTwoDigits(day));
    	int days = Integer.parseInt(builder.toString());
    	return days;
    }
	
	//将CalendarEvent中的数据转换为ContentValues以便向数据库插入
	private ContentValues toContentValues(CalendarEvent e) {
		ContentValues values = new ContentValues();
		
		// Device default zone, used only when the event has no zone of its own and is not all-day.
		TimeZone tz = Calendar.getInstance().getTimeZone();
        String tzID = tz.getID();
		long dtstart = e.getStartTimeMillis();
		
		long dtend = e.getEndTimeMillis();
		// The text getters return an empty string for null, so trim never sees null here.
		values.put("calendar_id", e.getOwner().trim()); 
		values.put("title", e.getSubject().trim());
		values.put("eventLocation", e.getLocation().trim());
        values.put("description", e.getDescription().trim());
        
		if(e.getDay()==1) {
		    //全天事件调整起止时间，且修改时区为UTC
		    dtstart = (dtstart/1000)*1000+1000L*3600*8;
		    dtend = (dtend/1000)*1000+1000L*3600*32;
		    tzID = "UTC";
		}
		//存在重复规则时使用duration，不写dtend
        values.put("dtstart", dtstart);
        // Uses the unshifted start time, so the repeat rule is built from the event's own local
        // date, not the all-day adjusted value.
        int startDay = toDateInt(e.getStartTimeMillis());
        String rrule = buildRrule(e.getRepeatType(), startDay);
        // A repeating row carries duration and a null dtend; a one-off row carries dtend and a
        // null duration.
        if(e.getRepeatType() != 0)
        {
        	values.put("duration", buildDuration(dtstart,dtend,e.getDay()));
        	values.put("dtend", (Long)null);
        }
        else
        {
        	values.put("duration", (String)null);
        	values.put("dtend",dtend);
        }
		
		// The event's own zone wins when it is non-blank; otherwise tzID, which is UTC for all-day
		// events.
		if(e.getTimeZone().trim().length() > 0) {
            values.put("eventTimezone", e.getTimeZone().trim());
        } else {
            values.put("eventTimezone", tzID);
        }
        // rrule is null for repeat type 0 or any code outside 1 to 6.
        if(rrule != null) {
            values.put("rrule", rrule);
        } else {
            values.put("rrule", (String)null);
        }
        values.put("allDay",e.getDay());
        
        // hasAlarm is only put when at least one alarm exists; otherwise the column is left out of
        // the row.
        if (e.getAlarmTypes().length > 0) {
            values.put("hasAlarm", 1);
        }
        return values;
	}
	
	/**
	 * Worked case: a timed event of 5,400,000 ms gives P5400S; an all-day span of 172,800,000 ms
	 * gives P2D, with integer division dropping any remainder.
	 */
	private String buildDuration(long dtstart, long dtend,byte IsAllDay) {
	    //非全天事件持续时间以秒为单位，否则以天为单位
	    if(IsAllDay == 0) {
	        return "P"+ (dtend-dtstart)/1000 + "S";
	    } else {
	        return "P"+ (dtend-dtstart)/86400000 + "D";
	    }
	}
	
	/**
	 * lStartTime is the yyyyMMdd int from toDateInt; the rule strings here must match the ones
	 * rruleToFrequency compares against.
	 */
	private String buildRrule(short repeatType,int lStartTime) {
    	String rrule = null;

		// The last two digits are the day of month, e.g. 15 yields BYMONTHDAY=15 in case 5.
		int day = lStartTime % 100;
		switch(repeatType) 
    	{
    	case 1:
    		rrule = "FREQ=DAILY;WKST=SU";
    		break;
    	case 2:
    		rrule = "FREQ=WEEKLY;WKST=SU;BYDAY=MO,TU,WE,TH,FR";
    		break;
    	// Weekly on the weekday of the start date, e.g. BYDAY=WE.
    	case 3:
    		rrule = "FREQ=WEEKLY;WKST=SU;BYDAY=" 
        		+ weekdayCode(lStartTime);
    		break;
    	// Monthly on the nth weekday, e.g. a start on the third Tuesday gives BYDAY=3TU.
    	case 4:
    		rrule = "FREQ=MONTHLY;WKST=SU;BYDAY=" 
    			+ dayOfWeekInMonth(lStartTime)
    			+ weekdayCode(lStartTime);
    		break;
    	case 5:
    		rrule = "FREQ=MONTHLY;WKST=SU;BYMONTHDAY=" 
    			+ day;
    		break;
    	case 6:
    		rrule = "FREQ=YEARLY;WKST=SU";
    		break;
    	default:
    	    break;
    	}
    	return rrule;
    }
	
	//解析系统中读取到的重复规则,转换为对应的重复类型代码
	private short rruleToFrequency(String rrule){
		// Exact matches cover codes 1, 2 and 6; codes 3 to 5 only need the prefix. The workday
		// check must come before the weekly prefix check, because the workday rule also contains
		// that prefix. Any other rule, or null, maps to 0.
		short frequency = 0;
		if(rrule != null){
			if(rrule.equals("FREQ=DAILY;WKST=SU")) {  //每天
				frequency = 1;
			} else if(rrule.equals("FREQ=WEEKLY;WKST=SU;BYDAY=MO,TU,WE,TH,FR")) {  //工作日
				frequency = 2;
			} else if(rrule.indexOf("FREQ=WEEKLY;WKST=SU;BYDAY=") != -1) {   //每周
				frequency = 3;
				
			} else if(rrule.indexOf("FREQ=MONTHLY;WKST=SU;BYDAY=") != -1) {  //每月(按星期)
				frequency = 4;
			} else if(rrule.indexOf("FREQ=MONTHLY;WKST=SU;BYMONTHDAY=") != -1) {  //按日期重复
				frequency = 5;
			} else if(rrule.equals("FREQ=YEARLY;WKST=SU")) {   //每年
				frequency = 6;
			}
		}
		return frequency;
	}
	
    /**
     * Compute the millis for dtEnd given a start, duration value, and if it's
     * all day.
     *
     * @param dtBegin        Event begin time, in millis since epoch.
     * @param durationValue  Duration in seconds, or in days if the event is all day.
     * @param day            0 if the event is not all day.
     * @return Event end time, in millis since epoch.
     */
    private long computeEndMillis(long dtBegin, long durationValue, byte day) {
    	long endMillis = 0;
    	// Timed: 3600 s gives begin + 3,600,000. All-day: a duration of 1 day gives end equal to
    	// begin, 3 days gives begin + 172,800,000.
    	if (day == 0){
    	    endMillis = dtBegin + durationValue * 1000;
    	}else{
    	    endMillis = dtBegin + 24*3600*1000*(durationValue - 1);
    	}
        return endMillis;
    }
    
    //从整数型日期得到其对应的星期代码【SU(周7),MO(周1),TU(周2),WE(周3),TH(周4),FR(周5),SA(周6)】
    private String weekdayCode(int iDate) {
    	int year,month;
    	int day;
    	
    	// Splits yyyyMMdd back into parts; month is made 0-based for Calendar.set.
    	year = iDate / 10000;
    	month = (iDate / 100) % 100 - 1;
    	day = iDate % 100;
    	
    	Calendar calendar = Calendar.getInstance();
    	// Only year, month and day are set; the current time of day stays but does not affect the
    	// weekday.
    	calendar.set(year, month, day);
    	String code = null;
    	switch (calendar.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.MONDAY:
			code = "MO";
			break;
		case Calendar.TUESDAY:
			code = "TU";
			break;
		case Calendar.WEDNESDAY:
			code = "WE";
			break;
		case Calendar.THURSDAY:
			code = "TH";
			break;
		case Calendar.FRIDAY:
			code = "FR";
			break;
		case Calendar.SATURDAY:
			code = "SA";
			break;
		case Calendar.SUNDAY:
			code = "SU";
			break;
		default:
			break;
		}
    	return code;
    }
    
    //读取提醒的分钟数(第2列)，最多maxAlarms个，并关闭cursor
    private short[] readAlarms(Cursor cursor) {
    	// A null or empty cursor yields an empty array rather than null.
    	short[] alarmTypes = new short[0];
    	int cursorCount = 0;
		int alarmCount = 0;
		if(cursor == null){
			return alarmTypes;
		}
		if(cursor.moveToFirst() == false){
			closeCursor(cursor);
			return alarmTypes;
		}
    	cursorCount = cursor.getCount();
    	// Caps the array at maxAlarms, e.g. 7 reminder rows give an array of 5.
    	if(cursorCount > maxAlarms) {
    		alarmCount = maxAlarms;
    	} else {
    		alarmCount = cursorCount;
    	}
		alarmTypes = new short[alarmCount];
		int index = 0;
		while (!cursor.isAfterLast()) {
			// Column 1 is minutes, since callers query with the projection event_id, minutes.
			alarmTypes[index] = (short) cursor.getInt(1);
			AppLog.debug("m_nReminderType "+ index,alarmTypes[index] + "");
			index ++;
			if(index >= alarmCount){
				break;
			}
			cursor.moveToNext();
		}
    	closeCursor(cursor);
		return alarmTypes;
	}
    
   //根据dtStart的年月日计算第几周   
    private int dayOfWeekInMonth(int iDate) {
    	int year,month;
    	int day;
    	
    	year = iDate / 10000;
    	month = (iDate / 100) % 100 - 1;
    	day = iDate % 100;
    	
    	Calendar calendar = Calendar.getInstance();
    	calendar.set(year, month, day);
    	
    	// Days 1 to 7 give 1, days 8 to 14 give 2, and so on.
    	return calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
    }
    
    private void closeCursor(Cursor cursor){
    	if(cursor!=null){
    		cursor.close();
    	}
    }
    
    /**
     * 从手机系统中删除指定ID的日历
     * @param calendarId
     * @return 删除的行数
     */
	public int deleteCalendar(int calendarId) {
		// Deletes the single event row whose id is appended to the events URI, and returns the
		// number of rows removed.
		Uri uri = Uri.withAppendedPath(eventsUri, calendarId+"");
		return resolver.delete(uri, null, null);
	}
	
	/**
	 * 向系统中写事件
	 * @param saveMode:1表示修改， 0表示新建
	 * @param calendar,要写的事件
	 * @return  事件id,
	 * 如果写入失败，返回-1
	 */
	public int writeCalendar(int saveMode,CalendarEvent calendar) {
		// Returns the event id on success, -1 when the insert gives no URI, the update touches no
		// row, or a reminder insert throws.
		AppLog.info("calm","CalendarAdapter++writeCalendar enter");
		Uri uri;
		ContentValues initialvalue = toContentValues(calendar);
		int count = calendar.getAlarmTypes().length;
		AppLog.info("calm","CalendarAdapter++writeCalendar count==" + count);
		int i;
		
		// At most maxAlarms reminders are written, though zero entries can push the limit up in
		// the loop below.
		if(calendar.getAlarmTypes().length > maxAlarms) {
		    count = maxAlarms;
		}
		
		int getM_nRecordID = calendar.getCalendarId();
		
		int id = getM_nRecordID;
		switch(saveMode){
			case 0: //新建
				// New events are marked with attendee status and attendee data before insert.
				initialvalue.put("selfAttendeeStatus", 1);
				initialvalue.put("hasAttendeeData", 1);
				uri = resolver.insert(eventsUri, initialvalue);
				if(uri == null) {
					return -1;
				}
				// The returned URI ends in events/<id>, so path segment 1 is the new event id.
				id = Integer.parseInt(uri.getPathSegments().get(1));
				AppLog.debug("calm","CalendarAdapter++writeCalendar++eventId " + id);
				break;
			case 1: //修改
				AppLog.debug("calm","CalendarAdapter++writeCalendar++save_mode=" + saveMode 
								+ " getM_nRecordID =" + getM_nRecordID );
				uri = Uri.withAppendedPath(eventsUri, id+"");
				int updateCount = resolver.update(uri, initialvalue, null, null);
				// Old reminders are deleted before the update result is checked, so they are gone
				// even when -1 is returned.
				resolver.delete(remindersUri, "event_id = ? ",new String[]{id+""});
				if(updateCount<=0) {
				    id = -1;
				    return id;
				} 
				AppLog.info("calm","CalendarAdapter++writeCalendar modify succ==" + updateCount);
				break;
			default:
				break;
		}	
		//写闹钟事件
		AppLog.debug("calm","CalendarAdapter++writeCalendar++ alarm count== " +count);
		try {
		//值为0的提醒跳过，并多取一个
		for (i = 0; i < count && i < calendar.getAlarmTypes().length; i++) {
			if(calendar.getAlarmTypes()[i]==0){
				count++;
				continue;
			}
			initialvalue = new ContentValues();
			initialvalue.put("event_id", id);
			
			initialvalue.put("minutes", calendar.getAlarmTypes()[i]);
			initialvalue.put("method", 1);
			resolver.insert(remindersUri, initialvalue);
		}
		} catch (Exception e) {
			// The event row has already been written by this point, yet -1 is returned.
			AppLog.error("calm","CalendarAdapter insert alarm exception ");
			AppLog.error("calm",e.toString());
			e.printStackTrace();
			return -1;
		}
		return id;
	}
	
	/**
	 * 将查询到的Cursor转换为CalendarEvent对象
	 * @param cursor
	 * @return
	 */
	public CalendarEvent cursorToCalendar(Cursor cursor) {
		// The cursor must already sit on a row laid out as eventProjection; its column indices 0
		// to 10 follow that order.
		CalendarEvent calenID = new CalendarEvent();
		int eventID = cursor.getInt(0);
		calenID.setCalendarId(eventID);
		calenID.setSubject(cursor.getString(1));  //getString(1)
		calenID.setLocation(cursor.getString(2));   //getString(2)
		calenID.setDescription(cursor.getString(3));  //getString(3)
		// Owner is fixed to 1 here, whereas getAllCalendars takes it from the calendar_id column.
		calenID.setOwner("1");
		String time = cursor.getString(10);
		calenID.setTimeZone(time);
		short repeatType = rruleToFrequency(cursor.getString(4));
		calenID.setRepeatType(repeatType);
		long dtstart = cursor.getLong(5);
		long dtend = cursor.getLong(6);
		byte day = (byte)cursor.getShort(7);
		calenID.setDay(day);
		String strduration = cursor.getString(8);
		long duration = 0;
		// The first and last characters are dropped, e.g. P3600S becomes 3600 and P2D becomes 2; a
		// non-numeric middle throws NumberFormatException.
		if(strduration != null) {
			if(strduration.length() > 1) {
				strduration = strduration.substring(1, strduration.length()-1);//数据库数据第一个和最后一个多的一个数据
				duration = Long.parseLong(strduration);
			}
		}
		
		// A stored duration replaces dtend; without one, an all-day dtend is moved back 86,400,000
		// ms.
		if(duration != 0) {
			dtend = computeEndMillis(dtstart, duration, day);
		} else {
			if(day == 1) {
			    //全天事件在数据库中的结束时间为次日零点，这里减去一天
			    dtend -= (24L*3600L*1000L);
			}
		}
		calenID.setStartTimeMillis(dtstart);
		calenID.setEndTimeMillis(dtend);
		ContentResolver resolver = CalendarAdapter.resolver;
		// One extra query per event fetches its reminders; readAlarms closes this cursor.
		Cursor cursor1 = resolver.query(remindersUri, new String[]{"event_id","minutes"}, "event_id = "+ eventID, null, null);
		short[] alarm = readAlarms(cursor1);
		calenID.setAlarmTypes(alarm);
		return calenID;
	}
	
	public List<CalendarEvent> getCalendars(int offset,int limit){
		List<CalendarEvent> events = new ArrayList<CalendarEvent>();
		CalendarEvent calenID = null;
		Cursor cursor = null;
		// Set before the query so that any early return below leaves it at 1.
		hasMore = 1;
		//查询失败时最多重试5次
		int i = 0;
		// Up to five query attempts, sleeping 1.5 s after each null result, so a caller can block
		// about 7.5 s; an interrupt during sleep is swallowed and the loop goes on.
		while(true) {
    		if(i >= 5) {
    			break;
    		}
    		cursor = resolver.query(eventsUri, eventProjection, null, null, null);
    		if(cursor != null) {
    			break;
    		} else {
    		    try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                }
    		}
    		i++;
    	}
		if(cursor == null) {
			AppLog.info("calm","getAllCalendars cusor is null ");
			return events;
		}
		int size = cursor.getCount();
		// offset is 1-based, so offset equal to size still returns the last row.
		if(size == 0 || offset > size) {
			cursor.close();
			return events;
		}
		boolean moveSucc = false;
		// Walks from row offset-1 until limit events are collected or rows run out.
		for(int pos=offset-1;pos<size;pos++){
			moveSucc = cursor.moveToPosition(pos);
			if(moveSucc){
				calenID = cursorToCalendar(cursor);
				events.add(calenID);
			}
			if(events.size() >= limit){
				break;
			}
		}
		
		cursor.close();
		// Worked case: size 10, offset 9, limit 4 reads rows 8 and 9, and 8+2 >= 10 sets 1; offset
		// 1, limit 4 gives 0+4 < 10 and sets 0.
		if(offset-1+events.size() >= size){
			hasMore = 1;
		}else{
			hasMore = 0;
		}
		return events;
	}
	
	public CalendarEvent[] getAllCalendars() {
		// Returns null when every query attempt fails, and an empty array when the table has no
		// rows.
		CalendarEvent[] eventID = (CalendarEvent[]) null;
		int idex = 0;
		Cursor cursor = null;
		//查询失败时最多重试5次
		int i = 0;
		while(true) {
    		if(i >= 5) {
    			break;
    		}
    		cursor = resolver.query(eventsUri, eventProjection, null, null, null);
    		if(cursor != null) {
    			break;
    		} else {   			
    		    try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {    
                }
    		}
    		i++;
    	}
		if(cursor == null) {
			AppLog.info("calm","getAllCalendars cusor is null ");
			return eventID;
		}
		
		// One slot per row; every slot is filled in the loop below.
		eventID = new CalendarEvent[cursor.getCount()];
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			if (eventID[idex] == null) {
				eventID[idex] = new CalendarEvent();
			}
			int eventId = cursor.getInt(0);
			eventID[idex].setCalendarId(eventId);
			eventID[idex].setSubject(cursor.getString(1));
			eventID[idex].setLocation(cursor.getString(2));
			eventID[idex].setDescription(cursor.getString(3));
			// Column 9 is calendar_id, stored here as the owner.
			eventID[idex].setOwner(cursor.getString(9));
			eventID[idex].setTimeZone(cursor.getString(10));
			String fq = cursor.getString(4);
			short repeatType = rruleToFrequency(fq);
			eventID[idex].setRepeatType(repeatType);
			long dtstart = cursor.getLong(5);
			long dtend = cursor.getLong(6);
			
			byte day = (byte)cursor.getShort(7);
			eventID[idex].setDay(day);
			String strduration = cursor.getString(8);
			long duration = 0;
			if(strduration != null) {
				if(strduration.length() > 1) {
					strduration = strduration.substring(1, strduration.length()-1);//数据库数据第一个和最后一个多的一个数据
					duration = Long.parseLong(strduration);
				}
			}
			
			if(duration != 0) {
				dtend = computeEndMillis(dtstart, duration, day);
			} else {
				if(day == 1) {
				    //全天事件在数据库中的结束时间为次日零点，这里减去一天
				    dtend -= (24L*3600L*1000L);
				}
			}
			eventID[idex].setStartTimeMillis(dtstart);
			eventID[idex].setEndTimeMillis(dtend);

			ContentResolver resolver = CalendarAdapter.resolver;
			Cursor cursor1 = resolver.query(remindersUri, new String[]{"event_id","minutes"}, "event_id = "+ eventId, null, null);
			short[] alarm = readAlarms(cursor1);
			eventID[idex].setAlarmTypes(alarm);
			
			cursor.moveToNext();
			idex++;
		}
		
		cursor.close();
		
		return eventID;
	}
	
	/**
	 * 计算手机系统中的日历事件
	 * @return 日历事件个数
	 */
	public int countCalendars() {
		// A null projection returns all columns; only the row count is used.
		Cursor c = resolver.query(eventsUri, null, null, null, null);
		if(c == null) {
			return 0;
		}
		int sum = c.getCount();
		c.close();
		// Negative counts are clamped to 0.
		if(sum < 0) {
			sum = 0;
		}
		return sum;
	}
}
