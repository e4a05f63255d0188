/*
 * Per-row holder for an order list entry's title text view and icon image view.
 */
package com.galrevan.ui.AppManager;

import android.widget.ImageView;
import android.widget.TextView;

class AppOrderViewHolder {
	final AppOrderAdapter adapter;
	TextView titleView;
	ImageView iconView;

	AppOrderViewHolder(AppOrderAdapter adapter) {
		this.adapter = adapter;
	}
}
