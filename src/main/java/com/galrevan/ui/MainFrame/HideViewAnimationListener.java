/*
 * Animation listener that sets its view to GONE when the animation ends, so the view leaves the
 * layout instead of snapping back into place.
 */
package com.galrevan.ui.MainFrame;

import android.view.View;
import android.view.animation.Animation;

class HideViewAnimationListener implements Animation.AnimationListener {
	private final View view;

	HideViewAnimationListener(View view) {
		this.view = view;
	}

	public void onAnimationEnd(Animation animation) {
		view.setVisibility(View.GONE);
	}

	public void onAnimationRepeat(Animation animation) {}

	public void onAnimationStart(Animation animation) {
	}
}
