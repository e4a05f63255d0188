/*
 * Stops the image view's background AnimationDrawable and skips a null view. Any other background
 * type throws ClassCastException at the cast.
 */
package com.galrevan.ui.ShareManager;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

class StopAnimationRunnable implements Runnable {

	final DeviceActivity activity;
	private final ImageView icon;
	
	
	StopAnimationRunnable(DeviceActivity deviceActivity, ImageView icon) {
		this.activity = deviceActivity;
		this.icon = icon;
	}

	@Override
	public void run() {
		if( icon != null){
			((AnimationDrawable)icon.getBackground()).stop();
		}
	}
}
