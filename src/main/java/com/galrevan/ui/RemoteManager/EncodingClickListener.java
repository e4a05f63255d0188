/*
 * Click handler that opens EncodingSelectActivity from the remote settings screen and expects a
 * result back.
 */
package com.galrevan.ui.RemoteManager;

import android.content.Intent;
import android.view.View;

class EncodingClickListener implements View.OnClickListener {
    final RemoteSettingsActivity settingsActivity;

    EncodingClickListener(RemoteSettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
	public void onClick(View v) {
    	Intent intent = new Intent(settingsActivity, EncodingSelectActivity.class);  
    	// Android returns request code 55 to the settings activity's onActivityResult, which tells
    	// this reply apart from the folder picker's 66.
    	settingsActivity.startActivityForResult(intent, 55); 
	}
}
