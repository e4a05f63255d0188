package com.galrevan.ui.DeviceInfo;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached in the row view's tag so that getView does not look up the child views again on recycled
 * rows.
 */
class HardwareViewHolder{
    ImageView icon;
    TextView title;
    MyProgressBar progressBar;
}
