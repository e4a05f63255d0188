/*
 * Handles taps in the device name view. The checkbox stores the user experience setting, and start
 * saves the typed name, hides the keyboard and moves on to the main frame; other ids are ignored.
 */
package com.galrevan.ui.MainFrame;

import com.galrevan.R;

import android.view.View;

import com.galrevan.common.utils.AppSettings;

/**
 * DeviceName OnClick Listener
 *
 */
class DeviceNameClickListener implements View.OnClickListener{

	final DeviceName activity;
	
	DeviceNameClickListener(DeviceName name){
		this.activity = name;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.isuserexperience:
			AppSettings settings = new AppSettings(activity.context);
			settings.setUserExperience(activity.userCheckBox.isChecked());
			break;
		case R.id.devicenamestart:
			// Disabled before moving on so repeated taps do nothing.
			activity.deviceNameStart.setClickable(false);
			String name = activity.deviceNameEdit.getText().toString();
			AppSettings set = new AppSettings(activity.context);
			set.setDeviceName(name);
			activity.hiddenSoftInputMethod();
			activity.toMainFrame();
			break;
		default:
			break;
		}
	}
}
