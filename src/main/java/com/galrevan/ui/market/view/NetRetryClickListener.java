/*
 * Retry click: if the no-network layout is showing, it starts the loading animation and hides that
 * layout, then always asks the activity to request its data again.
 */
package com.galrevan.ui.market.view;

import android.view.View;

class NetRetryClickListener implements View.OnClickListener {

    final AppDetailActivity activity;

    NetRetryClickListener(AppDetailActivity ad) {
        activity = ad;
    }

    @Override
    public void onClick(View v) {
        if (activity.netLayout.getVisibility() == View.VISIBLE) {
            activity.startLoadingAnimation(activity.loadingRound);
            activity.netLayout.setVisibility(View.GONE);
        }
        activity.requestData();

    }

}
