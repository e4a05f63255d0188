/*
 * Click listener that closes the owning SystemDetectActivity by calling its finish method whenever
 * the attached view is tapped.
 */
package com.galrevan.ui.DeviceInfo;

import android.view.View;

class ActivityFinishClickListener implements View.OnClickListener {
	
	final SystemDetectActivity activity;

	ActivityFinishClickListener(SystemDetectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
