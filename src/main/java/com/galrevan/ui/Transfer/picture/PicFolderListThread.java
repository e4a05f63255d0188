/*
 * Groups the phone's pictures by parent folder on a background thread. It fills the activity's
 * folder path list and its folder-to-pictures map, then signals the activity's handler with
 * message 0. A picture is skipped when its path is empty, lies under the excluded webapps segment,
 * or no longer exists on the phone.
 */
package com.galrevan.ui.Transfer.picture;

import android.content.Context;

import com.galrevan.ui.MediaManager.picture.PicArrayInfo;
import com.galrevan.ui.MediaManager.picture.PicManager;

import java.util.ArrayList;
import java.util.List;

class PicFolderListThread extends Thread 
{
	final PicFolderActivity activity; 
	Context context;

	public PicFolderListThread(final PicFolderActivity activity, final Context context) {
		super();
		this.activity=activity;
		this.context=context;
	}

	public void run() 
	{
		List<PicArrayInfo> picList;
		picList = PicManager.getPicList(context);
		
		if (picList != null) 
		{
			PicArrayInfo picArrayInfo;
			for (int i = 0; i < picList.size(); i++) 
			{
				picArrayInfo = picList.get(i);
				if (picArrayInfo.getPath() == null || picArrayInfo.getPath().length() == 0) 
				{
					continue;
				}
				if (picArrayInfo.getPath().contains("GalreVanAssistant/webapps/")) 
				{
					continue;
				}
				
				if (!PicManager.isPicExistInPhone(picArrayInfo.getPath())) 
				{
					continue;
				}
				
				// The folder is everything before the last slash, so "/sdcard/DCIM/a.jpg" gives
				// "/sdcard/DCIM". A new folder is appended once, so list order follows first
				// appearance.
				int index=picArrayInfo.getPath().lastIndexOf("/");
				String folderPath=picArrayInfo.getPath().substring(0, index);
				
				if(activity.folderCateMap.containsKey(folderPath))
				{
					activity.folderCateMap.get(folderPath).add(picArrayInfo);
				}
				else
				{
					activity.folderPathList.add(folderPath);
					List<PicArrayInfo> list=new ArrayList<PicArrayInfo>();
					list.add(picArrayInfo);
					activity.folderCateMap.put(folderPath, list);
				}
			}
			//send handler
			activity.PicFolderListThreadHandler.sendEmptyMessage(0);
		}
		else
		{
			// The handler is signalled even when no list comes back, so the activity is notified
			// either way.
			activity.PicFolderListThreadHandler.sendEmptyMessage(0);
		}
	}
}
