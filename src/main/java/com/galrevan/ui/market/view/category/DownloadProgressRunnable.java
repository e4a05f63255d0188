/*
 * Runs one pass over the tracked downloads each time it runs, and posts downloadAppsRunnable to
 * the handler again after one second while any ids remain. Downloads that have finished or failed
 * are completed at once and removed from the hashes. Running downloads have their progress written
 * into the adapter.
 */
package com.galrevan.ui.market.view.category;

import android.app.DownloadManager;

import com.galrevan.ui.market.view.manage.DownloadManagerClient;

import java.util.Set;

class DownloadProgressRunnable implements Runnable {
	final AppCategoryActivity activity;

    DownloadProgressRunnable(AppCategoryActivity aty) {
		this.activity = aty;
	}

	@Override
	public void run() {
		// Cleared again in the else branch below, once no ids remain.
		activity.isRefreshDownProRun = true;
		Set<Long> set = activity.copyIdPositions().keySet();
		if (set.size() != 0) {
			for (long id : set) {
				String progress = DownloadManagerClient.getInstance(activity).getAppDownloadPro(id);
				int status = DownloadManagerClient.getInstance(activity).getAppDownloadStatus(id);
				if(status == DownloadManager.STATUS_SUCCESSFUL ||
						status == DownloadManager.STATUS_FAILED ||
						status == -1) {
					// Success, failure and status -1 all finish the row, so the row stops showing
					// progress whether or not the download worked.
					activity.completeDownload(activity.idToPosition.get(id));
					activity.updateDownloadHashes(id);
				}
				else {
					activity.downloadAdapterApps.put(activity.idToPosition.get(id), progress);
					// 6: progress text
					activity.adapter.update(-1, 6,
							activity.downloadAdapterApps);
				}
			}
			// Posted once after each pass, which keeps polling every second until the id set is
			// empty.
			activity.handler.postDelayed(activity.downloadAppsRunnable, 1000);
		} else {
			activity.isRefreshDownProRun = false;
			// Removes any pending post of the runnable so that polling stops.
			activity.handler.removeCallbacks(activity.downloadAppsRunnable);
		}
	}
}
