/*
 * Starts the frame animation set as an image view's background; run needs that background to be an
 * AnimationDrawable, otherwise the cast throws.
 */
package com.galrevan.ui.MediaManager.video;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

/**
 * Loading animation
 * 
 * 
 */
 class LoadingAnimationRunnable implements Runnable {

	final VideoManagerActivity activity;
	private final ImageView imageView;

	LoadingAnimationRunnable(VideoManagerActivity activity,
			ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void run() {
		((AnimationDrawable) imageView.getBackground()).start();
	}
}
