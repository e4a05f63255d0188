/*
 * On a download-complete broadcast, reloads the downloaded list through DownloadManagerClient and
 * then picks which view to show. The adapter count is read after the refresh call. Zero rows show
 * the placeholder layout and any rows show the list, so the switch can go either way.
 */
package com.galrevan.ui.market.view.manage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class DownloadCompleteReceiver extends BroadcastReceiver
{
    final DownloadedActivity activity;
    
    DownloadCompleteReceiver(DownloadedActivity activity)
    {
        this.activity = activity;
    }
 
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        
        if (action.equals("galrevan.intent.action.DOWNLOAD_COMPLETE"))
        {
            DownloadManagerClient.getInstance(context).refrenshDownloadedUtil(activity.adapter, activity);
    
            if (activity.adapter.getCount() == 0)
            {
                activity.listView.setVisibility(View.INVISIBLE);
                activity.netLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                activity.netLayout.setVisibility(View.INVISIBLE);
                activity.listView.setVisibility(View.VISIBLE);
            }
        }
    }
}
