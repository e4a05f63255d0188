/*
 * Shrinks the list footer's bottom padding in steps, reposting itself through the list's handler,
 * and sends code 5 to load once the drag distance has run out.
 */
package com.galrevan.ui.market.view;

class PaddingRemoverRunnable implements Runnable {

    final RefreshListView refreshList;

    PaddingRemoverRunnable(RefreshListView refreshListView) {
        refreshList = refreshListView;
    }

    @Override
    public void run() {
        // Each step sets the padding to disY/5 and lowers disY by 50. Example: disY 120 gives
        // paddings 24, 14 and 4; the next run sees -30 and sends code 5.
        if (refreshList.disY >= 0) {
            refreshList.rootView.setPadding(refreshList.rootView.getPaddingLeft(), refreshList.rootView.getPaddingTop(),
                    refreshList.rootView.getPaddingRight(), refreshList.disY / 5);
            refreshList.disY = refreshList.disY - 50;
            refreshList.mHandler.post(refreshList.removePaddingRun);
        }
        else {
            // padding is gone: trigger the load message
            refreshList.sendMessage(refreshList.mHandler, 5);
        }

    }
}
