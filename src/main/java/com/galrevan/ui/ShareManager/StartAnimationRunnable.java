/*
 * Starts the frame animation set as the image view's background and does nothing for a null view.
 * The background must be an AnimationDrawable, or the cast throws.
 */
package com.galrevan.ui.ShareManager;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

class StartAnimationRunnable implements Runnable {

	final DeviceActivity activity;
	private final ImageView icon;
	
	
	StartAnimationRunnable(DeviceActivity deviceActivity, ImageView imageView) {
		this.activity = deviceActivity;
		icon = imageView;
	}
 
	@Override
	public void run() {
		if( icon != null){
			((AnimationDrawable)icon.getBackground()).start();
		}
	}

}
