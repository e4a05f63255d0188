/*
 * Click handler that closes the main connection activity by calling finish on it.
 */
package com.galrevan.ui.ConnectManage;

import android.view.View;

class MainFinishListener implements View.OnClickListener {
	MainConnectionActivity activity;
	MainFinishListener(MainConnectionActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
