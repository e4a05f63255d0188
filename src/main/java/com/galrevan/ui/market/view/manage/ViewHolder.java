/*
 * Holds the widgets of one task list row together with the owning TaskAdapter; the constructor
 * sets only the adapter, so every view field stays null until other code assigns it.
 */
package com.galrevan.ui.market.view.manage;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {

    /**
     * Container
     */
    RelativeLayout container;
    /**
     * icon
     */
    ImageView icon;
    /**
     * name
     */
    TextView name;
    ImageView operationIcon;
    LinearLayout operationLayout;
    /**
     * progressBar
     */
    ProgressBar progressBar;
    /**
     * progress description
     */
    TextView progressText;
    /**
     * file size
     */
    TextView size;
    /**
     * status
     */
    TextView status;
    final TaskAdapter adapter;

    ViewHolder(TaskAdapter taskAdapter) {
        adapter = taskAdapter;
    }
}
