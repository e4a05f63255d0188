/*
 * A background thread that asks DownloadManagerClient for every download entry and posts the
 * resulting list to the activity's allDataHandler as message what 0. The adapter is then refilled
 * on that handler's thread.
 */
package com.galrevan.ui.market.view.manage;

import android.content.Context;
import android.os.Message;

import com.galrevan.ui.market.view.manage.Provider.DownloadInfo;

import java.util.ArrayList;

class LoadAllDataThread extends Thread {

    final TaskActivity activity;

    private Context context;

    LoadAllDataThread(TaskActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            ArrayList<DownloadInfo> list = new ArrayList<DownloadInfo>();
            list = DownloadManagerClient.getInstance(context).addAllDataToTaskAdapter();
            Message.obtain(activity.allDataHandler, 0, list).sendToTarget();
        } catch (Exception e) {
            // On failure the stack trace is printed and no message is posted, so an adapter
            // already emptied by DownloadCompleteReceiver2 stays empty.
            e.printStackTrace();
        }
    }
}
