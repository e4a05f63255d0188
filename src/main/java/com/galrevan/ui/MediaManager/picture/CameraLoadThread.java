/*
 * Background thread that filters the device picture list down to existing files whose path
 * contains DCIM/Camera/. It appends each one to the activity's arrayListAll with a matching "0"
 * flag in pressedStatus, so the two lists stay index-aligned. It then signals the handler with
 * message 0.
 */
package com.galrevan.ui.MediaManager.picture;

import android.content.Context;

import java.util.List;

class CameraLoadThread extends Thread {

	final CameraActivity activity;
	
	Context context;

	public CameraLoadThread(CameraActivity cameraActivity,Context context) {
		this. activity = cameraActivity;
		this.context = context;
	}

	@Override
	public void run() {
		List<PicArrayInfo> listPicAll = PicManager.getPicList(context);
		if (listPicAll != null) {
			for (int i = 0; i < listPicAll.size(); i++) {
				PicArrayInfo picInfo = listPicAll.get(i);

				if (picInfo.getPath() != null
						&& picInfo.getPath().length() > 0) {

					if (picInfo.getPath().contains(
							"DCIM/Camera/")) {
						if (PicManager
								.isPicExistInPhone(picInfo.getPath())) {
						
							activity.arrayListAll.add(picInfo);
							activity.pressedStatus.add("0");
						}
					}
				}
			}

			// Both branches send 0, so the screen leaves its loading state even when no list comes
			// back.
			activity.getCameraListThreadHandler.sendEmptyMessage(0);
		} else {
			activity.getCameraListThreadHandler.sendEmptyMessage(0);
		}
	}

}
