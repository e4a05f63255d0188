/*
 * Caches one skin grid cell's image and check box so recycled cells skip view lookups.
 */
package com.galrevan.ui.MainFrame;

import android.widget.CheckBox;
import android.widget.ImageView;

/**
 * SkinActivity ViewHolder
 */
class SkinViewHolder {

		ImageView imageView;
		CheckBox checkBox;
		final SkinAdapter adapter;
		
		SkinViewHolder(SkinAdapter adapter){
			this.adapter = adapter;
		}
	
}
