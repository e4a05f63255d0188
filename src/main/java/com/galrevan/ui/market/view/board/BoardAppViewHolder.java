/*
 * Plain holder for the views of one app list row and the AppListAdapter that owns it; it has no
 * behavior, and its fields are filled by whoever builds the row.
 */
package com.galrevan.ui.market.view.board;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class BoardAppViewHolder {
	final AppListAdapter adapter;
	ImageView icon;
	ImageView badge;
	TextView name;
	TextView size;
	TextView subtitle;
	TextView actionText;
	LinearLayout progressLayout;
	ProgressBar progressBar;
	TextView progressText;
	
	BoardAppViewHolder(AppListAdapter adapter) {
		this.adapter = adapter;
	}
}
