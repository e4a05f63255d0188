/*
 * Routes one button's clicks by the manager activity's ensureCurrentStatus field, which this class
 * only reads; values other than 0, 1 and 2 do nothing.
 */
package com.galrevan.ui.RemoteManager;

import android.view.View;

import com.galrevan.R;

/**
 * Opens or closes the FTP service depending on the current status (0 stopped, 1 running, 2 starting).
 */
class OpenCloseClickListener implements View.OnClickListener {
    final RemoteManagerActivity activity;

    OpenCloseClickListener(RemoteManagerActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(View v) {
    	if(activity.ensureCurrentStatus==0)
    	{
    		activity.onInitWhenButtonOpenClick();
    	}
    	else if(activity.ensureCurrentStatus==1)
    	{
    		// The activity's UI is reset for the closed state before closeFtp is called.
    		activity.onInitWhenButtonCloseClick();
    		activity.closeFtp();
    	}
    	else if(activity.ensureCurrentStatus==2)
    	{
    		// In this state the click only shows a message and changes no status.
    		activity.netSwitchToast(activity.getString(R.string.ftp_begin_icon_tab_start));
    	}

	}
}
