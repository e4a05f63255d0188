package com.galrevan.ui.DeviceInfo;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Keeps the icon, title and progress bar of one hardware row so they are not looked up again.
 */
class HardwareViewHolder {
	final HardwareDetectAdapter adapter;
	
	HardwareViewHolder(HardwareDetectAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView icon;
	TextView title;
	MyProgressBar progressBar;
}
