/*
 * Caches one row's icon, checkbox and two text views so AppAdapter can rebind recycled rows
 * without further lookups.
 */
package com.galrevan.ui.Transfer.app;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    ImageView icon;

    CheckBox checkBox;

    TextView nameText;

    TextView sizeText;
    
    final AppAdapter adapter;

    ViewHolder(AppAdapter adapter) {
        this.adapter = adapter;
    }
}
