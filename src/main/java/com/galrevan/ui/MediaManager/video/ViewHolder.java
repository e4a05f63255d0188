/*
 * Groups the child views of one video list row, from the thumbnail and text fields to the checkbox
 * and the arrow area with its play, share, delete and detail controls.
 */
package com.galrevan.ui.MediaManager.video;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views of a video list item
 * 
 */
 class ViewHolder {
	 
	final VideoAdapter adapter;

	ImageView thumbnail;
	TextView nameText;
	TextView durationText;
	TextView sizeText;
	TextView dateText;
	CheckBox checkBox;

	// Video arrow control
	ImageView arrowImage;
	LinearLayout arrowLayout;
	TextView playText;
	TextView shareText;
	TextView deleteText;
	TextView detailText;

	ViewHolder(VideoAdapter adapter) {
		this.adapter = adapter;
	}
}
