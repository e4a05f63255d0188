/*
 * Click handler that ends the remote manager activity it was built with by calling finish on it.
 */
package com.galrevan.ui.RemoteManager;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final RemoteManagerActivity activity;

    BackClickListener(RemoteManagerActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(View v) {
    	activity.finish();
	}
}
