/*
 * Answers a media-scan request when the scanner finishes one file. It looks the scanned path up
 * through MusicManager2.dataAdapter. It then sends that request's modify response with status 0
 * and the found Music, or status -1 and null when no record exists for the path.
 */
package com.galrevan.common.music;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.galrevan.common.datainterface.DataSendInterface;
import com.galrevan.common.log.AppLog;

class ScanCompletionListener implements MediaScannerConnection.OnScanCompletedListener {
	final MusicManager2 callback;
	// made per scan: the reply goes to the request that started it
	final int messageId;
	final DataSendInterface sender;
	final Object responder;

	ScanCompletionListener(MusicManager2 manager, int messageId, DataSendInterface sender,
			Object responder) {
		this.callback = manager;
		this.messageId = messageId;
		this.sender = sender;
		this.responder = responder;
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		// uri is null when the scan failed
		AppLog.info("musicm", "onScanCompleted: path=" + path +",uri=" + uri);
		// The lookup uses the path, not the uri, so it runs even when the scan failed.
		Music newMusic = MusicManager2.dataAdapter.getMusicByPath(path);
		if (newMusic != null) 
			callback.sendModifyResponse(messageId, sender, responder, 0, newMusic);
		else
		{
			AppLog.info("musicm", "onScanCompleted getMusicByPath no music info!!");
			callback.sendModifyResponse(messageId, sender, responder, -1, (Music)null);
		}
	}
}
