package com.galrevan.ui.ShareManager;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class ReceiveMediaViewHolder {
	final ReceiveMediaAdapter adapter;
	ImageView icon;
	TextView title;
	TextView status;
	ProgressBar progressBar;
	TextView summary;
	TextView size;
	
	ReceiveMediaViewHolder(final ReceiveMediaAdapter adapter) {
		this.adapter = adapter;
	}
}
