/*
 * Hides the activity's suggestion list when the attached view is clicked.
 */
package com.galrevan.ui.market.view.search;

import android.view.View;

class SearchSugHideListener implements View.OnClickListener {
    private final SearchMainActivity activity;

    SearchSugHideListener(SearchMainActivity activity) {
        this.activity = activity;
    }
	@Override
	public void onClick(View v) {
        activity.setSugListViewGone();
	}
}
