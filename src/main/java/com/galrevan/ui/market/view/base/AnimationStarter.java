/*
 * Runnable that starts the frame animation set as an image view's background; it is posted so the
 * start runs later on the UI thread.
 */
package com.galrevan.ui.market.view.base;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

class AnimationStarter implements Runnable {

	final MKBaseActivity activity;
	private final ImageView imageView;

	AnimationStarter(MKBaseActivity activity,ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void run() {
		AnimationDrawable drawable = (AnimationDrawable) imageView.getBackground();
		drawable.start();
	}
}
