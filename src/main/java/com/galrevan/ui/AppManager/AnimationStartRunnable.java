/*
 * Runnable that starts the frame animation set as an image view's background; that background must
 * be an AnimationDrawable, or the cast in run throws ClassCastException.
 */
package com.galrevan.ui.AppManager;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

// 开启动画
class AnimationStartRunnable implements Runnable {
	final AppMoveActivity activity;
	private final ImageView imageView;

	AnimationStartRunnable(AppMoveActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void run() {
		AnimationDrawable background = (AnimationDrawable) imageView
				.getBackground();
		background.start();
	}
}
