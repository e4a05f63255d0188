/*
 * Holds the icon, checkbox, title and count views of one album row, filled in by SpecialAdapter
 * when the row is inflated.
 */
package com.galrevan.ui.MediaManager.audio;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class SpecialViewHolder {
    ImageView imageView;
    CheckBox checkBox;
    TextView titleView;
    TextView sizeView;
    final SpecialAdapter adapter;


    SpecialViewHolder(SpecialAdapter adapter) {
        this.adapter = adapter;
    }
}
