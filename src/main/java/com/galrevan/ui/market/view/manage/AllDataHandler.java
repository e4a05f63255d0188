/*
 * Fills the task list when the initial data arrives, then starts progress polling. The message
 * carries a list of DownloadInfo, and each entry becomes one TaskAdapter row; an empty list hides
 * the list view and shows the placeholder layout instead. After either branch it starts one
 * ProgressPollThread per activity, guarded by the activity's updateThreadActive flag.
 */
package com.galrevan.ui.market.view.manage;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galrevan.ui.market.view.manage.Provider.DownloadInfo;

import java.util.ArrayList;

class AllDataHandler extends Handler 
{
    final TaskActivity activity;
    AllDataHandler(TaskActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) 
    {
        try 
        {
            ArrayList<DownloadInfo> data = new ArrayList<DownloadInfo>();
            data = (ArrayList<DownloadInfo>)msg.obj;
            
            if (data.size() == 0) 
            {
                activity.listView.setVisibility(View.INVISIBLE);
                activity.netLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                int count = data.size();
                for (int i = 0; i<count; i++) 
                {
                    DownloadInfo info = data.get(i);
                    activity.adapter.addData(info.getStatus(),info.getName(),info.getPercent(),info.getId());
                }    
            }
            
            // The flag is set before start so a later message cannot start a second thread. A null
            // or mistyped msg.obj throws before this point, so no thread is started.
            if (!activity.updateThreadActive)
            {
                activity.updateThreadActive = true;
                activity.updateThread = new ProgressPollThread(activity,activity);
                activity.updateThread.start();    
            }
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        } 
    }
}
