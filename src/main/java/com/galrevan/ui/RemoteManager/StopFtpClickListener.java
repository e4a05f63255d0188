/*
 * Handles the confirm click on StopFtpActivity, doing the steps in a fixed order and closing that
 * screen last.
 */
package com.galrevan.ui.RemoteManager;

import android.content.Intent;
import android.view.View;

/**
 * Stops the FTP service, removes its notification and broadcasts the stop action.
 */
class StopFtpClickListener implements View.OnClickListener {
    final StopFtpActivity stopActivity;

    StopFtpClickListener(StopFtpActivity stopActivity) {
        this.stopActivity = stopActivity;
    }

    @Override
	public void onClick(View v) {
    	FtpUtil ftpUtil = new FtpUtil(stopActivity);
    	ftpUtil.stopFtp();
    	// The id passed here must be the one the FTP notification was shown with for it to be
    	// removed.
    	FtpNotification.cancel(stopActivity, 1510339329);
    	Intent stopFtp = new Intent(StopFtpActivity.STOP_FTP_ACTION);
    	// Listeners for STOP_FTP_ACTION are told only after stopFtp has returned.
    	stopActivity.sendBroadcast(stopFtp);
		stopActivity.finish();
	}
}
