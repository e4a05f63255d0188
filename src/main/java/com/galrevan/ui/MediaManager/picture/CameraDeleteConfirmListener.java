/*
 * Carries out a confirmed delete on the camera picture grid. It splits the picture list by the
 * parallel selection flags and keeps the unselected pictures. It then rebuilds a flag list of "0"
 * entries of the same length and refreshes the grid, the count and the title. Last, it hands the
 * selected paths to MediaFunction.deletePictureData with the activity's cameraDeleteHandler.
 */
package com.galrevan.ui.MediaManager.picture;

import android.app.AlertDialog;
import android.view.View;

import com.galrevan.ui.MediaManager.MediaFunction;

import java.util.ArrayList;
import java.util.List;

class CameraDeleteConfirmListener implements View.OnClickListener{
	final CameraSelectClickListener owner;
	private final AlertDialog dialog;
	CameraDeleteConfirmListener(CameraSelectClickListener owner,AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		CameraActivity.pressedNumbers = 0;
		List<PicArrayInfo> remainingList = new ArrayList<PicArrayInfo>();
		List<String> deletedPaths = new ArrayList<String>();
		// Index i addresses both lists, so pressedStatus and arrayListAll must be the same length.
		// For example, flags ["1","0","0","1"] keep two pictures and collect two paths.
		for(int i=0;i<owner.activity.pressedStatus.size();i++){
			if(owner.activity.pressedStatus.get(i).equals("0")){
				remainingList.add(owner.activity.arrayListAll.get(i));
			}else{
				deletedPaths.add(owner.activity.arrayListAll.get(i).getPath());
			}
		}
		owner.activity.arrayListAll = remainingList;
		owner.activity.pressedStatus.clear();
		for(int i=0;i<owner.activity.arrayListAll.size();i++){
			owner.activity.pressedStatus.add("0");
		}
		//判断如若全部删除，无图片则提示无图片
		if(owner.activity.arrayListAll.size() == 0){
			owner.activity.loading_layout.setVisibility(View.GONE);
			owner.activity.picGridView.setVisibility(View.GONE);
			owner.activity.nodata_layout.setVisibility(View.VISIBLE);
		}
		owner.activity.picAdapter.addAll(owner.activity.arrayListAll,owner.activity.pressedStatus);
		owner.activity.sendCameraTotalNumbers(owner.activity.arrayListAll.size());
		owner.activity.mainTitle.setVisibility(View.VISIBLE);
		owner.activity.hiddenTitle.setVisibility(View.GONE);
		// This runs after the in-memory lists and the grid are updated, so the removal shows on
		// screen before this call.
		MediaFunction.deletePictureData(owner.activity.cameraDeleteHandler,owner.activity, deletedPaths);
	}
}
