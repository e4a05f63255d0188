/*
 * Handles message 0. It passes the folder data to the folder list, switches to the empty-data
 * layout when there are no folders, and starts a thumbnail load for each folder.
 */
package com.galrevan.ui.Transfer.picture;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galrevan.ui.MediaManager.picture.PicArrayInfo;

class PicFolderListHandler extends Handler {
	PicFolderListHandler(final PicFolderActivity pficFolderActivity) {
		super();
		this.activity = pficFolderActivity;
	}
	final PicFolderActivity activity;

	@Override
	public void handleMessage(final Message msg) 
	{
		switch (msg.what)
		{
	      case 0:
	    	  if(activity.folderPathList.size()==0)
	    	  	{
	    		  	activity.picFolderListView.setVisibility(View.GONE);
	    		  	activity.nodata_layout.setVisibility(View.VISIBLE);
	    	  	}
	    	  // Called even when there are no folders, so the adapter still receives the (empty)
	    	  // lists.
	    	  activity.picFolderAdapter.addAll(activity.folderCateMap,activity.folderPathList);
	    	  PicFolderActivity.folderNumbers = activity.folderPathList.size();
	    	  
	     	  for(int i=0;i<activity.folderPathList.size();i++)
	     	  {
	     		 String folderKey = activity.folderPathList.get(i);
	     		 // Each folder's first picture serves as its thumbnail, so every list in
	     		 // folderCateMap needs at least one entry.
	     		 PicArrayInfo arrayInfo = activity.folderCateMap.get(folderKey).get(0);
	     		 String picPath = arrayInfo.getPath();
	     		 activity.loadImage(i, picPath);
	     		 
	     	  }
	    	  
	    	  
		      break;
		    
		 }
	}

	
}
