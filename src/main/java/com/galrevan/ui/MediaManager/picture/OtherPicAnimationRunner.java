/*
 * When run, starts the frame animation set as the given image view's background. The background
 * must be an AnimationDrawable, or the cast throws ClassCastException.
 */
package com.galrevan.ui.MediaManager.picture;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

class OtherPicAnimationRunner implements Runnable{
	final OtherPicActivity activity;
	private final ImageView view;
	OtherPicAnimationRunner(OtherPicActivity activity,ImageView view) {
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public void run() {
		AnimationDrawable animationDrawable = (AnimationDrawable)view.getBackground();  
		animationDrawable.start();
	}
}
