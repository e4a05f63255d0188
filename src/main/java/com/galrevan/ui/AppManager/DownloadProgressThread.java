package com.galrevan.ui.AppManager;

import android.os.Message;

import com.galrevan.ui.market.view.manage.DownloadManagerClient;

import java.util.Iterator;
import java.util.Set;

/**
 * Polls download progress once a second until no download id remains. Install, failure and refresh
 * messages go to clientHandler.
 */
class DownloadProgressThread extends Thread {

	final AppUpdateActivity activity;

	DownloadProgressThread(AppUpdateActivity activity) {

		this.activity = activity;
	}// end of DownloadProgressThread constructor method

	@Override
	public void run() {

		while (true) {

			// Set on every pass and cleared only after the loop, so it stays true while polling.
			activity.isRefreshDownProRun = true;
			Set<Long> dSet = activity.getDownloadIdSets();
			// An empty id set is the only way out of the loop.
			if (0 == dSet.size())
				break;
			Iterator<Long> hasDl = dSet.iterator();
			while (hasDl.hasNext()) {
				long curDlid = hasDl.next();

				String pr = DownloadManagerClient.getInstance(activity)
						.getAppDownloadPro(curDlid);

				int status = DownloadManagerClient.getInstance(activity)
						.getAppDownloadStatus(curDlid);

				// /< get downloadinfo according to download manager status.
				AppInfo curApp = activity
						.getAppInfoDownloadIdMatch(curDlid);

				// Status 8 goes to installApps as message 256, and no progress is stored.
				if (status == 8) {
					Message msg = activity.clientHandler
							.obtainMessage(256);
					msg.obj = curApp;
					msg.sendToTarget();
					continue;
				}// end of if

				// Status 16 or -1 goes to downloadFailure as message 258.
				if (status == 16
						|| status == -1) {
					Message msg = activity.clientHandler
							.obtainMessage(258);
					msg.obj = curApp;
					msg.sendToTarget();
					continue;
				}// end of if

				// / < normally update downloading progress.
				curApp.setDownloadPercent(pr);

			}// end of while
			// One 257 per pass, sent after every progress value of that pass is set.
			activity.clientHandler.obtainMessage(
					257).sendToTarget();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// An interrupt does not end polling. Only an empty id set does.
				e.printStackTrace();
			}// endof try-catch
		}// endof while loop

		activity.isRefreshDownProRun = false;

	}// endof method

}// end of class
