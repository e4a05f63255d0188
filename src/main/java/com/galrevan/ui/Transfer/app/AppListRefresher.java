/*
 * Posted to the activity's handler after loading, it hands the loaded app list to the adapter,
 * stores its size in a static count, and shows the no-data layout when the list is empty.
 */
package com.galrevan.ui.Transfer.app;

import android.view.View;

class AppListRefresher implements Runnable {
    final AppActivity activity;

    AppListRefresher(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.appAdapter.addAll(activity.AppList);

        AppActivity.apkAllNumbers = activity.AppList.size();
                    
        if (AppActivity.apkAllNumbers <= 0) {
            activity.appGridView.setVisibility(View.GONE);
            activity.nodata_layout.setVisibility(View.VISIBLE);
        }
                    
    }
}
