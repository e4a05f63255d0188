/*
 * Background thread that deletes a list of file paths from disk and from the media store table for
 * its media type, then posts one empty message to the given handler to signal completion.
 */
package com.galrevan.ui.MediaManager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.List;

class DeleteFilesThread extends Thread {

	Context context;
	Handler handler;
	List<String> filepaths;
	int mediaType;

	public DeleteFilesThread(Context context, List<String> filepaths, Handler handler, int mediaType) {
		super();
		this.context = context;
		this.handler = handler;
		this.filepaths = filepaths;
		this.mediaType = mediaType;
	}

	@Override
	public void run() {
		switch(mediaType) {
		case MediaFunction.PICTURE:		
			MediaFunction.deleteFiles(context, filepaths, MediaFunction.PICTURE);
			break;
		case MediaFunction.VIDEO:			
			MediaFunction.deleteFiles(context, filepaths, MediaFunction.VIDEO);
			break;
		case MediaFunction.AUDIO:		
			MediaFunction.deleteFiles(context, filepaths, MediaFunction.AUDIO);
			break;
		default:
		}
		// Sent even when the media type matched no case, so the handler is signalled every time
		// the thread finishes.
		Message.obtain(handler).sendToTarget();
	}
}
