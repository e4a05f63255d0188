/*
 * Holds a video row's name, duration, size and check box views, plus the adapter that created it.
 */
package com.galrevan.ui.Transfer.video;

import android.widget.CheckBox;
import android.widget.TextView;

class VideoViewHolder {

	final VideoTransferAdapter adapter;

	TextView nameText;
	TextView durationText;
	TextView sizeText;
	CheckBox checkBox;

	VideoViewHolder(final VideoTransferAdapter adapter) 
	{
		super();
		this.adapter=adapter;
	}

}
