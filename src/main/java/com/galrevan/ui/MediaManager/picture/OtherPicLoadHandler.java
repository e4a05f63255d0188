/*
 * Handles the message with what 0, which ends folder scanning. It shows the empty view when no
 * folder was found and the grid otherwise. It then refreshes the adapter, sends the total count
 * and starts a thumbnail load for each folder.
 */
package com.galrevan.ui.MediaManager.picture;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class OtherPicLoadHandler extends Handler{

	final OtherPicActivity activity;
	OtherPicLoadHandler(OtherPicActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:{
				if(activity.folderPathList.size()==0){
					activity.loading_layout.setVisibility(View.GONE);
					activity.picGridView.setVisibility(View.GONE);
					activity.nodata_layout.setVisibility(View.VISIBLE);
				}else if(activity.folderPathList.size()>0){
					activity.loading_layout.setVisibility(View.GONE);
					activity.nodata_layout.setVisibility(View.GONE);
					activity.picGridView.setVisibility(View.VISIBLE);
				}
				activity.otherpicAdapter.addAll(activity.folderCateMap,activity.folderPathList,activity.pressedStatusList);
				activity.sendOtherpicTotalNumbers(activity.getTotalNumbers(activity.folderCateMap));
				//为每个文件夹加载第一张图片
				for(int i=0;i<activity.folderPathList.size();i++){
					String uri = activity.folderCateMap.get(activity.folderPathList.get(i)).get(0).getPath();
					long PictureId = activity.folderCateMap.get(activity.folderPathList.get(i)).get(0).getId();//文档第一个图片Id
					activity.loadImage(i,uri,PictureId);
				}
				break;
			}
		}
	}
}
