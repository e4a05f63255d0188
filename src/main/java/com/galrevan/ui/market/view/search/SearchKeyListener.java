/*
 * Key handler for the search field. It starts a search on Enter and consumes that key; other keys
 * return false so default handling continues.
 */
package com.galrevan.ui.market.view.search;

import android.view.KeyEvent;
import android.view.View;

class SearchKeyListener implements View.OnKeyListener {
	final SearchMainActivity activity;
	
	SearchKeyListener(SearchMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			activity.onSearchDataAction();
			return true;
		}
		return false;
	}
}
