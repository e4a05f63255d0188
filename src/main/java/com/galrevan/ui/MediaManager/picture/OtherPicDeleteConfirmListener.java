/*
 * Carries out a confirmed delete on the folder grid. Folders whose flag is "0" are copied, with
 * their picture lists, into new collections. Every picture path of a selected folder is gathered
 * for deletion. The activity's path list, map and flags are then replaced, and the grid, total and
 * title are refreshed. Last, the paths go to MediaFunction.deletePictureData with
 * otherDeleteHandler.
 */
package com.galrevan.ui.MediaManager.picture;

import android.app.AlertDialog;
import android.view.View;

import com.galrevan.ui.MediaManager.MediaFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class OtherPicDeleteConfirmListener implements View.OnClickListener{

	final OtherPicSelectClickListener owner;
	private final AlertDialog dialog;
	
	OtherPicDeleteConfirmListener(OtherPicSelectClickListener owner,AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		OtherPicActivity.pressedNumbers = 0;
		List<String> remainingFolders = new ArrayList<String>();
		HashMap<String,List<PicArrayInfo>> remainingFolderMap = new HashMap<String, List<PicArrayInfo>>();
		List<String> deletedPaths = new ArrayList<String>();
		// For example, folders [A,B,C] with flags ["0","1","0"] keep A and C, queue every path in
		// B, and end with flags ["0","0"].
		for(int i=0;i<owner.activity.pressedStatusList.size();i++){
			if(owner.activity.pressedStatusList.get(i).equals("0")){
				remainingFolders.add(owner.activity.folderPathList.get(i));
				remainingFolderMap.put(owner.activity.folderPathList.get(i),owner.activity.folderCateMap.get(owner.activity.folderPathList.get(i)));
			}else{
				//收集要删除的图片路径
				List<PicArrayInfo> list = new ArrayList<PicArrayInfo>();
				list = owner.activity.folderCateMap.get(owner.activity.folderPathList.get(i));
				for(int j=0;j<list.size();j++){
					deletedPaths.add(list.get(j).getPath());
				}
			}
		}
		// The old collections are emptied before the new ones are assigned. The kept picture lists
		// are shared with the new map, so clearing the old map does not empty them.
		owner.activity.folderPathList.clear();
		owner.activity.folderPathList = remainingFolders;
		owner.activity.folderCateMap.clear();
		owner.activity.folderCateMap = remainingFolderMap;
		owner.activity.pressedStatusList.clear();
		for(int i=0;i<owner.activity.folderPathList.size();i++){
			owner.activity.pressedStatusList.add("0");
		}
		//判断如若全部删除，无图片则提示无图片
		if(owner.activity.folderPathList.size() == 0){
			owner.activity.loading_layout.setVisibility(View.GONE);
			owner.activity.picGridView.setVisibility(View.GONE);
			owner.activity.nodata_layout.setVisibility(View.VISIBLE);
		}
		owner.activity.otherpicAdapter.addAll(owner.activity.folderCateMap,owner.activity.folderPathList,owner.activity.pressedStatusList);
		owner.activity.sendOtherpicTotalNumbers(owner.activity.getTotalNumbers(owner.activity.folderCateMap));
		owner.activity.mainTitle.setVisibility(View.VISIBLE);
		owner.activity.hiddenTitle.setVisibility(View.GONE);
		MediaFunction.deletePictureData(owner.activity.otherDeleteHandler,owner.activity, deletedPaths);
	}
}
