/*
 * Holds the icon, name and description views of one reused category row.
 */
package com.galrevan.ui.market.view.category;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 创建listView被复用的View，用于游戏于软件
 */
class CategoryViewHolder {
	final CategoryListAdapter adapter;
	
    CategoryViewHolder(CategoryListAdapter adp) {
		this.adapter = adp;
	}
    
	ImageView icon;
	TextView nameView;
	TextView descView;
}
