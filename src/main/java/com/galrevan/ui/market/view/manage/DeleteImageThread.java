/*
 * Removes a download's cached icon and its provider record off the main thread. It queries the
 * downloads table for rows matching the id and takes the first row's image_name. It then deletes
 * the matching .png under the default image directory if it is a regular file, and finally deletes
 * every row with that id.
 */
package com.galrevan.ui.market.view.manage;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.galrevan.common.utils.DirectoryManager;
import com.galrevan.ui.market.view.manage.Provider.AppDownloadProviderMetaData;

import java.io.File;

class DeleteImageThread extends Thread
{
    /**
     * 下载ID
     */
    private String downloadId;
    
    private Context context;

    final DownloadManagerClient client;
    
    public DeleteImageThread(DownloadManagerClient client, Context context,String downloadId)
    {
        this.client = client;
        this.context = context;
        this.downloadId = downloadId;
    }

    @Override
    public void run()
    {
        Cursor cursor = null;
        try
        {
            ContentResolver resolver = context.getContentResolver();
            Uri uri = AppDownloadProviderMetaData.DownloadsTableMetaData.CONTENT_URI;
            String selection = "download_id=" + downloadId;
            cursor = resolver.query(uri, null, selection, null, null);
            
            // No matching row means there is nothing to delete: the method returns before touching
            // files or the table, and the finally block still closes the cursor.
            if (cursor.getCount() == 0)
            {
                return;
            }

            // A new cursor sits before its first row, so this step is needed before any column can
            // be read.
            cursor.moveToNext();
            
            String imageName = cursor.getString(cursor.getColumnIndex("image_name"));
            
            // For an image_name of abc, the path is the default image directory followed by
            // /abc.png.
            String filePath = DirectoryManager.getDefaultImagePath() + "/" +imageName + ".png";
            
            File f = new File(filePath);
            if (f.exists())
            {
               if (f.isFile())
               {
                  f.delete();
               }  
            } 
            
            //从数据库中删除数据
            resolver.delete(uri, selection, null);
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
    }
}
