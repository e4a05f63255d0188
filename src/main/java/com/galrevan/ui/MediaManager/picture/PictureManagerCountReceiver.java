/*
 * Updates the two category labels from count broadcasts. "camera_numbers" sets the camera label
 * and "otherpic_numbers" sets the other-pictures label, each as the localized name followed by the
 * count in parentheses.
 */
package com.galrevan.ui.MediaManager.picture;

import com.galrevan.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PictureManagerCountReceiver extends BroadcastReceiver {

	final PictureManagerActivity activity;
	
	PictureManagerCountReceiver(PictureManagerActivity pictureManagerActivity){
		this.activity = pictureManagerActivity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (action.equals("camera_numbers")) {
			// A broadcast without the "numbers" extra shows a count of (0).
			int number = intent.getIntExtra("numbers", 0);
			activity.camera.setText(activity.getString(R.string.mediaCenter_picture_camera)+ "("
					+ number + ")");
		}

		if (action.equals("otherpic_numbers")) {
			int number = intent.getIntExtra("numbers", 0);
			activity.picstores.setText(activity.getString(R.string.mediaCenter_picture_otherpictures)+ "("
					+ number + ")");
		}
	}

}
