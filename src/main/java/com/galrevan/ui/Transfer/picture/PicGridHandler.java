/*
 * Loads a folder's picture list into the grid when its message arrives, using msg.what as the
 * check status. It then starts thumbnail loads for the first cells, skipping index 0.
 */
package com.galrevan.ui.Transfer.picture;

import android.os.Handler;
import android.os.Message;

class PicGridHandler extends Handler {
	PicGridHandler(final PicFolderActivity picFolderActivity) {
		super();
		this.activity = picFolderActivity;
	}
	final PicFolderActivity activity;
	@Override
	public void handleMessage(final Message msg) 

	{
		int status = msg.what;
		activity.picAdapter.addAll(activity.picAarrayList,status);
		
		// Minus one because index 0 is the first cell, which is skipped here and in the loads
		// below.
		PicFolderActivity.picGridNumbers = activity.picAarrayList.size()-1;
	    	  
	   	  // Loads start at index 1 and stop before 15; for example, 10 items load indices 1 to 9
	   	  // and 40 items load 1 to 14.
	   	  if(activity.picAarrayList.size()<15)
	   	  {
	   		  for(int i=1;i<activity.picAarrayList.size();i++)
		    	  {
		    		 String picPath = activity.picAarrayList.get(i).getPath();
		    		 long id = activity.picAarrayList.get(i).getId();
		    		 activity.loadGridImage(i,picPath,id);
		    		 
		    	  }
	   	  }
	   	  else
	   	  {
	   		  for(int i=1;i<15;i++)
		    	  {
		    		 String picPath = activity.picAarrayList.get(i).getPath();
		    		 long id = activity.picAarrayList.get(i).getId();
		    		 activity.loadGridImage(i,picPath,id);
		    		 
		    	  }
	   	  }


	}
}
