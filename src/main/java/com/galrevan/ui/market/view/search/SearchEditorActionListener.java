/*
 * Starts the activity's search when the keyboard reports the Done action.
 */
package com.galrevan.ui.market.view.search;

import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements
		TextView.OnEditorActionListener {
    private final SearchMainActivity activity;

    SearchEditorActionListener(SearchMainActivity activity) {
        this.activity = activity;
    }
	@Override
	public boolean onEditorAction(TextView v, int actionId,
			KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            Log.i("tag", "EditorInfo.IME_ACTION_DONE");
            activity.onSearchDataAction();

        }
		// Returning false leaves the event unconsumed, so the editor still performs its default
		// handling for the action.
		return false;
	}
}
