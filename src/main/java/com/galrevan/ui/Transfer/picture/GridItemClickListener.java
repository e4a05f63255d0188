/*
 * Handles taps on the picture grid. The first cell returns to the folder list. Any other cell
 * flips that picture's selection, announces the change by broadcast and updates the per-folder
 * selection record.
 */
package com.galrevan.ui.Transfer.picture;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.galrevan.ui.MediaManager.picture.PicArrayInfo;
import com.galrevan.ui.Transfer.TransferUtil;

class GridItemClickListener implements OnItemClickListener {
	GridItemClickListener(final PicFolderActivity picFolderActivity) {
		super();
		this.activity = picFolderActivity;
	}

	final PicFolderActivity activity;

	@Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) 
    {
    	int status = 0;
   	 // Position 0 is not a selectable picture; tapping it switches back to the folder view and
   	 // sets currentPicPageFlag to 0.
   	 if(position==0)
   	 {
   		 activity.picGridView.setVisibility(View.GONE);
   	   	  activity.picFolderListView.setVisibility(View.VISIBLE);
   		 PicFolderActivity.currentPicPageFlag = 0;
   	 }
   	 else
   	 {
   		 status = activity.picAdapter.getCheckedStatus(position);
   		 if(status==0)
   		 status = 1;
   	 	else
   	 		status = 0;
   	 	
   		// setCheckedStatus stores the flipped value in the picture's ready flag, so getPicReady
   		// below already reports the new state; for example, an unselected picture (0) becomes 1
   		// and the selected broadcast is sent.
   		activity.picAdapter.setCheckedStatus(position, status);
   		
   		PicArrayInfo picArrayInfo = (PicArrayInfo) activity.picAdapter.getItem(position);
   		if(picArrayInfo.getPicReady())
			TransferUtil.sendPicItemSelectedBroadcast(activity,1, picArrayInfo.getFolderPath(),picArrayInfo.getPath());
			else
			TransferUtil.sendPicItemUnSelectedBroadcast(activity,1, picArrayInfo.getFolderPath(),picArrayInfo.getPath());

		// Updates the folder's selected paths and recomputes its folder checkbox from them.
		activity.initPathSelectedInFoldersMap(picArrayInfo);
   	 }

    }

}
