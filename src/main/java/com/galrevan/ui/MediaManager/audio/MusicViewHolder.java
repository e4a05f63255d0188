/*
 * Caches the views of one song row for a MusicAdapter, so a recycled row need not look its
 * children up again.
 */
package com.galrevan.ui.MediaManager.audio;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class MusicViewHolder {
    CheckBox checkBox;
    ImageView albumImage;
    TextView titleView, artistView, trackView, durationView, sizeView, shareView, moreView;
    LinearLayout container;
    final MusicAdapter adapter;

    MusicViewHolder(MusicAdapter adapter) {
        this.adapter = adapter;
    }
}
