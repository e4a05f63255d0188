/*
 * Runnable that starts the frame animation set as an ImageView's background; PicSpecialActivity
 * posts it to that view so the start happens once the view is attached.
 */
package com.galrevan.ui.MediaManager.picture;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

class AnimationStarter implements Runnable {
		private final ImageView imageView;
		final PicSpecialActivity activity;

		AnimationStarter(PicSpecialActivity activity, ImageView imageView) {
			this.activity = activity;
			this.imageView = imageView;
		}

		@Override
        public void run() {
            AnimationDrawable drawable = ( AnimationDrawable ) imageView.getBackground();
            drawable.start();
        }
    }
