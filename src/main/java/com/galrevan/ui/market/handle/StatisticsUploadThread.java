/*
 * Posts one traffic statistics payload on a background thread and clears the sent counts in the
 * manager only when the server confirms.
 */
package com.galrevan.ui.market.handle;

import android.util.Log;

import com.galrevan.ui.market.utils.HttpUtil;

class StatisticsUploadThread extends Thread {
    private String json;
    
    final StatisticsManager manager;

    public StatisticsUploadThread(StatisticsManager manager, String json) {
        super();
        this.manager = manager;
        this.json = json;
    }
    
    @Override
    public void run() {
        try {
            String url = "http://stats.example/statservice/traffic";
            String str = HttpUtil.getResult(HttpUtil.postJsonRequest(url, json.toString()));
            if(str != null) {
                Log.i(manager.TAG, "statistics result: " + str);
            }
            // Only a body of exactly 1, or "1" with its quotes, counts as success; otherwise, or
            // on null or an exception, the counts are kept and resent later.
            if (str != null && (str.equals("\"1\"") || str.equals("1"))) {
                Log.i(manager.TAG, "statistics ok");
                manager.cleanData();
            } else {
                Log.i(manager.TAG, "statistics fail");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(manager.TAG, e.toString());
        } 
    }
}
