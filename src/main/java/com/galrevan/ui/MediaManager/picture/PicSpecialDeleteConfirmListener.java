/*
 * Confirm button of the delete dialog. It splits the grid list by selection flag into pictures to
 * keep and paths to delete. It rebuilds the activity's list, flags and id list from the kept
 * pictures, refreshes the folder title and adapter, and broadcasts the remaining ids. Only then
 * does it pass the deleted paths to MediaFunction.deletePictureData together with
 * SpecialDeleteHandler.
 */
package com.galrevan.ui.MediaManager.picture;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.galrevan.ui.MediaManager.MediaFunction;

import java.util.ArrayList;
import java.util.List;

class PicSpecialDeleteConfirmListener implements View.OnClickListener {

	final PicSpecialClickListener owner;
	
	private final AlertDialog dialog;

	PicSpecialDeleteConfirmListener(PicSpecialClickListener owner,AlertDialog alertDialog) {
		this.owner = owner;
		this.dialog = alertDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		owner.activity.pressedNumbers = 0;
		
		final List<PicArrayInfo> list = new ArrayList<PicArrayInfo>();
		List<String> deletePathList = new ArrayList<String>();
		// Flags and arrayListAll share indices; "0" keeps a picture, and any other flag marks its
		// path for deletion.
		for(int i=0;i<owner.activity.pressedStatus.size();i++){
			if(owner.activity.pressedStatus.get(i).equals("0")){
				list.add(owner.activity.arrayListAll.get(i));
			}else{
				deletePathList.add(owner.activity.arrayListAll.get(i).getPath());
			}
		}
		
		owner.activity.arrayListAll = list;
		owner.activity.pressedStatus.clear();
		
		// New all-"0" flags, one per kept picture, restore index alignment; 10 pictures minus 3
		// deleted give 7 flags.
		for(int i=0;i<owner.activity.arrayListAll.size();i++){
			owner.activity.pressedStatus.add("0");
		}
		
		if (owner.activity.arrayListAll.size() == 0) {

			owner.activity.loading_layout.setVisibility(View.GONE);
			owner.activity.picGridView.setVisibility(View.GONE);
			owner.activity.nodata_layout.setVisibility(View.VISIBLE);
		}
		
		// The title shows the folder name followed by the remaining count in parentheses.
		owner.activity.folderName.setText(owner.activity.folderNameIn + "("
				+ owner.activity.arrayListAll.size() + ")");

		owner.activity.picAdapter.addAll(owner.activity.arrayListAll, owner.activity.pressedStatus);

		owner.activity.mainTitle.setVisibility(View.VISIBLE);
		owner.activity.hiddenTitle.setVisibility(View.GONE);
		
		owner.activity.idList.clear();
		for(int i=0;i<owner.activity.arrayListAll.size();i++){
			owner.activity.idList.add(owner.activity.arrayListAll.get(i).getId());
		}
		
		// The "databack" broadcast carries the remaining ids, folder path and grid location to any
		// receiver of that action.
		Intent intent = new Intent("databack");
		intent.putExtra("remainingIdList", owner.activity.idList);
		intent.putExtra("folderName", owner.activity.folderPath);
		intent.putExtra("Gridlocation", owner.activity.gridLocation);
		owner.activity.sendBroadcast(intent); 
		
		MediaFunction.deletePictureData(owner.activity.SpecialDeleteHandler,owner.activity,deletePathList);
	}

}
