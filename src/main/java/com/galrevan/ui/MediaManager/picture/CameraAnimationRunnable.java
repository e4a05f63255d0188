/*
 * Starts the frame animation set as the background of the given image view when run; that
 * background must be an AnimationDrawable or the cast fails.
 */
package com.galrevan.ui.MediaManager.picture;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

class CameraAnimationRunnable implements Runnable {
	
	final CameraActivity activity;
	
	private final ImageView view;
	
	CameraAnimationRunnable(CameraActivity cameraActivity,ImageView view){
		this.activity = cameraActivity;
		this.view = view;
	}
	@Override
	public void run() {
		final AnimationDrawable frameAnimation = (AnimationDrawable) view
				.getBackground();
		frameAnimation.start();
	}
}
