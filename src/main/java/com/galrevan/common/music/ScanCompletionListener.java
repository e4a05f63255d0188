package com.galrevan.common.music;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.galrevan.common.log.AppLog;

class ScanCompletionListener implements MediaScannerConnection.OnScanCompletedListener {
	final MusicManager2 callback;

	ScanCompletionListener(MusicManager2 manager) {
		this.callback = manager;
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		// uri is null when the scan failed
		AppLog.info("musicm", "onScanCompleted: path=" + path +",uri=" + uri);
		Music newMusic = MusicManager2.dataAdapter.getMusicByPath(path);
		if (newMusic != null) 
			callback.sendModifyResponse(0, newMusic);
		else
		{
			AppLog.info("musicm", "onScanCompleted getMusicByPath no music info!!");
			callback.sendModifyResponse(-1, (Music)null);
		}
	}
}
