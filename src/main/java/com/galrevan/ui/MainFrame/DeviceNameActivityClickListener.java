/*
 * Handles taps in the device name screen by view id. Back and any unlisted id close the screen,
 * and the checkbox saves its state as the user experience setting. Start saves the typed name,
 * hides the keyboard and closes the screen.
 */
package com.galrevan.ui.MainFrame;

import com.galrevan.R;

import android.view.View;

import com.galrevan.common.utils.AppSettings;

/**
 * DeviceNameActivity.Java Click listener
 */
class DeviceNameActivityClickListener implements View.OnClickListener{
	
	final DeviceNameActivity activity;

	DeviceNameActivityClickListener(DeviceNameActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.devicenameback:
			activity.finish();
			break;
		case R.id.isuserexperience:
			AppSettings settings = new AppSettings(activity);
			settings.setUserExperience(activity.userCheckBox.isChecked());
			break;
		case R.id.devicenamestart:
			// The button is made unclickable first so a second tap cannot save and finish twice.
			activity.deviceNameStart.setClickable(false);
			String name = activity.deviceNameEdit.getText().toString();
			AppSettings set = new AppSettings(activity);
			set.setDeviceName(name);
			activity.hiddenSoftInputMethod();
			activity.finish();
			break;
		default:
			activity.finish();
			break;
		}
	}

}
