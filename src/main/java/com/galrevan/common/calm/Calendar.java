/*
 * Holds one calendar event record and converts it between plain fields, a date-time text form and
 * a JSONObject. Start and end times are stored as epoch milliseconds and converted to and from
 * text in the default time zone by getDateTime and stringDateTimeToLong. The JSONObject
 * constructor reads every key, parsing the time strings through the setters, and toJsonObject
 * writes the same keys back. Milliseconds are lost in the text form.
 */
package com.galrevan.common.calm;

import com.galrevan.common.log.Log;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * the calendar class
 */
public class Calendar
{
    private int m_nRecordID;
    private String m_pSubject;
    private String m_pLocal;
    private String m_pDescription;
    /**
     * Epoch milliseconds, produced by stringDateTimeToLong and read back by getDateTime.
     */
    private long m_lStartTime;
    private long m_lEndTime;
    /**
     * m_nAllDay, m_nRepeatType and m_nSync are stored as narrowed types; the JSON constructor
     * casts ints, so a Day value of 300 becomes byte 44.
     */
    private byte m_nAllDay;
    /**
     * Holds one entry per alarm. It is null after the no-arg constructor, and an array passed in
     * is stored as given, not copied.
     */
    private short[] m_nAlarmType;
    private short m_nRepeatType;
    private byte m_nSync;
    private String m_pOwner;
    /**
     * Set only by its setter and the JSON constructor; the field-by-field constructor leaves it
     * null, which getM_pTimeZone reports as an empty string.
     */
    private String m_pTimeZone;

    public Calendar()
    {

    }

    public Calendar(int nRecordID, String pSubject, String pLocal, String pDescription,
            long lStartTime, long lEndTime, byte nAllDay, short[] nAlarmType, short nRepeatType,
            byte nSync, String pOwner)
    {
        this.m_nRecordID = nRecordID;
        this.m_pSubject = pSubject;
        this.m_pLocal = pLocal;
        this.m_pDescription = pDescription;
        this.m_lStartTime = lStartTime;
        this.m_lEndTime = lEndTime;
        this.m_nAllDay = nAllDay;
        this.m_nAlarmType = nAlarmType;
        this.m_nRepeatType = nRepeatType;
        this.m_nSync = nSync;
        this.m_pOwner = pOwner;
    }

    // ////////////////////getter and setter methods////////////////////////////////////////

    public int getM_nRecordID()
    {
        return m_nRecordID;
    }

    public void setM_nRecordID(int nRecordID)
    {
        this.m_nRecordID = nRecordID;
    }

    /**
     * The String getters return an empty string for a null field, so callers and toString need no
     * null check.
     */
    public String getM_pSubject()
    {
        return (m_pSubject != null) ? m_pSubject : "";
    }

    public void setM_pSubject(String pSubject)
    {
        this.m_pSubject = pSubject;
    }

    public String getM_pTimeZone()
    {
        return (m_pTimeZone != null) ? m_pTimeZone : "";
    }

    public void setM_pTimeZone(String pTimeZone)
    {
        this.m_pTimeZone = pTimeZone;
    }

    public String getM_pOwner()
    {
        return (m_pOwner != null) ? m_pOwner : "";
    }

    public void setM_pOwner(String pOwner)
    {
        this.m_pOwner = pOwner;
    }

    public String getM_pLocal()
    {
        return (m_pLocal != null) ? m_pLocal : "";
    }

    public void setM_pLocal(String pLocal)
    {
        this.m_pLocal = pLocal;
    }

    public String getM_pDescription()
    {
        return (m_pDescription != null) ? m_pDescription : "";
    }

    public void setM_pDescription(String pDescription)
    {
        this.m_pDescription = pDescription;
    }

    public byte getM_nAllDay()
    {
        return m_nAllDay;
    }

    public void setM_nAllDay(byte nAllDay)
    {
        this.m_nAllDay = nAllDay;
    }

    /**
     * Returns the stored array itself, so changes made by the caller reach this object.
     */
    public short[] getM_nAlarmType()
    {
        return m_nAlarmType;
    }

    public void setM_nAlarmType(short[] nAlarmType)
    {
        this.m_nAlarmType = nAlarmType;
    }

    public short getM_nRepeatType()
    {
        return m_nRepeatType;
    }

    public void setM_nRepeatType(short nRepeatType)
    {
        this.m_nRepeatType = nRepeatType;
    }

    public byte getM_nSync()
    {
        return m_nSync;
    }

    public void setM_nSync(byte nSync)
    {
        this.m_nSync = nSync;
    }

    public long getM_lStartTime()
    {
        return m_lStartTime;
    }

    public void setM_lStartTime(long lStartTime)
    {
        this.m_lStartTime = lStartTime;
    }

    public long getM_lEndTime()
    {
        return m_lEndTime;
    }

    public void setM_lEndTime(long lEndTime)
    {
        this.m_lEndTime = lEndTime;
    }

    // /////////////////////Other methods//////////////////////////////

    /**
     * It converts the long time into String date time, like "2012-09-20 20:02:23"
     */
    private String getDateTime(long time)
    {

        // Uses a Calendar in the default time zone and ignores milliseconds, so times 1000 and
        // 1999 give the same text.
        String dateTime = "";
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTime(new Date(time));

        int year = cal.get(java.util.Calendar.YEAR);
        // Calendar.MONTH counts from 0, so September (8) becomes 9.
        int month = cal.get(java.util.Calendar.MONTH) + 1;
        int date = cal.get(java.util.Calendar.DAY_OF_MONTH);
        int hour = cal.get(java.util.Calendar.HOUR_OF_DAY);
        int minute = cal.get(java.util.Calendar.MINUTE);
        int second = cal.get(java.util.Calendar.SECOND);

        dateTime = year + "-" + utils.fillZero(month) + "-" + utils.fillZero(date) + " "
                + utils.fillZero(hour) + ":" + utils.fillZero(minute) + ":" + utils.fillZero(second);
        return dateTime;
    }

    public String getStartDateTime()
    {
        return getDateTime(m_lStartTime);
    }

    public String getEndDateTime()
    {
        return getDateTime(m_lEndTime);
    }

    /**
     * Convert string date like "2012-09-20 14:33:30" to long type
     */

    public long stringDateTimeToLong(String strTime)
    {
        // Reads fixed character positions, so strTime needs at least 19 characters with digits in
        // those spans. A shorter string throws StringIndexOutOfBoundsException and a non-digit
        // throws NumberFormatException. For 2012-09-20 14:33:30 this gives year 112 and month 8,
        // the offsets the Date constructor expects.
        int year = Integer.parseInt(strTime.substring(0, 4)) - 1900;
        int month = Integer.parseInt(strTime.substring(5, 7)) - 1;
        int date = Integer.parseInt(strTime.substring(8, 10));
        int hour = Integer.parseInt(strTime.substring(11, 13));
        int minute = Integer.parseInt(strTime.substring(14, 16));
        int second = Integer.parseInt(strTime.substring(17, 19));

        java.util.Calendar cal = java.util.Calendar.getInstance();
        // The deprecated Date constructor interprets the fields in the default time zone and rolls
        // over out-of-range values; for example, date 32 in month 0 becomes February 1.
        cal.setTime(new Date(year, month, date, hour, minute, second));

        return cal.getTimeInMillis();
    }

    public void setStartDateTime(String sTime)
    {
        this.m_lStartTime = stringDateTimeToLong(sTime);
    }

    public void setEndDateTime(String eTime)
    {
        this.m_lEndTime = stringDateTimeToLong(eTime);
    }

    @Override
    public String toString()
    {
        return getM_nRecordID() + ":" + getM_pSubject() + ":" + getM_pLocal() + ":"
                + getM_pDescription() + ":" + getStartDateTime() + ":" + getEndDateTime() + ":"
                + this.getM_nAllDay() + ":" + ":" + this.getM_nAlarmType() + ":"
                + this.getM_nRepeatType() + "\n";
    }

    /**
     * These keys are shared by the JSON constructor and toJsonObject, so changing one changes both
     * the read and the written form.
     */
    public final static String CAL_CALENDAR_ID_KEY = "CalenderID";
    public final static String CAL_SUBJECT_KEY = "Subject";
    public final static String CAL_LOCATION_KEY = "Location";
    public final static String CAL_DESCRIPTION_KEY = "Description";
    public final static String CAL_SYNC_STATUS_KEY = "SyncStatus";
    public final static String CAL_SYNC_OWNER_KEY = "Owner";
    public final static String CAL_EVENT_TIMEZONE_KEY = "TimeZone";
    public final static String CAL_START_TIME_KEY = "StartTime";
    public final static String CAL_END_TIME_KEY = "EndTime";
    public final static String CAL_DAY_KEY = "Day";
    public final static String CAL_REPEAT_TYPE_KEY = "RepeatType";
    public final static String CAL_ALARM_TYPE_KEY = "AlarmType";

    /**
     * Every key must be present. A missing key or a value of the wrong type throws JSONException,
     * which is logged and rethrown. Time strings go through stringDateTimeToLong, whose parse
     * errors are not JSONExceptions and pass through without being logged.
     */
    public Calendar(JSONObject joCal) throws JSONException
    {
        try
        {
            m_nRecordID = joCal.getInt(CAL_CALENDAR_ID_KEY);
            m_pOwner = joCal.getString(CAL_SYNC_OWNER_KEY);
            m_pTimeZone = joCal.getString(CAL_EVENT_TIMEZONE_KEY);
            m_pSubject = joCal.getString(CAL_SUBJECT_KEY);
            m_pLocal = joCal.getString(CAL_LOCATION_KEY);
            m_pDescription = joCal.getString(CAL_DESCRIPTION_KEY);
            m_nAllDay = (byte) joCal.getInt(CAL_DAY_KEY);
            m_nRepeatType = (short) joCal.getInt(CAL_REPEAT_TYPE_KEY);
            m_nSync = (byte) joCal.getInt(CAL_SYNC_STATUS_KEY);

            String strStartTime = joCal.getString(CAL_START_TIME_KEY);
            setStartDateTime(strStartTime);

            String strEndTime = joCal.getString(CAL_END_TIME_KEY);
            setEndDateTime(strEndTime);

            JSONArray jaAlarmType = joCal.getJSONArray(CAL_ALARM_TYPE_KEY);
            int iNum = jaAlarmType.length();
            // m_nAlarmType is still null at this point in a new object, so the array is sized to
            // the JSON array's length; [5, 15] gives two elements.
            if (null == m_nAlarmType)
            {
                m_nAlarmType = new short[iNum];
            }
            for (int i = 0; i < iNum; ++i)
            {
                // getInt also accepts numeric strings; each value is cast to short.
                m_nAlarmType[i] = (short) jaAlarmType.getInt(i);
            }

        }
        catch (JSONException e)
        {
            Log.d("calm", "Calendar constructor JSONObject convert error!");
            throw e;
        }
    }

    /**
     * Writes the keys the JSON constructor reads, with the times as text. m_nAlarmType must be
     * non-null because its length is read. A JSONException from put is logged, and the partly
     * filled object is still returned.
     */
    public JSONObject toJsonObject()
    {
        JSONObject joCal = new JSONObject();

        try
        {
            joCal.put(CAL_CALENDAR_ID_KEY, m_nRecordID);
            joCal.put(CAL_SUBJECT_KEY, getM_pSubject());
            joCal.put(CAL_LOCATION_KEY, getM_pLocal());
            // Written from the raw field; JSONObject.put with a null value removes the key, so a
            // null owner leaves Owner out.
            joCal.put(CAL_SYNC_OWNER_KEY, m_pOwner);
            joCal.put(CAL_EVENT_TIMEZONE_KEY, getM_pTimeZone());
            joCal.put(CAL_DESCRIPTION_KEY, getM_pDescription());
            joCal.put(CAL_START_TIME_KEY, getStartDateTime());
            joCal.put(CAL_END_TIME_KEY, getEndDateTime());
            joCal.put(CAL_DAY_KEY, m_nAllDay);
            joCal.put(CAL_REPEAT_TYPE_KEY, m_nRepeatType);
            joCal.put(CAL_SYNC_STATUS_KEY, m_nSync);
            JSONArray jaAlarmType = new JSONArray();
            int iNum = m_nAlarmType.length;
            for (int i = 0; i < iNum; ++i)
            {
                // put(index, value) fills the positions in order, so the JSON array keeps the
                // alarm order.
                jaAlarmType.put(i, m_nAlarmType[i]);
            }
            joCal.put(CAL_ALARM_TYPE_KEY, jaAlarmType);

        }
        catch (JSONException e)
        {
            Log.d("calm", "Calendar toJsonObject put error!");
            e.printStackTrace();
        }

        return joCal;
    }

    /**
     * Returns toJsonObject's result as compact JSON text with no added whitespace.
     */
    public String toJsonString()
    {
        JSONObject joCal = toJsonObject();
        return joCal.toString();
    }
}
