/*
 * Polls download progress on a background thread about once a second, for as long as
 * copyIdPositions returns any ids. Finished downloads are reported to the activity's handler as
 * message 256 and failed ones as 258; the progress of running downloads goes into
 * downloadAdapterApps, and message 257 is sent after each pass.
 */
package com.galrevan.ui.market.view.category;

import android.app.DownloadManager;
import android.os.Message;

import com.galrevan.ui.market.view.manage.DownloadManagerClient;

import java.util.Set;

class DownloadPollThread extends Thread {
	
	final AppCategoryActivity activity;

    DownloadPollThread(AppCategoryActivity aty) {
		this.activity = aty;
	}

	@Override
	public void run() {
		// The flag is true while the loop runs and is cleared when the loop ends.
		activity.isRefreshDownProRun = true;
		Set<Long> set;
		// The id set is fetched again on every pass, so the thread ends only once copyIdPositions
		// returns an empty map.
		while((set = activity.copyIdPositions().keySet()).size() != 0)
		{
			for(long id: set) {
				String progress = DownloadManagerClient.getInstance(activity).getAppDownloadPro(id);
				int status = DownloadManagerClient.getInstance(activity).getAppDownloadStatus(id);
				if(status == DownloadManager.STATUS_SUCCESSFUL) {
					Message msg = activity.handler.obtainMessage(256);
					msg.obj = id;
					msg.sendToTarget();
				}
				else if(status == DownloadManager.STATUS_FAILED || status == -1) {
					Message msg = activity.handler.obtainMessage(258);
					msg.obj = id;
					msg.sendToTarget();
				}
				else
					activity.downloadAdapterApps.put(activity.idToPosition.get(id), progress);
			}
			// Sent once after each pass over all ids, not once for each id.
			activity.handler.obtainMessage(257).sendToTarget();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		activity.isRefreshDownProRun = false;
	}
}
