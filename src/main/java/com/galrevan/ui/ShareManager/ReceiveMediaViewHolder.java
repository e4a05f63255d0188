/*
 * Holds one media row's views for the receive adapter. The constructor sets only the adapter, and
 * the view fields are filled in elsewhere.
 */
package com.galrevan.ui.ShareManager;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class ReceiveMediaViewHolder {
	final ReceiveMediaAdapter adapter;
	ImageView iconView;
	TextView nameView;
	TextView stateView;
	ProgressBar progressBar;
	TextView percentView;
	TextView sizeView;
	
	ReceiveMediaViewHolder(final ReceiveMediaAdapter adapter) {
		this.adapter = adapter;
	}
}
