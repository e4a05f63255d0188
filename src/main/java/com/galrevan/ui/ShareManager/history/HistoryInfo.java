package com.galrevan.ui.ShareManager.history;

import android.content.Context;

/**
 * History share info.
 *
 */
public class HistoryInfo {
    private String shareTime = "";
    private String deviceName = "";
    /**
     * 0 matches no constant, so getState returns an empty string until setState is called.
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

    /**
     * Maps the state constant to its display string. Any value outside 1 to 4 gives an empty
     * string.
     */
    public String getState() {
        if (shareState == SEND_SUCCESS) {
            return context.getResources().getString(2131100246);
        } else if (shareState == SEND_FAILURE) {
            return context.getResources().getString(2131100247);
        } else if (shareState == RECEIVE_SUCCESS) {
            return context.getResources().getString(2131100248);
        } else if (shareState == RECEIVE_FAILURE) {
            return context.getResources().getString(2131100249);
        } else {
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

}
