/*
 * Keeps the selection record in PicFolderActivity in step with broadcasts: select or unselect of
 * one folder, of every folder, or of every picture in the folder shown in the grid. Selecting all
 * folders or all grid pictures also sends a folder-selected broadcast carrying the affected paths.
 */
package com.galrevan.ui.Transfer.picture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrevan.ui.MediaManager.picture.PicArrayInfo;
import com.galrevan.ui.Transfer.TransferUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

class PicFolderReceiver extends BroadcastReceiver {
	PicFolderReceiver(final PicFolderActivity pficFolderActivity) {
		super();
		this.activity = pficFolderActivity;
	}

	final PicFolderActivity activity;

	@Override
    public void onReceive(final Context context, final Intent intent) 
	{
    	 String action = intent.getAction();
    	  if (action.equalsIgnoreCase(TransferUtil.selectedPicFolderAction))
    	   {
    		   String folderPath = intent.getStringExtra(TransferUtil.PICFolderPath);
    		   ArrayList<String> pathlist = new ArrayList<String>();
    		   // The list from the intent replaces the folder's entry; no checkbox is redrawn
    		   // here.
    		   pathlist = intent.getStringArrayListExtra(TransferUtil.PICPATHLIST);
    		   activity.addAllPathSelectedInFoldersMap(folderPath, pathlist);
    	   
    	   }else if (action.equalsIgnoreCase(TransferUtil.unselectedPiFoldercAction))
    	   {
    		   String folderPath = intent.getStringExtra(TransferUtil.PICFolderPath);
    		   activity.deleteAllPathSelectedInFoldersMap(folderPath);
    	   }
    	  

        
        if (action.equalsIgnoreCase(TransferUtil.selectedAllPicFolderAction)) 
        {
        	activity.picFolderAdapter.setAllCheckedStatus(1);
        	// A new map is built rather than the old one cleared, and then each folder in
        	// folderCateMap gets its full path list.
        	activity.pathSelectedInFoldersMap = new HashMap<String,ArrayList<String>>();
    		if(activity.folderCateMap.size()!=0)
    		{
    			Set<Entry<String, List<PicArrayInfo>>> entries = activity.folderCateMap.entrySet();
    			
    			for (Entry<String, List<PicArrayInfo>> entry : entries)
    			{  
    				String folderPath = entry.getKey();
    				int picNumbers = entry.getValue().size();
    				ArrayList<PicArrayInfo> picInfos = new ArrayList<PicArrayInfo>();
    				// This cast requires each folderCateMap value to be an ArrayList.
    				picInfos = (ArrayList<PicArrayInfo>) entry.getValue();
    				ArrayList<String> pathlist = new ArrayList<String>();
    				for(int i=0;i<picNumbers;i++)
    				{
    					pathlist.add(picInfos.get(i).getPath());
    				}
    				activity.pathSelectedInFoldersMap.put(folderPath, pathlist);
    				// One broadcast is sent per folder, each carrying that folder's full path
    				// list.
    				TransferUtil.sendPicFolderSelectedBroadcastForCheckBoxClick(context,1,folderPath,pathlist);
    			}
    		}
        }
        else if (action.equalsIgnoreCase(TransferUtil.unselectedAllPicFolderAction)) 
        {
        	activity.picFolderAdapter.setAllCheckedStatus(0);
        	activity.pathSelectedInFoldersMap = new HashMap<String,ArrayList<String>>();
        	
        }
        
        // Relies on picGridPath being in folderPathList, because indexOf gives -1 otherwise.
        if(action.equalsIgnoreCase(TransferUtil.unselectedAllPiInGridViewAction))
        {
        	activity.picAdapter.setAllCheckedStatus(0);
        	activity.deleteAllPathSelectedInFoldersMap(PicFolderActivity.picGridPath);
        	activity.picFolderAdapter.setCheckedStatus(activity.folderPathList.indexOf(PicFolderActivity.picGridPath), 0);
        }
        else if(action.equalsIgnoreCase(TransferUtil.selectedAllPicInGridViewAction))
        {
        	ArrayList<String> pathlist = new ArrayList<String>();
    		List<PicArrayInfo> picInfos = activity.folderCateMap.get(PicFolderActivity.picGridPath);
    		for(int i=0;i<picInfos.size();i++)
    		{
    			pathlist.add(picInfos.get(i).getPath());
    		}
    		// Unlike the unselect branch above, this branch does not change the folder's row in
    		// picFolderAdapter.
    		activity.addAllPathSelectedInFoldersMap(PicFolderActivity.picGridPath, pathlist);
    		TransferUtil.sendPicFolderSelectedBroadcastForCheckBoxClick(context,1,PicFolderActivity.picGridPath,pathlist);
    		activity.picAdapter.setAllCheckedStatus(1);
    		
        }

        
     }
}
