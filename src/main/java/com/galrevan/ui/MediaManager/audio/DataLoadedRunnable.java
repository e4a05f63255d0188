/*
 * Applies loaded music data to the screen: stops the loading animation, shows the pager, gives
 * both lists to their adapters, attaches the adapters and refreshes the tab text.
 */
package com.galrevan.ui.MediaManager.audio;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

class DataLoadedRunnable implements Runnable {
    final MusicManagerActivity activity;

    DataLoadedRunnable(MusicManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ((AnimationDrawable) activity.loadingRound.getBackground()).stop();
        activity.pager.setVisibility(View.VISIBLE);
        activity.musicAllAdapter.addData(activity.allMusicList);
        activity.allMusicListView.setAdapter(activity.musicAllAdapter);
        activity.specialAdapter.addData(activity.specialList);
        activity.specialListView.setAdapter(activity.specialAdapter);
        activity.updateTabText();
    }
}
