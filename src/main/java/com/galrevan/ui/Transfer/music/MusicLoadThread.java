/*
 * Loads music off the UI thread into musicList, then posts musicRunnable to show it.
 */
package com.galrevan.ui.Transfer.music;

import com.galrevan.ui.MediaManager.audio.MusicManager;

import java.util.ArrayList;

class MusicLoadThread extends Thread {

	MusicLoadThread(MusicActivity Activity) {

		activity = Activity;
	}

	final MusicActivity activity;

	@Override
	public void run() {

		MusicManager mypic = new MusicManager(activity);
		// Raw cast, so the result must be an ArrayList at runtime.
		activity.musicList = (ArrayList) mypic.getFilterMusicList();
		activity.handler.post(activity.musicRunnable);
	}
}
