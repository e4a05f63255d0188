/*
 * Handler that turns worker-thread message codes into UI work for SettingActivity: code 0 shows
 * the cache-cleared toast, and codes 1 and 2 pass that same value to updateFrequenceSetting. Any
 * other code is ignored.
 */
package com.galrevan.ui.MainFrame;

import com.galrevan.R;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SettingHandler extends Handler{
	final SettingActivity activity;
	SettingHandler(SettingActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Toast.makeText(activity, R.string.clear_cache_ok, Toast.LENGTH_SHORT).show();
			break;
		case 1:
			activity.updateFrequenceSetting(1);
			break;
		case 2:
			activity.updateFrequenceSetting(2);
			break;
		}
		super.handleMessage(msg);
	}
}
