/*
 * Runnable that the activity posts with a delay to bring up the soft keyboard for the search
 * field.
 */
package com.galrevan.ui.market.view.search;

class ShowInputMethodRunnable implements Runnable {
	final SearchMainActivity activity;
	
	ShowInputMethodRunnable(SearchMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showSoftInputMethod();
	}
}
