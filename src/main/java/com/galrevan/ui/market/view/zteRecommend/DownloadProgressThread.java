/*
 * Polls the progress of every tracked download once a second until no ids are left. Each pass asks
 * DownloadManagerClient for each id's progress text and status, posts message 256 or 258 with the
 * id as a Long for finished or failed downloads, and otherwise stores the progress text in
 * downloadAdapterApps under the row position. After each pass it posts message 257.
 * isRefreshDownProRun is set true on entry and false on exit.
 */
package com.galrevan.ui.market.view.zteRecommend;

import android.app.DownloadManager;
import android.os.Message;

import com.galrevan.ui.market.view.manage.DownloadManagerClient;

import java.util.Set;

/**
 * 该类的功能是刷新全部正在下载的应用在其所属context中的状态并发送一个消息
 * 给ZTERecommendActivity来更新这些正在下载的应用所显示的下载状态
 */
class DownloadProgressThread extends Thread {

    final ZTERecommendActivity activity;

    DownloadProgressThread(ZTERecommendActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.isRefreshDownProRun = true;

        while (true) {
            // The key set is fetched again on every pass, so the loop ends on the first pass that
            // finds the map empty.
            Set<Long> apps = activity.copyIdPositions().keySet();

            if (apps.size() != 0) {
                for (long app : apps) {
                    String str = DownloadManagerClient.getInstance(activity).getAppDownloadPro(app);
                    int status = DownloadManagerClient.getInstance(activity).getAppDownloadStatus(app);
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        Message msg = activity.handler.obtainMessage(256);
                        msg.obj = Long.valueOf(app);
                        msg.sendToTarget();
                    } else if (status == DownloadManager.STATUS_FAILED || status == -1) {
                        Message msg = activity.handler.obtainMessage(258);
                        msg.obj = Long.valueOf(app);
                        msg.sendToTarget();
                    } else {
                        // Any other status saves the progress string for the row, keyed by the
                        // position that idToPosition maps this id to.
                        activity.downloadAdapterApps.put(activity.idToPosition.get(app), str);
                    }
                }
                // Sent once per pass, after all per-id messages from this thread, so it is queued
                // behind them on the handler.
                activity.handler.obtainMessage(257).sendToTarget();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            } else {
                // Reached only when the map is empty, which leads to clearing the running flag.
                break;
            }

        }
        activity.isRefreshDownProRun = false;
    }
}
