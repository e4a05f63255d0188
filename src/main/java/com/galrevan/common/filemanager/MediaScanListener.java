/*
 * Receives media scanner completions for one MediaFileHelper, refreshing its stored demo media
 * extensions on each completion and counting them.
 */
package com.galrevan.common.filemanager;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.galrevan.common.log.AppLog;
import com.galrevan.common.utils.DirectoryManager;

import java.io.File;

class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
	final MediaFileHelper helper;
	/**
	 * Counts completions for this listener only. It is never reset, so the root deletion fires
	 * once, on the twentieth callback.
	 */
	private int scanCount;

	MediaScanListener(MediaFileHelper mediafilehelper) {
		helper = mediafilehelper;
		scanCount = 0;
	}

	// Refreshes the stored media extensions; after 20 scans the root directory is removed
	@Override
	public void onScanCompleted(String path, Uri uri) {
		helper.saveMediaNames(helper.context);
		scanCount++;
		if (20 == scanCount) {
			AppLog.debug("mark", "onScanCompleted ok---------" + path);
			String rootPath = DirectoryManager.getRootPath(helper.context);
			MediaFileHelper.deleteRecursive(new File(rootPath), helper.context);
		}
	}
}
