/*
 * Groups the five child views of one folder grid cell, together with a reference back to the
 * owning adapter.
 */
package com.galrevan.ui.MediaManager.picture;

import android.widget.ImageView;
import android.widget.TextView;

class OtherPicViewHolder {//OtherPicAdapter网格项的视图缓存
	ImageView thumbnail;
	ImageView checkIcon;
	TextView titleText;
	TextView countText;
	ImageView loadingIcon;
	final OtherPicAdapter adapter;
	OtherPicViewHolder(OtherPicAdapter adapter) {
		this.adapter = adapter;
	}
}
