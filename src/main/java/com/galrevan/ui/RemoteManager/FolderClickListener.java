/*
 * Click handler that opens FolderActivity from the remote settings screen and expects a result
 * back.
 */
package com.galrevan.ui.RemoteManager;

import android.content.Intent;
import android.view.View;

class FolderClickListener implements View.OnClickListener {
    final RemoteSettingsActivity settingsActivity;

    FolderClickListener(RemoteSettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
	public void onClick(View v) {
    	Intent intent = new Intent(settingsActivity, FolderActivity.class);  
    	// Android returns request code 66 to onActivityResult, which tells this reply apart from
    	// the encoding picker's 55.
    	settingsActivity.startActivityForResult(intent, 66); 
	}
}
