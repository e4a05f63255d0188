package com.galrevan.ui.AppManager;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

/**
 * Starts the frame animation that is set as the image view's background.
 */
class UpdateIconAnimator implements Runnable {

	final AppUpdateActivity activity;
	
	private final ImageView imageView;

	/**
	 * 更新页面 绘制图标动画
	 * 
	 * @param imageView
	 */
	UpdateIconAnimator(AppUpdateActivity activity, ImageView imageView) {
		
		this.activity = activity;
		this.imageView = imageView;
	}// end of UpdateIconAnimator constructor method

	@Override
	public void run() {
		// The background must be an AnimationDrawable, or the cast throws.
		AnimationDrawable anim = (AnimationDrawable) imageView.getBackground();
		anim.start();
	}// end of run()

}// end of class
