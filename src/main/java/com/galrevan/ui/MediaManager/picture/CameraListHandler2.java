/*
 * Main-thread handler for message 0 from the camera load thread. It shows either the empty layout
 * or the grid, depending on whether any pictures were found. It then hands the list and selection
 * flags to the adapter, reports the total, and starts thumbnail loads for the first cells. Other
 * message codes are ignored.
 */
package com.galrevan.ui.MediaManager.picture;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CameraListHandler2 extends Handler {

	final CameraActivity activity;
	
	CameraListHandler2(CameraActivity cameraActivity){
		this.activity = cameraActivity;
	}
	@Override 
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// The loading layout is hidden in both branches; only the choice between the grid and
			// the empty view differs.
			if(activity.arrayListAll.size() == 0){

				activity.loading_layout.setVisibility(View.GONE);
				activity.picGridView.setVisibility(View.GONE);
				activity.nodata_layout.setVisibility(View.VISIBLE);
			}else if(activity.arrayListAll.size() > 0){
				
				activity.loading_layout.setVisibility(View.GONE);
				activity.nodata_layout.setVisibility(View.GONE);
				activity.picGridView.setVisibility(View.VISIBLE);
			}

			activity.picAdapter.addAll(activity.arrayListAll, activity.pressedStatus);
			
			activity.sendCameraTotalNumbers(activity.arrayListAll.size());	
			
			// Load only the first screen of thumbnails
			if (activity.arrayListAll.size() < 15) {
				for (int i = 0; i < activity.arrayListAll.size(); i++) {
					activity.loadImage(i, activity.arrayListAll.get(i).getPath(),
							activity.arrayListAll.get(i).getId());
				}
			} else {
				// With 15 or more pictures only indices 0 to 14 are requested, so 40 pictures
				// still start just 15 loads here.
				for (int i = 0; i < 15; i++) {
					activity.loadImage(i, activity.arrayListAll.get(i).getPath(),
							activity.arrayListAll.get(i).getId());
				}
			}
			
			break;
		}
	}

}
