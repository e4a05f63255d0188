/*
 * Caches the views of one row of the receive adapter's list. The constructor only stores the
 * adapter, and the view fields stay null until they are assigned elsewhere.
 */
package com.galrevan.ui.ShareManager;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class DataReceiveViewHolder {
	final DataReceiveAdapter adapter;
	LinearLayout container;
	ImageView icon;
	TextView title;
	TextView subtitle;
	ProgressBar progressBar;
	TextView percentText;
	TextView sizeText;
	
	DataReceiveViewHolder(final DataReceiveAdapter adapter) {
		this.adapter = adapter;
	}
}
