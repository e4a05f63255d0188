/*
 * Click handler that asks the remote settings activity to create its home-screen shortcut through
 * createShortCut.
 */
package com.galrevan.ui.RemoteManager;

import android.view.View;

class ShortcutClickListener implements View.OnClickListener {
    final RemoteSettingsActivity settingsActivity;

    ShortcutClickListener(RemoteSettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
	public void onClick(View v) {
    	settingsActivity.createShortCut();
	}
}
