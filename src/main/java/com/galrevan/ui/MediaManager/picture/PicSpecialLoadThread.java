/*
 * Background thread that fills the folder screen's lists from the device picture list. It keeps
 * only pictures outside DCIM/Camera/ whose id is in the activity's idList and whose file exists,
 * each with a "0" flag in pressedStatus at the same index. It ends by sending message 0 in both
 * branches.
 */
package com.galrevan.ui.MediaManager.picture;

import android.content.Context;

import java.util.List;

class PicSpecialLoadThread extends Thread {

	final PicSpecialActivity activity;

	Context context;

	public PicSpecialLoadThread(PicSpecialActivity picSpecialActivity,Context context) {
		this.activity = picSpecialActivity;
		this.context =  context;
	}

	@Override
	public void run() {

		List<PicArrayInfo> listPicAll = PicManager.getPicList(context);
		if (listPicAll != null) {
			for (int i = 0; i < listPicAll.size(); i++) {
				PicArrayInfo picInfo = listPicAll.get(i);

				if (picInfo.getPath() != null && picInfo.getPath().length() > 0) {
					if (!picInfo.getPath().contains(
							"DCIM/Camera/")) {

						// idList has to be filled before the thread starts, since membership in it
						// decides which pictures belong to this screen.
						if (activity.idList.contains(picInfo.getId())) {
							if (PicManager.isPicExistInPhone(picInfo
									.getPath())) {

								activity.arrayListAll.add(picInfo);
								activity.pressedStatus.add("0");
							}
						}
					}
				}

			}

			// Message 0 is sent even when no list came back, so the screen leaves its loading
			// state.
			activity.getCameraListThreadHandler.sendEmptyMessage(0);
		} else {
			activity.getCameraListThreadHandler.sendEmptyMessage(0);
		}
	}

}
