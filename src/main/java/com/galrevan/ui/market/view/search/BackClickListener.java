/*
 * Click handler that closes the search activity by calling its finish method when the view is
 * tapped.
 */
package com.galrevan.ui.market.view.search;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final SearchMainActivity activity;
	
	BackClickListener(SearchMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
