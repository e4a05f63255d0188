/*
 * Listens for the download-complete, download-error and download-exist broadcasts. On any of them
 * it empties the task adapter and starts LoadAllDataThread to rebuild the adapter's data off the
 * main thread. The rebuilt list reaches the activity through its allDataHandler, and other actions
 * are ignored.
 */
package com.galrevan.ui.market.view.manage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadCompleteReceiver2 extends BroadcastReceiver {

    final TaskActivity activity;

    DownloadCompleteReceiver2(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("galrevan.intent.action.DOWNLOAD_COMPLETE")
                || action.equals("galrevan.intent.action.DOWNLOAD_ERROR")
                || action.equals("galrevan.intent.action.DOWNLOAD_EXIST")) {
            activity.adapter.deleteTotalData();
            //需要重新加载一次全部数据
            new LoadAllDataThread(activity, context).start();
        }
    }
}
