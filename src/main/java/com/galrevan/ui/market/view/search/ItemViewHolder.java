/*
 * Holds references to the icon, layout, progress bar and text views of one search result row, plus
 * the adapter that created it.
 */
package com.galrevan.ui.market.view.search;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class ItemViewHolder {
	final SearchAdapter adapter;
	
	ItemViewHolder(SearchAdapter arrays){
		this.adapter = arrays;
	}
    ImageView icon;
	LinearLayout itemLayout;
	ProgressBar progressBar;
    TextView descText;
    TextView ratingText;
    TextView titleText;
    
    TextView sizeText;
    TextView percentText;
    TextView statusText;
}
