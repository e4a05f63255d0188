/*
 * Retry handler for the no-network screen. If that layout is showing, it starts the loading
 * animation on loadingRound and hides the layout. It then asks the activity for data again in
 * every case.
 */
package com.galrevan.ui.market.view.zteRecommend;

import android.view.View;

/**
 * ZTERecommendActivity中无网络界面重新加载按钮点击事件监听器
 * @see ZTERecommendActivity
 */
class ZTERecommendRefreshClickListener implements View.OnClickListener {

    final ZTERecommendActivity activity;

    ZTERecommendRefreshClickListener(ZTERecommendActivity activity) {
        this.activity = activity;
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
