/*
 * Retries the app list request after a failed load, and resets the loading display first when the
 * failure layout is showing.
 */
package com.galrevan.ui.market.view.category;

import android.view.View;

class AppRetryListener implements View.OnClickListener{
	final AppCategoryActivity activity;

    AppRetryListener(AppCategoryActivity aty) {
		this.activity = aty;
	}

	@Override
	public void onClick(View v) {
		// The animation and layout reset happen only while the failure layout is visible, but the
		// request is sent in either case.
		if(activity.netLayout.getVisibility() == View.VISIBLE){
			activity.startLoadingAnimation(activity.loadingRound);
			activity.netLayout.setVisibility(View.GONE);
		}
		activity.requestData();
	}
}
