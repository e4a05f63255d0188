/*
 * Holds the label view of a recycled page number row, stored as that row's tag.
 */
package com.galrevan.ui.MainFrame;

import android.widget.TextView;

class PageNumberHolder {

	TextView label;
	final PageNumberAdapter adapter;

	PageNumberHolder(PageNumberAdapter adapter){
        this.adapter = adapter;
	}
}
