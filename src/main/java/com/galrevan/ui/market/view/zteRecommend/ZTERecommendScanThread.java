/*
 * On a background thread, scans downloading apps and then app states, both with the same scanType.
 */
package com.galrevan.ui.market.view.zteRecommend;

/**
 * 扫描线程
 * 扫描正在下载的应用以及应用列表的状态
 * @see ZTERecommendActivity
 */
class ZTERecommendScanThread extends Thread {

    final ZTERecommendActivity activity;

    /// 扫描类型
    private final int scanType;

    ZTERecommendScanThread(ZTERecommendActivity activity, int scanType) {
        super();
        this.activity = activity;
        this.scanType = scanType;
    }

    @Override
    public void run() {
        activity.scanDownloadingApps(scanType);
        activity.scanAppsState(scanType);
    }
}
