/*
 * Builds one folder's picture list on a background thread and hands it to the activity's picture
 * handler, with mode as the message code. The list starts with a placeholder of id -100, so real
 * pictures begin at index 1. A picture is kept only if its path is non-empty, its id is in the
 * activity's id list and the file exists. Each kept picture is tagged with the folder path.
 */
package com.galrevan.ui.Transfer.picture;

import android.content.Context;

import com.galrevan.ui.MediaManager.picture.PicArrayInfo;
import com.galrevan.ui.MediaManager.picture.PicManager;

import java.util.ArrayList;
import java.util.List;

class PicListThread extends Thread 
{
	final PicFolderActivity activity;
	Context context;
	int mode;
	int folderIndex;

	public PicListThread(final PicFolderActivity activity, final Context context, int mode, int index) 
	{
		super();
		this.activity=activity;
		this.context=context;
		this.mode=mode;
		this.folderIndex=index;
	}

	public void run() 
	{
		List<PicArrayInfo> picList;
		picList = PicManager.getPicList(context);
		
		if (picList != null) 
		{
			activity.picGridPath=activity.folderPathList.get(folderIndex);
			
			String folderpath=activity.folderPathList.get(folderIndex);
			activity.picAarrayList=new ArrayList<PicArrayInfo>();
			PicArrayInfo picArrayInfo;
			picArrayInfo = new PicArrayInfo();
			picArrayInfo.setId(-100);
			activity.picAarrayList.add(picArrayInfo);
			
			ArrayList<String> selectList=new ArrayList<String>();
			selectList=activity.pathSelectedInFoldersMap.get(folderpath);
			
			for (int i = 0; i < picList.size(); i++)
			{
				picArrayInfo = picList.get(i);
				if (picArrayInfo.getPath() == null || picArrayInfo.getPath().length() == 0) {
					continue;
				}
				if (!activity.picId_list.contains(picArrayInfo.getId()))
				{
					continue;
				}

				if (!PicManager.isPicExistInPhone(picArrayInfo.getPath())) {
					continue;
				}

				// Mode 1 marks every picture ready. With no saved selection for the folder, each
				// picture is marked not ready. Otherwise only pictures whose path is in the
				// selection are set ready, and the rest keep their current flag.
				if (mode == 1) 
				{
					picArrayInfo.setPicReady(true);
				} 
				else if(selectList==null)
				{
					picArrayInfo.setPicReady(false);
				}
				else if(selectList.contains(picArrayInfo.getPath()))
				{
					picArrayInfo.setPicReady(true);
				}
				picArrayInfo.setFolderPath(folderpath);
				activity.picAarrayList.add(picArrayInfo);
			}
			//send handler
			activity.getPictureThreadHandler.sendEmptyMessage(mode);
		}
		else
		{
			activity.getPictureThreadHandler.sendEmptyMessage(mode);
		}
	}
}
