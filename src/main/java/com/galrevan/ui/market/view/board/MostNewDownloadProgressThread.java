/*
 * Polls download progress on a worker thread about once a second until no tracked downloads
 * remain. Each pass reads the id-to-row map from copyIdPositions and asks DownloadManagerClient
 * for each id's progress text and status. Finished or failed downloads are posted to the
 * activity's handler with the id in obj, and the others have their progress stored by row. After
 * each pass, message 257 asks the handler to repaint. isRefreshDownProRun is true while the loop
 * runs.
 */
package com.galrevan.ui.market.view.board;

import android.os.Message;

import com.galrevan.ui.market.view.manage.DownloadManagerClient;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

class MostNewDownloadProgressThread extends Thread {
	final MostNewActivity activity;

	MostNewDownloadProgressThread(MostNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.isRefreshDownProRun = true;
		while (true) {
			HashMap<Long, Integer> TemMap = this.activity.copyIdPositions();
			Set<Long> temSet = TemMap.keySet();
			// This is the only exit, so polling ends only after the activity has removed every id
			// from its map. An interrupt during the sleep is printed and polling goes on.
			if (temSet.size() == 0)
				break;
			for (Iterator<Long> it = temSet.iterator(); it.hasNext();) {
				Long key = it.next();
				long downloadId = key.longValue();
				String downloadPro = DownloadManagerClient.getInstance(
						this.activity).getAppDownloadPro(downloadId);
				int state = DownloadManagerClient.getInstance(
						this.activity).getAppDownloadStatus(downloadId);
				// Status 8 posts 256 and status 16 or -1 posts 258. Any other status counts as
				// still running.
				if (state == 8) {
					Message msg_success = this.activity.handler
							.obtainMessage(256);
					msg_success.obj = Long.valueOf(downloadId);
					msg_success.sendToTarget();
				} else if ((state == 16)
						|| (state == -1)) {
					Message msg_failure = this.activity.handler
							.obtainMessage(258);
					msg_failure.obj = Long.valueOf(downloadId);
					msg_failure.sendToTarget();
				} else {
					// The row comes from the activity's live idToPosition, not from the snapshot.
					this.activity.downloadAdapterApps.put(
							this.activity.idToPosition.get(downloadId),
							downloadPro);
				}
			}

			Message msg = this.activity.handler
					.obtainMessage(257);
			msg.sendToTarget();
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		this.activity.isRefreshDownProRun = false;
	}

}
