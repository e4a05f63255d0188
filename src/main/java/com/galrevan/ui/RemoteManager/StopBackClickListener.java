/*
 * Click handler that ends the FTP stop screen it was built with.
 */
package com.galrevan.ui.RemoteManager;

import android.view.View;

class StopBackClickListener implements View.OnClickListener {
    final StopFtpActivity stopActivity;

    StopBackClickListener(StopFtpActivity stopActivity) {
        this.stopActivity = stopActivity;
    }

    @Override
	public void onClick(View v) {
    	stopActivity.finish();
	}
}
