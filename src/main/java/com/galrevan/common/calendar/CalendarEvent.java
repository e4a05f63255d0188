/*
 * Holds one calendar event and converts it to and from a JSONObject keyed CalenderID, Owner,
 * TimeZone, Subject, Location, Description, Day, RepeatType, SyncStatus, StartTime, EndTime and
 * AlarmType. Times are kept as epoch millis, but in JSON they travel as local-time strings laid
 * out yyyy-MM-dd HH:mm:ss, written by formatTime and read back by parseTime. Text getters return
 * an empty string for null, which lets CalendarAdapter trim them without checks.
 */
package com.galrevan.common.calendar;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.galrevan.common.log.AppLog;

public class CalendarEvent{
	
	//日历事件ID
	private int calendarId;
	
	//开始时间
	private long startTime;  
	
	//结束时间
	private long endTime;    
	
	//事件的标题
	private String subject;
	
	//事件的地址
	private String location;
	
	//事件的描述
	private String description;
	
	
	//用户id
	private String owner;
	
	//时区
	private String timeZone;
	
	//提醒类型
	private short[] alarmTypes;
	
	//重复类型
    private short repeatType;
    
    //1：全天   0不是全天
    private byte day;
    
    //同步状态
    private byte syncStatus;
    
    /**
     * Leaves every field at its default, so alarmTypes is null until set.
     */
    public CalendarEvent(){ 	
    	
    }
    
    /**
     * 将JSONObject构造CalendarEvent
     */
    public CalendarEvent(JSONObject jo) throws JSONException {
    	// Every key is required; a missing or mistyped one throws JSONException, which is logged
    	// and rethrown.
    	try {
    	    calendarId = jo.getInt("CalenderID");
    	    owner = jo.getString("Owner");
    	    timeZone = jo.getString("TimeZone");  
    	    subject = jo.getString("Subject");
    	    location = jo.getString("Location");
    	    description = jo.getString("Description");
    	    day =(byte) jo.getInt("Day");
    	    repeatType = (short) jo.getInt("RepeatType"); 
    	    syncStatus = (byte) jo.getInt("SyncStatus");
    	    
    	    // Both strings must follow the layout parseTime expects, or a parse or index exception
    	    // escapes.
    	    setStartTime(jo.getString("StartTime"));
    	    setEndTime(jo.getString("EndTime"));
    	    
    	    JSONArray ja = jo.getJSONArray("AlarmType");
    	    int size = ja.length();
    	    // Always null in a fresh object, so the array is sized to the JSON array.
    	    if(alarmTypes == null){
    	    	alarmTypes = new short[size];
    	    }
    	    
    	    for(int i=0;i<size;i++){
    	    	alarmTypes[i] =(short) ja.getInt(i);//如果以后修改为int，则这个处理要修改
    	    }
    	    
    	}
    	catch (JSONException e) {
    		AppLog.debug("calm","Calendar constructor JSONObject convert error!");
    		throw e;
    	}
    }
    
    
    /**
     * Renders local time as yyyy-MM-dd HH:mm:ss, the same layout parseTime reads back.
     */
    private String formatTime(long timeMillis) {
    	Calendar calendar = Calendar.getInstance();
    	Date date = new Date(timeMillis);
    	calendar.setTime(date);
    	int year = calendar.get(Calendar.YEAR);
    	//Calendar.MONTH的范围是0~11,所以要加1
    	int month = calendar.get(Calendar.MONTH)+1;
    	int day = calendar.get(Calendar.DAY_OF_MONTH);
    	int hour = calendar.get(Calendar.HOUR_OF_DAY);
    	int minute = calendar.get(Calendar.MINUTE);
    	int second = calendar.get(Calendar.SECOND);
    	
    	StringBuilder builder = new StringBuilder(19);
    	builder.append(year);
    	builder.append("-");
    	builder.append(TwoDigitFormatter.formatTwoDigits(month));
    	builder.append("-");
    	builder.append(TwoDigitFormatter.formatTwoDigits(day));
    	builder.append(" ");
    	builder.append(TwoDigitFormatter.formatTwoDigits(hour));
    	builder.append(":");
    	builder.append(TwoDigitFormatter.formatTwoDigits(minute));
    	builder.append(":");
    	builder.append(TwoDigitFormatter.formatTwoDigits(second));
    	return builder.toString();
    }
    
	public int getCalendarId() {
		return calendarId;
	}
	public void setDay(byte day) {
		this.day = day;
	}
	public void setCalendarId(int calendarId) {
		this.calendarId = calendarId;
	}
	/**
	 * 设置日历事件起始时间
	 * @param startTime 毫秒
	 */
	public void setStartTimeMillis(long startTime) {
		this.startTime = startTime;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public void setRepeatType(short repeatType) {
		this.repeatType = repeatType;
	}
	public void setAlarmTypes(short[] alarmTypes) {
		this.alarmTypes = alarmTypes;
	}
	public String getSubject() {
		// Text getters return an empty string for null; getAlarmTypes has no such fallback.
		return subject == null? "":subject;
	}
	/**
	 * 设置日历事件结束时间
	 * @param endTime 毫秒
	 */
	public void setEndTimeMillis(long endTime) {
		this.endTime = endTime;
	}
	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}
	public String getTimeZone() {
		return timeZone == null?"":timeZone;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	
	public String getOwner() {
		return owner == null? "":owner;
	}
	
	public void setLocation(String location) {
		this.location = location;
	}
	public String getLocation() {
		return location == null?"":location;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * Reads fixed character positions: year at 0 to 3, month 5 to 6, day 8 to 9, hour 11 to 12,
	 * minute 14 to 15, second 17 to 18; a string shorter than 19 characters throws
	 * StringIndexOutOfBoundsException.
	 */
	public long parseTime(String strTime) {
		int nYear = Integer.parseInt(strTime.substring(0, 4)) - 1900;
		int nMonth = Integer.parseInt(strTime.substring(5, 7)) - 1;
		int nDay = Integer.parseInt(strTime.substring(8, 10));
		int nHour = Integer.parseInt(strTime.substring(11, 13));
		int nMinute = Integer.parseInt(strTime.substring(14, 16));
		int nSecond = Integer.parseInt(strTime.substring(17, 19));
		
		Calendar calendar = Calendar.getInstance();
		// This Date constructor takes years since 1900 and a 0-based month and reads them in the
		// default time zone.
		Date date = new Date(nYear, nMonth, nDay, nHour, nMinute, nSecond);
		calendar.setTime(date);
		return calendar.getTimeInMillis();
	}
	
	public String getDescription() {
		return description==null?"":description;
	}
	
	public byte getDay() {
	    return day;
	}
	
	public void setStartTime(String timeStr)
	{
		startTime = parseTime(timeStr);
	}
	
	public void setEndTime(String timeStr)
	{
		endTime = parseTime(timeStr);
	}
	
	
	public short[] getAlarmTypes() {
		// May return null when no alarms were set or read.
		return alarmTypes;
	}
	public short getRepeatType() {
		return repeatType;
	}
	
	/**
	 * 得到开始时间 毫秒
	 */
	public long getStartTimeMillis() {
		return startTime;
	}
	
	/**
	 * 得到结束时间 毫秒
	 */
	public long getEndTimeMillis() {
		return endTime;
	}
	
	public String getStartTimeString() {
		return formatTime(startTime);
	}
	public String getEndTimeString() {
		return formatTime(endTime);
	}
	
	public JSONObject toJsonObject(){
		// Null text fields are written as empty strings through the getters.
		JSONObject jo = new JSONObject();
		try {
			jo.put("CalenderID", calendarId);
			jo.put("Subject", getSubject());
			jo.put("Location", getLocation());
			// Like the other text fields, owner is put with the empty-string fallback.
			jo.put("Owner", getOwner());
			jo.put("TimeZone", getTimeZone());
			jo.put("Description", getDescription());
			jo.put("StartTime", getStartTimeString());
			jo.put("EndTime", getEndTimeString());
			jo.put("Day", day);
			jo.put("RepeatType", repeatType);
			jo.put("SyncStatus", syncStatus);
			
			JSONArray ja = new JSONArray();
			// A null alarm array is written as an empty JSON array.
			for(int i=0,size = alarmTypes == null ? 0 : alarmTypes.length;i<size;i++){
				ja.put(i, alarmTypes[i]);
			}
			jo.put("AlarmType", ja);
			
		} catch (JSONException e) {
			// On failure the partly filled object is still returned.
			AppLog.debug("calm","Calendar toJsonObject put error!");
			e.printStackTrace();
		}
		return jo;
	}
	
	@Override
	public String toString() {
		// Fields are joined by colons, with an empty field before the repeat type and a trailing
		// newline.
		StringBuilder b = new StringBuilder();
		b.append(getCalendarId());
		b.append(":");
		b.append(getSubject());
		b.append(":");
		b.append(getLocation());
		b.append(":");
		b.append(getDescription());
		b.append(":");
		b.append(getStartTimeString());
		b.append(":");
		b.append(getEndTimeString());
		b.append(":");
		b.append(getDay());
		b.append(":");
		b.append(":");
		b.append(getRepeatType());
		b.append("\n");
		return b.toString();
	}
	
}
