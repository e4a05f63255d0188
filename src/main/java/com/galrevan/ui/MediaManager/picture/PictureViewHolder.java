/*
 * Holds the thumbnail and selection-mark image views of one grid cell for the picture adapter.
 */
package com.galrevan.ui.MediaManager.picture;

import android.widget.ImageView;

class PictureViewHolder {
	ImageView thumbnail;
	ImageView selectedMark;
	
	final PictureAdapter adapter;
	
	PictureViewHolder(PictureAdapter adapter){
		this.adapter =  adapter;
	}
}
