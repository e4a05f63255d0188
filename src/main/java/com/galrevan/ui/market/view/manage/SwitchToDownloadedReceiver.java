/*
 * Listens for download-complete and download-exist broadcasts for ManagerMainActivity and switches
 * it to the downloaded page when DownloadManagerClient reports zero current tasks. Any exception,
 * including one from a null action, is caught and dropped.
 */
package com.galrevan.ui.market.view.manage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SwitchToDownloadedReceiver extends BroadcastReceiver
{
    final ManagerMainActivity activity;
    SwitchToDownloadedReceiver (ManagerMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            String action = intent.getAction();
            if (action.equals("galrevan.intent.action.DOWNLOAD_COMPLETE") 
                || action.equals("galrevan.intent.action.DOWNLOAD_EXIST"))
            {
                // While tasks are still running, the task page stays in view.
                if (DownloadManagerClient.getInstance(context).getCurrentTaskNumbers() == 0)
                {
                    activity.moveToDownloadedActivity();
                }
            }
        }
        catch (Exception e)
        {
            
        }
    }
}
