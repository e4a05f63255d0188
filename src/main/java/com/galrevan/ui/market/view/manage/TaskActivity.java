/*
 * Shows the list of download tasks with their progress. init builds the adapter and views and
 * starts LoadAllDataThread. AllDataHandler, exposed as allDataHandler, fills the adapter from a
 * list message and starts ProgressPollThread once. A receiver for completed, failed and
 * already-existing downloads is registered in init and unregistered in onDestroy.
 */
package com.galrevan.ui.market.view.manage;

import com.galrevan.R;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrevan.ui.market.view.base.MKBaseActivity;

/**
 * 任务界面
 */
public class TaskActivity extends MKBaseActivity
{
    //界面列表控件
    ListView listView;
    
    TaskAdapter adapter;
    
    /**
     * Placeholder layout, shown instead of listView when there are no tasks; init sets its text to
     * the no-task message.
     */
    LinearLayout netLayout;
    
    //进度更新线程
    ProgressPollThread updateThread;
    
    //该字段为真时更新进度
    boolean updateRemainFlag = true;
    
    /**
     * Set by AllDataHandler when it starts updateThread, so only one poll thread is started while
     * it stays true.
     */
    boolean updateThreadActive = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.task_view_main);
        
        init();
    }
    
    @Override
    public void requestData()
    {
        
    }

    public void init()
    {
        adapter = new TaskAdapter(this);
        netLayout = (LinearLayout)findViewById(R.id.network_exception_layout);
        TextView noDataText = (TextView)netLayout.findViewById(R.id.no_network_data_text);
        noDataText.setText(getString(R.string.not_have_task_download));
        
        listView = (ListView)findViewById(R.id.task_list);
        listView.setAdapter(adapter);
        
        //加载初始数据
        new LoadAllDataThread(this,this).start();
        
        //注册下载完成的广播
        IntentFilter filterCompleted = new IntentFilter();
        filterCompleted.addAction("galrevan.intent.action.DOWNLOAD_COMPLETE");
        filterCompleted.addAction("galrevan.intent.action.DOWNLOAD_ERROR");
        filterCompleted.addAction("galrevan.intent.action.DOWNLOAD_EXIST");
        this.registerReceiver(completedreceiver, filterCompleted);
    }

    public Handler progressUpdateHandler = new UpdateHandler(this);
    public Handler allDataHandler = new AllDataHandler(this);

    @Override
    public void onMessage(Message msg)
    {

       
    }
    

    public BroadcastReceiver completedreceiver = new DownloadCompleteReceiver2(this);

    @Override
    protected void onDestroy()
    {
        this.unregisterReceiver(completedreceiver);
        updateRemainFlag = false;
        updateThreadActive = false;
        super.onDestroy();
    }
    
    @Override
    protected void onStart()
    {
       
        super.onStart();
    }
    
}
