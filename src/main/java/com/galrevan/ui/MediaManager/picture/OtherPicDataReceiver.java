/*
 * Applies the results of a "databack" broadcast to the folder grid of OtherPicActivity. The intent
 * carries a grid index (Gridlocation), a folder name and the ids of the pictures still left in
 * that folder. A non-empty id list replaces that folder's picture list and reloads its thumbnail.
 * An empty list removes the folder from the three parallel collections. In both cases the adapter
 * and the total count are refreshed.
 */
package com.galrevan.ui.MediaManager.picture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

class OtherPicDataReceiver extends BroadcastReceiver {

	final OtherPicActivity activity;
	OtherPicDataReceiver(OtherPicActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if(intent.getAction().equals("databack") ){
				ArrayList<Long> remainingIdList = (ArrayList<Long>) intent.getSerializableExtra("remainingIdList");
				String folderName =intent.getStringExtra("folderName");
				int Gridlocation = intent.getIntExtra("Gridlocation", 0);
				//说明删除的不是全部图片
				if(remainingIdList.size() != 0){
					List<PicArrayInfo> remaining = new ArrayList<PicArrayInfo>();
					List<PicArrayInfo> originalList = activity.folderCateMap.get(activity.folderPathList.get(Gridlocation));
					// The result follows the order of remainingIdList. For example, ids [7,3] over
					// a folder holding ids 3, 5 and 7 give the pictures with ids 7 and then 3.
					for(int i=0;i<remainingIdList.size();i++){
						for(int j=0;j<originalList.size();j++){
							if(originalList.get(j).getId() == remainingIdList.get(i)){
								remaining.add(originalList.get(j));
							}
						}
					}
					activity.folderCateMap.remove(activity.folderPathList.get(Gridlocation));
					activity.folderCateMap.put(folderName, remaining);
					if(activity.folderPathList.size()==0){
						activity.loading_layout.setVisibility(View.GONE);
						activity.picGridView.setVisibility(View.GONE);
						activity.nodata_layout.setVisibility(View.VISIBLE);
					}
					activity.otherpicAdapter.addAll(activity.folderCateMap,activity.folderPathList,activity.pressedStatusList);
					activity.sendOtherpicTotalNumbers(activity.getTotalNumbers(activity.folderCateMap));
					String uri = activity.folderCateMap.get(activity.folderPathList.get(Gridlocation)).get(0).getPath();
					long PictureId = activity.folderCateMap.get(activity.folderPathList.get(Gridlocation)).get(0).getId();//文档第一个图片Id
					activity.loadImage(Gridlocation,uri,PictureId);
				}else{
					// The map entry is removed before the path, because its key is read from
					// folderPathList at this same index.
					activity.pressedStatusList.remove(Gridlocation);
					activity.folderCateMap.remove(activity.folderPathList.get(Gridlocation));
					activity.folderPathList.remove(Gridlocation);
					if(activity.folderPathList.size()==0){
						activity.loading_layout.setVisibility(View.GONE);
						activity.picGridView.setVisibility(View.GONE);
						activity.nodata_layout.setVisibility(View.VISIBLE);
					}
					activity.otherpicAdapter.addAll(activity.folderCateMap,activity.folderPathList,activity.pressedStatusList);
					activity.sendOtherpicTotalNumbers(activity.getTotalNumbers(activity.folderCateMap));
				}
			}
		} catch (Exception e) {
			// Any exception, such as a null action or a missing list extra, is only printed;
			// changes made before it stay in place.
			e.printStackTrace();
		}
	}

}
