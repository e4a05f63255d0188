/*
 * Click handler that opens RemoteSettingsActivity from the remote manager screen.
 */
package com.galrevan.ui.RemoteManager;

import android.content.Intent;
import android.view.View;

class SettingsClickListener implements View.OnClickListener {
    final RemoteManagerActivity activity;

    SettingsClickListener(RemoteManagerActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(View v) {
    	  Intent intent = new Intent(activity, RemoteSettingsActivity.class);  
    	  // Plain startActivity: no result is expected back, unlike the settings screen's own
    	  // picker launches.
    	  activity.startActivity(intent);  
	}
}
