package com.galrevan.ui.AppManager;

import com.galrevan.R;

import android.util.Log;
import android.view.View;

/**
 * If either loading layout is still visible when this runs, loading has not finished, so the
 * no-network state is shown for request id 0.
 */
class UpdateNetFailureCheckRunnable implements Runnable {

	final AppUpdateActivity activity;

	UpdateNetFailureCheckRunnable(AppUpdateActivity activity) {

		this.activity = activity;
	}// end of UpdateNetFailureCheckRunnable constructor method

	@Override
	public void run() {
		Log.d("mark", "DataDetect---->");
		if (activity.loadingUpdate.getVisibility() == View.VISIBLE
				|| activity.loadingIgnore.getVisibility() == View.VISIBLE) {
			activity.updateNetFailureState(
					activity.getString(R.string.not_network),
					activity.getRequestId(0));
		}// endof if
	}// end of method

}// end of class
