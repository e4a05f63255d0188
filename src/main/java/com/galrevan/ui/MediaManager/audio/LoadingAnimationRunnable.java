/*
 * Starts the frame animation that is the background of the given image view.
 */
package com.galrevan.ui.MediaManager.audio;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

class LoadingAnimationRunnable implements Runnable {
    private final ImageView coverView;
    final MusicManagerActivity activity;

    LoadingAnimationRunnable(MusicManagerActivity activity, ImageView coverView) {
        this.activity = activity;
        this.coverView = coverView;
    }

    @Override
    public void run() {
        ((AnimationDrawable) coverView.getBackground()).start();
    }

}
