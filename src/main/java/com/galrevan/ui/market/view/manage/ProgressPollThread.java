/*
 * Polls download progress on a background thread every 1.5 seconds while activity.updateRemainFlag
 * is true. Each non-empty result goes to the activity's progressUpdateHandler, and UpdateHandler
 * reads it as a progress map followed by a status map. When a poll returns no entries, the thread
 * clears both activity flags and ends.
 */
package com.galrevan.ui.market.view.manage;

import android.content.Context;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

class ProgressPollThread extends Thread {

    final TaskActivity activity;
    private Context context;

    ProgressPollThread(TaskActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        while (activity.updateRemainFlag) {
            try {
                ArrayList<HashMap<String, String>> progressInformation = new ArrayList<HashMap<String, String>>();
                progressInformation = DownloadManagerClient
                        .getInstance(context).getProgressFromDatabase();

                if (progressInformation.size() == 0) {
                    activity.updateRemainFlag = false;
                    activity.updateThreadActive = false;
                    // continue rechecks the flag that was just set to false, so the loop exits
                    // without posting.
                    continue;
                }
                Message.obtain(activity.progressUpdateHandler, 0, progressInformation).sendToTarget();

                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
