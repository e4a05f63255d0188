/*
 * Click handler for the search button; it runs the same search action as pressing Enter in the
 * text field.
 */
package com.galrevan.ui.market.view.search;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
	final SearchMainActivity activity;
	
	SearchClickListener(SearchMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onSearchDataAction();
	}
}
