/*
 * When the first animation ends, starts a 200 ms horizontal slide: the image moves from one full
 * width to its left (-1 relative to itself) back to its own place, with no vertical movement.
 */
package com.galrevan.ui.MainFrame;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

class SlideInAnimationListener implements Animation.AnimationListener {
	private final ImageView imageView;

	SlideInAnimationListener(ImageView imageView) {
		this.imageView = imageView;
	}

	public void onAnimationEnd(Animation animation) {
		TranslateAnimation transAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, -1,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0);
		transAnim.setDuration(200);
		imageView.startAnimation(transAnim);
	}

	public void onAnimationRepeat(Animation animation) {}

	public void onAnimationStart(Animation animation) {
	}
}
