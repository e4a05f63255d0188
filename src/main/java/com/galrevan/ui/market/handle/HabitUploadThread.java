/*
 * Posts one habit JSON payload on a background thread and tells the manager to drop the sent
 * counts only after a confirmed success.
 */
package com.galrevan.ui.market.handle;

import android.util.Log;

import com.galrevan.ui.market.utils.HttpUtil;

class HabitUploadThread extends Thread {
    
    private String json;
    
    final HabitStatisticsManager manager;

    public HabitUploadThread(HabitStatisticsManager manager, String json) {
        super();
        this.manager = manager;
        this.json = json;
    }
    
    @Override
    public void run() {
        try {
            String url = "http://stats.example/statservice/devicehabit";
            String str = HttpUtil.getResult(HttpUtil.postJsonRequest(url, json.toString()));
            if(str != null) {
                Log.i(manager.TAG, "habit statistics result: " + str);
            }
            // Success is a body of exactly 1, or "1" with its quotes; any other body, null or an
            // exception skips cleanData, leaving the counts to be resent later.
            if (str != null && (str.equals("\"1\"") || str.equals("1"))) {
                Log.i(manager.TAG, "habit statistics ok");
                manager.cleanData();
            } else {
                Log.i(manager.TAG, "habit statistics fail");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(manager.TAG, e.toString());
        } 
    }

}
