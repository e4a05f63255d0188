/*
 * Polls the download client once per run for the activity's current download and shows its
 * progress text. It then either reposts the poll after one second or hands control back to the
 * activity once the status leaves the polling set.
 */
package com.galrevan.ui.market.view;

import android.util.Log;

import com.galrevan.ui.market.view.manage.DownloadManagerClient;

class DownloadProgressPoller implements Runnable {

    final AppDetailActivity activity;

    DownloadProgressPoller(AppDetailActivity aDetailActivity) {
        activity = aDetailActivity;
    }

    @Override
    public void run() {

        String proStr =
                DownloadManagerClient.getInstance(activity).getAppDownloadPro(activity.downloadId);
        activity.downdloadPro.setAppDetailsProPercent(proStr);
        int status = DownloadManagerClient.getInstance(activity).getAppDownloadStatus(activity.downloadId);
        Log.i("test", "status-->" + status);
        
        // still in progress: poll again in a second
        if (status == 1 || status == 2 || status == 4) {
            // Reposts the activity's startDownloadProRunnable field rather than this object, so
            // the loop continues only through that field.
            activity.handler.postDelayed(activity.startDownloadProRunnable, 1000);
        }
        else if (status == 16 || status == -1) {

            // Statuses 16 and -1 go back to appAction and 8 goes to onDownloadSuccessful. Any
            // other status ends the polling loop with no callback.
            activity.appAction();
        }else if (status == 8){

            activity.onDownloadSuccessful();
        }

    }

}
