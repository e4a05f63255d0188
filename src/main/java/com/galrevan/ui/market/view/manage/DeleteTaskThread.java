/*
 * Deletes a download task's APK file and then its entry in the download manager, on a worker
 * thread. The row's title column is used as the package name to locate the APK.
 */
package com.galrevan.ui.market.view.manage;

import android.database.Cursor;

import com.galrevan.common.utils.DirectoryManager;
import com.galrevan.ui.market.DownloadManager.DownloadManager;

import java.io.File;

class DeleteTaskThread extends Thread
{
    /**
     * 下载ID
     */
    private String downloadId; 
    
    final DownloadManagerClient client; 
    public DeleteTaskThread(DownloadManagerClient client, String downloadId)
    {
        this.client = client;
        this.downloadId = downloadId;
    }
    
    @Override
    public void run()
    {
        try 
        {
			Cursor cursor = null;
			try
			{
				 DownloadManager.Query query = new DownloadManager.Query();
				 query.setFilterById(Integer.valueOf(downloadId));
				 cursor = DownloadManagerClient.dMgr.query(query);
			     
				 // Returning here also skips the remove call below, so an unknown id leaves the
				 // manager untouched.
				 if(cursor.getCount() == 0)
				 {
					return;
				 }
				 
				 cursor.moveToNext();
				 String packageName = cursor.getString(cursor.getColumnIndex("title"));
				
				 //删除apk文件
				 String filePath = DirectoryManager.findApkPath(DownloadManagerClient.mContext, packageName);
				 
				 File f = new File(filePath);
				 if (f.exists())
				 {
					if (f.isFile())
					{
						f.delete(); 
					}
				 } 
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			finally
			{
				if (cursor != null)
				{
					cursor.close();
				}
			}
            
            // This runs after the inner catch, so the entry is removed even when locating or
            // deleting the file failed. A non-numeric id fails again here and is caught by the
            // outer block.
            DownloadManagerClient.dMgr.remove(Integer.valueOf(downloadId));
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }   
    }
}
