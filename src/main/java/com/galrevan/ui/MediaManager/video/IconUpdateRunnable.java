/*
 * Puts a list of thumbnails into the activity's video adapter, one per row, giving icon i to the
 * item at position i, starting from the first row.
 */
package com.galrevan.ui.MediaManager.video;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Used to update the list view, for a particular data location update runnable
 */
 class IconUpdateRunnable implements Runnable {
	final VideoManagerActivity activity;
	List<Drawable> icons;

	public IconUpdateRunnable(VideoManagerActivity activity, List icons) {
		this.activity = activity;
		this.icons = new ArrayList<Drawable>();
		this.icons = icons;
	}

	@Override
	public void run() {
		int firstItem = 0;
		int lastItem = 0;
		// With firstItem at 0, a list of three icons updates positions 0, 1 and 2.
		lastItem = firstItem + icons.size();
		for (int i = firstItem; i < lastItem; i++) {
			activity.videoAdapter.update(i, 0, icons.get(i));
		}
	}

}
