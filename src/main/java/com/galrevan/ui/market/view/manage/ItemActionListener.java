/*
 * Handles taps on one row of the downloaded list, identified by the position given at
 * construction. The tapped view's id picks the action. It can install, open or delete the download
 * whose id sits at that position in the adapter's downloadIdList, or toggle the row's operation
 * menu through operation_status. The install, open and delete work is handed to
 * DownloadManagerClient.
 */
package com.galrevan.ui.market.view.manage;

import com.galrevan.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 已下载列表项的操作菜单点击事件
 */
class ItemActionListener implements View.OnClickListener
{
    final DownloadAdapter adapter;
    
    /**
     * 位置信息
     */
    private int position;
    
    public ItemActionListener(DownloadAdapter adapter,int position, ImageView l, LinearLayout layout)
    {
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public void onClick(View v)
    {
        try
        {
        
            int selection = v.getId();
            //动作选择
            switch (selection)
            {
    
                case R.id.install:
                {
                    //安装
                    String download_id = adapter.downloadIdList.get(position);
                    // The stored id is a string, so it is parsed to an Integer here; a non-numeric
                    // id throws and is caught by the outer block.
                    DownloadManagerClient.getInstance(adapter.context).installDownloadedAppFromDownloadId(adapter.context, Integer.valueOf(download_id));
                    break;
                }
                case R.id.open:
                {
                    //打开
                    String download_id = adapter.downloadIdList.get(position);
                    DownloadManagerClient.getInstance(adapter.context).openAppsByDownloadId(adapter.context, Integer.valueOf(download_id));
                    break;
                }
                case R.id.delete:
                {
                    try 
                    {
                        //删除
                        String download_id = adapter.downloadIdList.get(position);
                        // The id is read before removeData because removing the row also drops it
                        // from downloadIdList; the saved id is then reused for the image cleanup.
                        DownloadManagerClient.getInstance(adapter.context).deleteApkFromProviderAndStorage(download_id);
                        
                        adapter.removeData(position);
                        
                        DownloadManagerClient.getInstance(adapter.context).deleteApkImageData(adapter.context, download_id);
                        
                    } 
                    catch (Exception e) 
                    {
                        e.printStackTrace();
                    }
                    
                    break;
                }
                case R.id.task_item_layout:
                {
                    //弹出菜单项
                    if (adapter.operation_status.get(position) == 0) 
                    {
                        for (int i = 0; i < adapter.operation_status.size(); i++) 
                        {
                            if (i == position) 
                            {
                                adapter.operation_status.set(i,1);
                            }
                            else
                            {
                                adapter.operation_status.set(i,0);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                    else
                    {
                        adapter.operation_status.set(position,0);
                        adapter.notifyDataSetChanged();
                    }
                    
                    break;
                }
                default:
                    break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
