/*
 * Main-thread handler that, on message 0, switches PicSpecialActivity from its loading view to
 * either the empty view or the picture grid, shows the picture count in the title, hands the list
 * and selection flags to the adapter and starts loading thumbnails.
 */
package com.galrevan.ui.MediaManager.picture;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CameraListHandler extends Handler {

	final PicSpecialActivity activity;

	CameraListHandler(PicSpecialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (activity.arrayListAll.size() == 0) {
				activity.loading_layout.setVisibility(View.GONE);
				activity.picGridView.setVisibility(View.GONE);
				activity.nodata_layout.setVisibility(View.VISIBLE);
			} else if (activity.arrayListAll.size() > 0) {
				activity.loading_layout.setVisibility(View.GONE);
				activity.nodata_layout.setVisibility(View.GONE);
				activity.picGridView.setVisibility(View.VISIBLE);
			}
			activity.folderName.setText(activity.folderNameIn + "("
					+ activity.arrayListAll.size() + ")");
			
			activity.picAdapter.addAll(activity.arrayListAll,
					activity.pressedStatus);
			// Only the first 15 pictures, or all of them if fewer, are requested up front; with 40
			// pictures indices 0 to 14 load, with 7 pictures indices 0 to 6.
			if(activity.arrayListAll.size()<15){
				for(int index = 0 ;  index < activity.arrayListAll.size(); index++){
					activity.loadImage(index, activity.arrayListAll.get(index).getPath(),activity.arrayListAll.get(index).getId());
				}
			}else{
				for(int index = 0 ;  index < 15; index++){
					activity.loadImage(index, activity.arrayListAll.get(index).getPath(),activity.arrayListAll.get(index).getId());
				}
			}
			
			break;
		}
	}

}
