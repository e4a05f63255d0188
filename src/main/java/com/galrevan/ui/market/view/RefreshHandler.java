package com.galrevan.ui.market.view;

import android.os.Handler;
import android.os.Message;

/**
 * Codes 4 and 5 must match REFRESH_ROOTVIEW and REFRESH_LISTVIEW in RefreshListView.
 */
class RefreshHandler extends Handler {

    final RefreshListView refreshList;

    RefreshHandler(RefreshListView refreshListView) {
        refreshList = refreshListView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 4:
            // shrink the footer padding back step by step
            refreshList.mHandler.post(refreshList.removePaddingRun);
            break;
        case 5:
            // ask the listener to load more items
            refreshList.mLoadListener.load();
            break;
        default:
            break;
        }
    }

}
