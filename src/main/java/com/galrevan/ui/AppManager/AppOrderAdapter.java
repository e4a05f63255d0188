/*
 * Shows the app-manager option list, where each row has a title and an icon taken from an
 * AppOrderInfo. A per-position flag decides whether a row shows the item's own icon or an
 * alternate drawable loaded from a resource array. Callers change the flag with
 * updateImgChangeStatus, which also redraws the list.
 */
package com.galrevan.ui.AppManager;

import com.galrevan.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * 应用管理选项列表适配器
 */
public class AppOrderAdapter extends BaseAdapter {

	private List<AppOrderInfo> appNameList;

	private Context context;

	private HashMap<Integer, Boolean> imgChangeStatus;

	private HashMap<Integer, Drawable> imgChangeMap;

	AppOrderViewHolder holder = null;

	/**
	 * The list is assigned before initImgChangeStatus runs because that method sizes its map from
	 * getCount. Every position starts out showing the alternate icon.
	 */
	public AppOrderAdapter(Context context, List<AppOrderInfo> appNameList) {
		this.appNameList = appNameList;
		this.context = context;
		initImgChangeStatus(true);
		initImgChangeMap();
	}

	/**
	 * 获得VIEW
	 * 
	 * @param convertView
	 */
	private void getView(View convertView) {

		holder.iconView = (ImageView) convertView.findViewById(R.id.app_icon);
		holder.titleView = (TextView) convertView.findViewById(R.id.app_order_title);
	}

	/**
	 * 初始化需要改变的ICON
	 * 
	 */
	private void initImgChangeMap() {
		imgChangeMap = new HashMap<Integer, Drawable>();
		TypedArray imgs = context.getResources().obtainTypedArray(
				R.array.app_icons_change);

		// Only the first three drawables are read, so only positions 0 to 2 have an alternate
		// icon. The TypedArray is recycled once they are copied out.
		int length = 3;
		for (int i = 0; i < length; i++) {
			imgChangeMap.put(i, imgs.getDrawable(i));
		}
		imgs.recycle();
	}

	public int getCount() {
		return appNameList.size();
	}

	public AppOrderInfo getItem(int position) {
		return appNameList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.galrevan_app_main_listitem_layout, null);
			holder = new AppOrderViewHolder(this);
			getView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (AppOrderViewHolder) convertView.getTag();
		}

		AppOrderInfo orderInfo = appNameList.get(position);
		holder.titleView.setText(orderInfo.getOrderName());

		// A false flag shows the item's own icon, and a true flag shows the alternate icon for
		// that position.
		if (!imgChangeStatus.get(position)) {
			holder.iconView.setImageDrawable(orderInfo.getOrderIcon());
		} else {
			if (imgChangeStatus.get(position)) {
				holder.iconView.setImageDrawable(imgChangeMap.get(position));
			}
		}

		return convertView;
	}

	/**
	 * 初始化ICON变化标识
	 * 
	 * @param isChanged
	 *            -- 是否变化
	 */
	public void initImgChangeStatus(boolean isChanged) {
		// Replaces the whole map, with one entry for each position from 0 to getCount()-1.
		imgChangeStatus = new HashMap<Integer, Boolean>();
		int dataCount = getCount();

		for (int i = 0; i < dataCount; i++) {
			imgChangeStatus.put(i, isChanged);
		}
	}

	/**
	 * 更新ICON变化状态
	 * 
	 * @param position
	 * @param isChanged
	 */
	public void updateImgChangeStatus(int position, boolean isChanged) {
		imgChangeStatus.put(position, isChanged);
		notifyDataSetChanged();
	}
}
