/*
 * Applies a progress message from ProgressPollThread to the task adapter. Element 0 of the posted
 * list goes to updateProgress and element 1 to updateStatus, in that order.
 */
package com.galrevan.ui.market.view.manage;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

class UpdateHandler extends Handler {

    final TaskActivity activity;

    UpdateHandler(TaskActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(android.os.Message msg) {

        try {
            ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
            list = (ArrayList<HashMap<String, String>>) msg.obj;
            HashMap<String, String> progressMap = new HashMap<String, String>();
            HashMap<String, String> statusMap = new HashMap<String, String>();
            progressMap = list.get(0);
            statusMap = list.get(1);
            activity.adapter.updateProgress(progressMap);
            activity.adapter.updateStatus(statusMap);

        } catch (Exception e) {

            // A message whose obj is not a list, or has fewer than two elements, throws inside the
            // try before any adapter call, and the error is only printed.
            e.printStackTrace();
        }
    }
}
