/*
 * View holder that caches one grid cell's layout, title, description, image and overlay views
 * along with the adapter that created it.
 */
package com.galrevan.ui.MainFrame;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class GridViewHolder {
	final MainGridviewAdapter adapter;
	public RelativeLayout layout;
	public TextView titleView;
	public TextView descView;
	public ImageView image;
	public View overlay;
	GridViewHolder(MainGridviewAdapter adapter){
		this.adapter = adapter;
	}
}
