/*
 * Flips the persisted FTP-close flag on each click and keeps the settings screen's check box in
 * step with the value just saved.
 */
package com.galrevan.ui.RemoteManager;

import android.view.View;

import com.galrevan.common.utils.AppSettings;

/**
 * Toggles the stored "close FTP" setting and its check box.
 */
class FtpCheckClickListener implements View.OnClickListener {
    final RemoteSettingsActivity settingsActivity;

    FtpCheckClickListener(RemoteSettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
	public void onClick(View v) {
    	AppSettings settings = new AppSettings(settingsActivity);
    	// The stored setting decides the new value, not the box's own state, so the box is set
    	// explicitly to match what is written.
    	if(settings.isFtpClose()){
    		settingsActivity.ftpCloseCheck.setChecked(false);
    		settings.setFtpClose(false);
    	}else{
    		settingsActivity.ftpCloseCheck.setChecked(true);
    		settings.setFtpClose(true);
    	}
	}
}
