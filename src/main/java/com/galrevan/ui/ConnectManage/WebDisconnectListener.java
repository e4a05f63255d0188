/*
 * Click handler that broadcasts the web disconnected action, has the web activity log out and
 * disconnect, then clears LOGIN.
 */
package com.galrevan.ui.ConnectManage;

import android.content.Intent;
import android.view.View;

/**
 * WebUi：断开连接。
 */
class WebDisconnectListener implements View.OnClickListener {
	WebConnectionActivity activity;
	WebDisconnectListener(WebConnectionActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setAction("com.galrevan.web.disconnected");
		activity.sendBroadcast(intent);
		activity.logoutAndDisconnectedWeb();
		// LOGIN is cleared only after the logout call returns.
		activity.LOGIN = false;
	}
}
