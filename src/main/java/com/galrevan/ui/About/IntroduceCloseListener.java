/*
 * Click listener that finishes the IntroduceActivity it was built with, closing the version notes
 * screen.
 */
package com.galrevan.ui.About;

import android.view.View;

class IntroduceCloseListener implements View.OnClickListener {
	final IntroduceActivity activity;

	IntroduceCloseListener(IntroduceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
