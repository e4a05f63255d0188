/*
 * Runs the activity's app-state scan with type 0 on a background thread.
 */
package com.galrevan.ui.market.view.zteRecommend;

/**
 * ZTERecommendActivity中的状态扫描线程
 */
class ZTERecommendAppsStateThread extends Thread {

    final ZTERecommendActivity activity;

    ZTERecommendAppsStateThread(ZTERecommendActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scanAppsState(0);
    }
}
