/*
 * Toggles a tapped row's check state in the activity's adapter, then broadcasts the row's file
 * path as selected or unselected for the app module.
 */
package com.galrevan.ui.Transfer.app;

import android.view.View;
import android.widget.AdapterView;

import com.galrevan.ui.Transfer.TransferUtil;

class AppItemClickListener implements AdapterView.OnItemClickListener {
    final AppActivity activity;

    AppItemClickListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        int currentCheck = activity.appAdapter
                .getCheckedStatus(position);

        // Flips 0 to 1 and any other value to 0; setCheckedStatus then redraws the list so the
        // checkbox follows.
        currentCheck = currentCheck == 0 ? 1 : 0;
        activity.appAdapter.setCheckedStatus(position, currentCheck);

        // status 0 = unchecked, 1 = checked; module 0 = apps
        if (activity.appAdapter.getCheckedStatus(position) == 0) {
            TransferUtil.sendUnSelectedBroadcast(activity,
                    0,
                    ((AppInfo) (activity.appAdapter).getItem(position))
                            .getPath());
        } else if (activity.appAdapter.getCheckedStatus(position) == 1) {
            // Example: tapping a row at state 0 stores 1, so this branch sends a selected
            // broadcast with that row's path.
            TransferUtil.sendSelectedBroadcast(activity,
                    0,
                    ((AppInfo) (activity.appAdapter).getItem(position))
                            .getPath());
        }
    }
}
