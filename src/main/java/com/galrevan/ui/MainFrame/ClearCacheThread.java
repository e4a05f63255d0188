/*
 * Background thread that deletes stored files and guide preferences off the UI thread, then
 * reports completion to the handler with message code 0.
 */
package com.galrevan.ui.MainFrame;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

class ClearCacheThread extends Thread{
	private Handler handler;
	private Context context;
	
	public ClearCacheThread(Context context,Handler handler){
		this.handler = handler;
		this.context = context;
	}
	
	@Override
	public void run() {
		SettingFunction.clearFiles();
		SettingFunction.clearGuidePreferences(context);
		// obtainMessage binds the message to this handler, so sendToTarget delivers it there;
		// SettingHandler maps code 0 to its cache-cleared toast.
		Message msg = handler.obtainMessage();
		msg.what = 0;
		msg.sendToTarget();
	};
}
