/*
 * Holds one share history row for display, plus static helpers that write and read rows through a
 * ContentResolver. save inserts the time, device name, IP and state code into the send or receive
 * table, chosen by the state. load queries one table and turns each row into a HistoryInfo,
 * formatting the time as "yyyy-MM-dd HH:mm". getState turns the stored code into a localized
 * string using each instance's Context.
 */
package com.galrevan.ui.ShareManager.history;

import com.galrevan.R;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.galrevan.common.nbm.historyProvider.HistoryContract;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * History share info.
 *
 */
public class HistoryInfo {
    private String shareTime = "";
    private String deviceName = "";
    /**
     * 0 is none of the four codes, so getState returns "" until setState sets a known code.
     */
    private int shareState = 0;
    public static final int SEND_SUCCESS = 1;
    public static final int SEND_FAILURE = 2;
    public static final int RECEIVE_SUCCESS = 3;
    public static final int RECEIVE_FAILURE = 4;
    private Context context;

    public HistoryInfo(Context context) {
        this.context = context;
    }

    public String getDevice() {
        return deviceName;
    }

    public String getState() {
        if (shareState == SEND_SUCCESS) {
            return context.getResources().getString(R.string.send_success);
        } else if (shareState == SEND_FAILURE) {
            return context.getResources().getString(R.string.send_failure);
        } else if (shareState == RECEIVE_SUCCESS) {
            return context.getResources().getString(R.string.receive_success);
        } else if (shareState == RECEIVE_FAILURE) {
            return context.getResources().getString(R.string.receive_failure);
        } else {
            // Any unknown code, including the default 0, gives an empty string.
            return "";
        }
    }

    public String getTime() {
        return shareTime;
    }

    public void setDevice(String device) {
        deviceName = device;
    }

    public void setState(int state) {
        shareState = state;
    }

    public void setTime(String time) {
        shareTime = time;
    }

    /** Adds a share to the send history (SEND_*) or the receive history (RECEIVE_*). */
    public static void save(Context context, CharSequence device, CharSequence ip, int state) {
        ContentValues values = new ContentValues();
        // Stored as epoch milliseconds; load formats it back.
        values.put("transfer_time", System.currentTimeMillis());
        // A null device name or IP is stored as an empty string.
        values.put("device_name", device == null ? "" : device.toString());
        values.put("device_ip", ip == null ? "" : ip.toString());
        values.put("transfer_state", state);
        // States up to 2 (SEND_SUCCESS, SEND_FAILURE, and also 0 or negatives) go to the send
        // table, and 3 or more to the receive table. For example, RECEIVE_FAILURE (4) goes to
        // receive.
        context.getContentResolver().insert(state <= SEND_FAILURE ? HistoryContract.SEND_HISTORY_URI
                : HistoryContract.RECEIVE_HISTORY_URI, values);
    }

    /** The rows of one history table, newest first. */
    static ArrayList<HistoryInfo> load(Context context, Uri uri) {
        ArrayList<HistoryInfo> list = new ArrayList<HistoryInfo>();
        Cursor c = context.getContentResolver().query(uri,
                new String[] { "transfer_time", "device_name", "transfer_state" }, null, null, null);
        // A null cursor gives an empty list.
        if (c == null) {
            return list;
        }
        // Formats with the default locale and time zone, to the minute.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        while (c.moveToNext()) {
            HistoryInfo info = new HistoryInfo(context);
            info.setTime(format.format(new Date(c.getLong(0))));
            info.setDevice(c.getString(1));
            info.setState(c.getInt(2));
            list.add(info);
        }
        c.close();
        return list;
    }

}
