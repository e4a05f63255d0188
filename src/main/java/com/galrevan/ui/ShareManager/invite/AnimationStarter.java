/*
 * Runnable that starts the frame animation held as the given ImageView's background; the
 * background must already be an AnimationDrawable or the cast in run fails.
 */
package com.galrevan.ui.ShareManager.invite;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

class AnimationStarter implements Runnable {

	private final ImageView animationView;
	final WifiActivity wifiActivity;

	AnimationStarter(WifiActivity wifiActivity, ImageView animationView) {
		this.wifiActivity = wifiActivity;
		this.animationView = animationView;
	}

	@Override
	public void run() {
		AnimationDrawable drawable = (AnimationDrawable) (animationView.getBackground());
		drawable.start();

	}
}
