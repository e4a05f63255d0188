/*
 * Click listener that finishes the AboutActivity it was built with, closing the About screen.
 */
package com.galrevan.ui.About;

import android.view.View;

class AboutCloseListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutCloseListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
