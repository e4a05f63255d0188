/*
 * Caches one row's icon, title and progress bar, so recycled rows skip repeated view lookups.
 */
package com.galrevan.ui.DeviceInfo;

import android.widget.ImageView;
import android.widget.TextView;

class HardwareViewHolder{
	final HardwareDetectAdapter adapter;
	
	HardwareViewHolder(HardwareDetectAdapter adapter) {
		this.adapter = adapter;
	}

    ImageView icon;
    TextView title;
    MyProgressBar progressBar;
}
