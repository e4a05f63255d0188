/*
 * Adapter behind the task list. Each row is spread over five parallel lists indexed by position:
 * status, percent string, download id, app name and operation-menu state. addData, removeData and
 * deleteTotalData change all five together so they stay the same length. getView binds a recycled
 * row to those values, and updateProgress and updateStatus patch rows by matching download ids
 * against a map.
 */
package com.galrevan.ui.market.view.manage;

import com.galrevan.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrevan.ui.MainFrame.SetImageView;
import com.galrevan.ui.market.DownloadManager.DownloadManager;
import com.galrevan.ui.market.view.manage.Provider.ApkDataUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class TaskAdapter extends BaseAdapter
{
    /**
     * Progress per row as a percent string, parsed to an int when the row is drawn.
     */
    private ArrayList<String> progressList;
    
    /**
     * app名称列表
     */
    private ArrayList<String> nameList;
    
    /**
     * 任务状态列表
     */
    ArrayList<Integer> statusList;
    
    /**
     * 下载ID列表
     */
    ArrayList<String> downloadIdList;
    
    /**
     * 任务操作状态
     * 0 表示不可操作
     * 1 表示可操作
     */
    ArrayList<Integer> operation_status;
    
    Context context;
    
    private LayoutInflater inflater = null;
    
    DownloadManager dMgr = null;
    
    /**
     * 构造方法
     * @param context 上下文环境
     */
    public TaskAdapter(Context context)
    {
        this.context = context;
        
        statusList = new ArrayList<Integer>();
        progressList = new ArrayList<String>();
        downloadIdList = new ArrayList<String>();
        nameList = new ArrayList<String>();
        
        operation_status = new ArrayList<Integer>();
    }
    
    /**
     * Appends one row to every list with its menu closed (operation_status 0). It notifies the
     * list view on each call, so loading n tasks redraws n times.
     */
    public void addData(int status,String name,String percent,String downloadId)
    {
        statusList.add(status);
        progressList.add(percent);
        downloadIdList.add(downloadId);
        nameList.add(name);

        operation_status.add(0);
        notifyDataSetChanged();
    }

    
    @Override
    public int getCount()
    {
        // The row count is taken from nameList; the other lists hold the same number of entries.
        return nameList.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the app name string, not a task object.
        return nameList.get(position);
    }
    
    public Object getData(int position,String key)
    {
        // Always returns null, whatever the position and key.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if (convertView == null)
        {
            
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.task_list_item, null);
            
            holder = new ViewHolder(this);
            
            holder.icon = (ImageView) convertView.findViewById(R.id.view_management_client_icon);
            holder.name = (TextView) convertView.findViewById(R.id.view_management_soft_name);
            holder.size = (TextView) convertView.findViewById(R.id.view_management_soft_size);
            holder.status = (TextView) convertView.findViewById(R.id.view_management_soft_status);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.view_management_soft_progress);
            holder.operationIcon = (ImageView) convertView.findViewById(R.id.soft_operation_icon);
            holder.operationLayout = (LinearLayout) convertView.findViewById(R.id.soft_operation_lable_layout);
            holder.progressText = (TextView) convertView.findViewById(R.id.soft_operation_lable);
            holder.container = (RelativeLayout)convertView.findViewById(R.id.pop_container);
            
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        
        // The default icon is set first so a recycled row never keeps the previous task's image
        // when no local image is found.
        holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.soft_icon));
        
        Uri image = ApkDataUtil.getApkImageFromLocal(context,downloadIdList.get(position));
        if (image != null) 
        {
            // A URI whose text contains Unkown is left unused, and the default icon stays.
            if (!image.toString().contains("Unkown"))
            {
                holder.icon.setImageURI(image);
            }    
        }
        
        new SetImageView().setRelativeImageSize(context, holder.icon);
        
        holder.name.setText(nameList.get(position));
        
        try 
        {
            // For the percent string 37, the size label reads manager_item_size followed by 37%
            // and the bar is set to 37. A non-numeric string throws, is printed, and leaves both
            // showing the recycled row's values.
            holder.size.setText(context.getResources().getString(R.string.manager_item_size)+Integer.valueOf(progressList.get(position)) + "%");
            holder.progressBar.setProgress(Integer.valueOf(progressList.get(position)));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        

        //设置操作可见性
        if (operation_status.get(position) == 0) 
        {
            holder.operationLayout.setVisibility(View.GONE);
            holder.operationIcon.setVisibility(View.GONE);
        }
        else
        {
            holder.operationLayout.setVisibility(View.VISIBLE);
            holder.operationIcon.setVisibility(View.VISIBLE);
        }
        
        try 
        {
            // Status 2 shows the resume drawable with orange text, 4 the pause drawable in blue,
            // and 1 the waiting drawable in red. Any other status sets nothing, so a recycled row
            // keeps the status view it last showed.
            if ((statusList.get(position) == 2)) 
            {
                Drawable drawable = context.getResources().getDrawable(R.drawable.task_resume);
                holder.status.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                holder.status.setText(context.getString(R.string.resume_downloading));
                holder.status.setTextColor(context.getResources().getColor(R.color.orange));
            }
            
            if ((statusList.get(position) == 4))
            {
                Drawable drawable = context.getResources().getDrawable(R.drawable.task_pause);
                holder.status.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                holder.status.setText(context.getString(R.string.pause_downloadeding));
                holder.status.setTextColor(context.getResources().getColor(R.color.blue));
            }
            
            if ((statusList.get(position) == 1))
            {
                Drawable drawable = context.getResources().getDrawable(R.drawable.task_waiting);
                holder.status.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                holder.status.setText(context.getString(R.string.pause_downloadeding_ing));
                holder.status.setTextColor(context.getResources().getColor(R.color.red));
            }
            
            //暂停下载或继续下载点击事件
            holder.status.setOnClickListener(new PauseResumeClickListener(this,position,holder.status));
            
            // Listeners are rebuilt on every bind so they carry this row's position, not the one
            // the recycled view first showed. One OperationClickListener serves both the container
            // and the label.
            OperationClickListener llistener = new OperationClickListener(this,position, holder.operationIcon, holder.operationLayout);
            holder.container.setOnClickListener(llistener);
            holder.progressText.setOnClickListener(llistener);
            
        } 
        catch (RuntimeException e) 
        {
            e.printStackTrace();
        }     
        
        return convertView;
    }
   
    
    /**
     * Empty: calling it changes nothing.
     */
    public void update(int actionType, String appName, String percent)
    {
        
    }
    
    /**
     * 更新进度
     * @param map
     */
    public void updateProgress(HashMap<String, String> map)
    {
        try
        {
            // Rows whose id is missing from the map keep their value. With ids [5, 8] and map {8:
            // 60}, only row 1 becomes 60.
            for(int i=0; i< this.downloadIdList.size(); i++)
            {
                if (map.containsKey(this.downloadIdList.get(i)))
                {
                    this.progressList.set(i, map.get(this.downloadIdList.get(i)));
                }   
            }   
            
            notifyDataSetChanged();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * 更新任务状态
     * @param map
     */
    public void updateStatus(HashMap<String, String> map)
    {
        try
        {
            for(int i=0; i< this.downloadIdList.size(); i++)
            {
                if (map.containsKey(this.downloadIdList.get(i)))
                {
                    // A non-numeric status throws here after earlier rows were already set. The
                    // catch then skips notifyDataSetChanged, so those changes appear only on the
                    // next redraw.
                    this.statusList.set(i,Integer.valueOf(map.get(this.downloadIdList.get(i))));
                }   
            }   
            
            notifyDataSetChanged();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * 移除点取item项
     * @param index  位置
     */
    public void removeData(int index)
    {
        // These are index removals: remove(int) on the Integer lists drops the entry at index, not
        // an entry equal to it. All five lists must lose the same index to stay aligned.
        statusList.remove(index);
        progressList.remove(index);
        downloadIdList.remove(index);
        nameList.remove(index);
        operation_status.remove(index);
        this.notifyDataSetChanged();
        
        //通知已下载板块刷新
        sengDeletedBroadcast();
    }
    
    /**
     * 通知删除任务广播
     */
    public void sengDeletedBroadcast()
    {
        // Carries no extras, so receivers learn only that some task was removed.
        Intent intent = new Intent("deleted_download_tasks");
        context.sendBroadcast(intent);
    }
    
    public void sengDownloadCancelBroadcast(String downloadId)
    {
        // Receivers read the id from the app_download_id_cancel extra.
        Intent intent = new Intent("app_download_task_cancel");
        intent.putExtra("app_download_id_cancel",downloadId);
        context.sendBroadcast(intent);
    }

    public void deleteTotalData()
    {
        // removeAll with the list itself empties it. No notifyDataSetChanged follows, so the
        // caller must notify the list view.
        this.statusList.removeAll(statusList);
        this.progressList.removeAll(progressList);
        this.downloadIdList.removeAll(downloadIdList);
        this.nameList.removeAll(nameList);
        this.operation_status.removeAll(operation_status);
    }
}
