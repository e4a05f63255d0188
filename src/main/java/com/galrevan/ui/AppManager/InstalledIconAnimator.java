package com.galrevan.ui.AppManager;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

/**
 * Starts the frame animation that is set as the image view's background.
 */
class InstalledIconAnimator implements Runnable {

	final AppInstalledActivity activity;
	
	private final ImageView imageView;

	/**
	 * 已安装页面绘制图标动画
	 * 
	 * @param imageView
	 */
	InstalledIconAnimator(AppInstalledActivity activity, ImageView imageView) {

		this.activity = activity;
		this.imageView = imageView;
	}// end of InstalledIconAnimator constructor method

	@Override
	public void run() {
		// The background must be an AnimationDrawable, or the cast throws.
		AnimationDrawable anim = (AnimationDrawable) imageView.getBackground();
		anim.start();
	}// end of run()

}// end of class
