/*
 * Holds the child views of one app row so that a reused row can be refilled without looking its
 * views up again.
 */
package com.galrevan.ui.market.view.category;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 创建listView被复用的View，用于分类与分类详情
 */
class CateAppViewHolder {
    /**
     * Links the holder back to the adapter that created it.
     */
    final CateAppListAdapter adapter;

	CateAppViewHolder(CateAppListAdapter adp) {
		this.adapter = adp;
	}

	ImageView icon; // APP图标
	ImageView statusIcon; //状态图标
	TextView nameView; //应用名称
	TextView sizeView; //应用大小
	TextView versionView; //应用版本
	TextView descView; //文件描述
	/**
	 * These three views show download progress in place of the normal row details.
	 */
	LinearLayout progressLayout; 
	ProgressBar progressBar;
	TextView progressText;
}
