/*
 * Click handler that ends the remote settings activity it was built with by calling finish on it.
 */
package com.galrevan.ui.RemoteManager;

import android.view.View;

class SettingsBackClickListener implements View.OnClickListener {
    final RemoteSettingsActivity settingsActivity;

    SettingsBackClickListener(RemoteSettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
	public void onClick(View v) {
    	settingsActivity.finish();
	}
}
