/*
 * Reacts to select-all and unselect-all broadcasts for the app module by updating every row's
 * check state in the activity's adapter.
 */
package com.galrevan.ui.Transfer.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrevan.ui.Transfer.TransferUtil;

class AppSelectReceiver extends BroadcastReceiver {
    final AppActivity activity;

    AppSelectReceiver(AppActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent paramIntent) {
        String actionStr = paramIntent.getAction();
        // A missing module extra yields -1, which the check below ignores.
        int moduleState = paramIntent.getIntExtra(
                TransferUtil.MODULE_ID, -1);

        // only the app module (id 0) is handled here
        if (moduleState != 0) {
            return;
        }
        if (actionStr.equalsIgnoreCase(TransferUtil.selectAllAction)) {
            activity.appAdapter.setALLCheckedStatus();
            // Only select-all replies, sending back the paths of every listed app; unselect-all
            // just clears the rows.
            TransferUtil.responseAllBroadcast(
                    context,
                    moduleState,
                    activity.appAdapter.getAllPathList());
        } else if (actionStr
                .equalsIgnoreCase(TransferUtil.unselectAllAction)) {
            activity.appAdapter.setALLUnCheckedStatus();
        }
    }
}
