/*
 * Retry handler for the network error panel. It restarts the loading animation, hides the panel
 * and sends the search request again for the last submitted query.
 */
package com.galrevan.ui.market.view.search;

import android.view.View;

class NetFailureClickListener implements View.OnClickListener {
	final SearchMainActivity activity;
	
	NetFailureClickListener(SearchMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startLoadingAnimation(activity.loadingRound);
		activity.netLayout.setVisibility(View.GONE);
		activity.requestData();
	}
}
