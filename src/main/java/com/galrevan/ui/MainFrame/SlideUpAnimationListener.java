/*
 * When the first animation ends, starts a 250 ms diagonal slide: the image begins one width to the
 * left and one height below its place (-1 and 1 relative to itself) and moves up into its resting
 * position.
 */
package com.galrevan.ui.MainFrame;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

class SlideUpAnimationListener implements Animation.AnimationListener {
	private final ImageView imageView;

	SlideUpAnimationListener(ImageView imageView) {
		this.imageView = imageView;
	}

	public void onAnimationEnd(Animation animation) {
		TranslateAnimation transAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, -1,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF,	1,
				Animation.RELATIVE_TO_SELF,	0);
		transAnim.setDuration(250);
		imageView.startAnimation(transAnim);
	}

	public void onAnimationRepeat(Animation animation) {}

	public void onAnimationStart(Animation animation) {
	}
}
