/*
 * Handler that refreshes the move adapter's list on any message, so worker threads can request a
 * redraw on this handler's thread.
 */
package com.galrevan.ui.AppManager;

import android.os.Handler;
import android.os.Message;

//处理更新UI的消息
class AppMoveAdapterHandler extends Handler {
	final AppMoveAdapter adapter;

	AppMoveAdapterHandler(AppMoveAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		adapter.notifyDataSetChanged();
		super.handleMessage(msg);
	}
}
