/*
 * Click listener that closes the PicSpecialActivity it was built with, returning to the screen
 * below it.
 */
package com.galrevan.ui.MediaManager.picture;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final PicSpecialActivity activity;
	BackClickListener(PicSpecialActivity activity) {
		this.activity =activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();

	}
}
