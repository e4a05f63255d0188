/*
 * Handler that updates the activity's root status line and logo text from values carried in the
 * message Bundle.
 */
package com.galrevan.ui.DeviceInfo;

import com.galrevan.R;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class RootLogoHandler extends Handler {
	
	final SystemDetectActivity activity;

	RootLogoHandler(SystemDetectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Message 0 carries a boolean under "root_text". A missing key reads as false, so the line
		// then shows the not-rooted text.
		if (msg.what == 0) {
			Bundle bundle = msg.getData();
			boolean isRoot = bundle.getBoolean("root_text");
			String detectText = activity.getString(R.string.system_not_root);
			if (isRoot) {
				detectText = activity.getString(R.string.system_has_root);
			}
			activity.isRoot.setText(activity.getString(R.string.f_normal_item_root)+detectText); 
		}
		else if (msg.what == 1) {
			// Message 1 shows the "logo_text" string and replaces the root line with the
			// locked-device text, overwriting any earlier message 0 result. Other what values only
			// reach the base handler.
			Bundle bundle= msg.getData();
			String str = bundle.getString("logo_text");
			activity.logoInfo.setText(str);
			activity.isRoot.setText(activity.getString(R.string.f_normal_item_root) + activity.getString(R.string.device_has_locked));
		}
		super.handleMessage(msg);
	}

}
