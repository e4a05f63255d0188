/*
 * Caches the widgets of one list row so SystemDetectAdapter can rebind a recycled view without
 * looking them up again. The adapter assigns these fields after construction.
 */
package com.galrevan.ui.DeviceInfo;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class SystemViewHolder {
	final SystemDetectAdapter adapter;
	
	SystemViewHolder(SystemDetectAdapter adapter) {
		this.adapter = adapter;
	}
	
	ImageView iconImage;
	TextView  infoText;  //信息内容部分
	TextView  titleText; //信息标题部分
	
	//进度条中部分控件
	LinearLayout cpuLayout,ramLayout,romLayout,innerSdLayout,sdCardLayout;
	MyProgressBar cpuProgress,ramProgress,romProgress,innerSdProgress,sdCardProgress;
	TextView      cpuRateText,ramInfoText,romInfoText,innerSdInfoText,sdInfoText;
}
