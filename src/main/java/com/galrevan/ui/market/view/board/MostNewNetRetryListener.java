/*
 * Retries the data request on click. If the network-failure view is showing, it is hidden first
 * and the loading animation restarts, so the reload is visible.
 */
package com.galrevan.ui.market.view.board;

import android.view.View;

class MostNewNetRetryListener implements View.OnClickListener {
	final MostNewActivity activity;

	MostNewNetRetryListener(MostNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (this.activity.netLayout.getVisibility() == View.VISIBLE) {
			this.activity.startLoadingAnimation(this.activity.loadingRound);
			this.activity.netLayout.setVisibility(View.GONE);
		}
		this.activity.requestData();
	}

}
