/*
 * Handler that, for any message what value, stores the activity's cameraMap as the "systemInfo"
 * entry of adapter row 3 and then asks the list to redraw.
 */
package com.galrevan.ui.DeviceInfo;

import android.os.Handler;
import android.os.Message;

class CameraInfoHandler extends Handler {
	
	final SystemDetectActivity activity;

	CameraInfoHandler(SystemDetectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.myAdapter.listData.get(3).put("systemInfo", activity.cameraMap);
		activity.myAdapter.notifyDataSetChanged();
	}

}
