/*
 * Switches the downloaded screen to its empty-state layout when a deletion broadcast arrives and
 * the adapter has no rows left. It only ever moves toward the empty state, never back to the list.
 */
package com.galrevan.ui.market.view.manage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class DeletedAlreadyDownloadedReceiver extends BroadcastReceiver
{
    final DownloadedActivity activity;
    DeletedAlreadyDownloadedReceiver(DownloadedActivity activity)
    {
        this.activity = activity;
    }


    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if (action.equals("deleted_already_downloaded"))
        {
            if (activity.adapter.getCount() == 0) 
            {
                activity.netLayout.setVisibility(View.VISIBLE);
                activity.listView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
