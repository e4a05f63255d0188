/*
 * Polls the download manager for every tracked download id and reports back through the activity's
 * handler, looping until no ids remain. Each pass posts 256 for a finished download, 258 for a
 * failed one, and otherwise stores the progress text under the row's position. After each pass it
 * posts 257 and sleeps for a second. isRefreshDownProRun stays true while the loop runs, so
 * callers can avoid starting a second poller.
 */
package com.galrevan.ui.market.view.search;

import android.app.DownloadManager;
import android.os.Message;

import com.galrevan.ui.market.view.manage.DownloadManagerClient;

import java.util.Set;

class DownloadProgressRefreshThread extends Thread {
    private final SearchMainActivity activity;

    DownloadProgressRefreshThread(SearchMainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.isRefreshDownProRun = true;
        while (true) {
            
            // The key set is read again on every pass, so ids that the activity has removed since
            // the last pass are no longer polled.
            Set<Long> set = activity.copyIdPositions().keySet();

            if (set.size() > 0) {
                for (long id : set) {

                    /*** Get download progress */
                    String msg = DownloadManagerClient.getInstance(activity).getAppDownloadPro(id);

                    /*** Get download status */
                    int status = DownloadManagerClient.getInstance(activity).getAppDownloadStatus(id);
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        Message downloadSuccess = activity.handler.obtainMessage(256);
                        downloadSuccess.obj = id;
                        downloadSuccess.sendToTarget();
                    } else if (status == DownloadManager.STATUS_FAILED || status == -1) {
                        Message downloadFailed = activity.handler.obtainMessage(258);
                        downloadFailed.obj = id;
                        downloadFailed.sendToTarget();
                    } else {
                        // The progress text is only stored here; the handler applies it when it
                        // processes message 257.
                        Integer dataIndex = activity.idToPosition.get(id);
                        activity.downloadAdapterApps.put(dataIndex, msg);
                    }
                }
            } else {
                // An empty set is the only way out of the loop.
                break;
            }

            activity.handler.obtainMessage(257).sendToTarget();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt is only logged and does not end the loop.
                e.printStackTrace();
            }
        }
        activity.isRefreshDownProRun = false;
    }
}
