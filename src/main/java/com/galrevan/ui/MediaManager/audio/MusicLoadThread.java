/*
 * Reads all songs and the album grouping on a background thread, stores them in the activity, then
 * posts the activity's runnable to its handler.
 */
package com.galrevan.ui.MediaManager.audio;

class MusicLoadThread extends Thread {
    final MusicManagerActivity activity;

    MusicLoadThread(MusicManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MusicManager manager = new MusicManager(activity);
        activity.allMusicList = manager.getMusicList();
        activity.specialList = manager.getMusicSpecialList(activity.allMusicList);
        activity.handler.post(activity.runnable);
    }

}
