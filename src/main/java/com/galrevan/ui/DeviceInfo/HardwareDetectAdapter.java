/*
 * Backs a list of hardware rows. Each row is a map holding an icon resource under "prohard_image",
 * a title under "prohardInfo" and a number under "progressBar". getView binds those values into a
 * recycled row and picks the progress bar's text method by row position, so the order in which the
 * caller builds the rows matters. addItem, updateItem and removeAll change the list, then call
 * notifyDataSetChanged to redraw.
 */
package com.galrevan.ui.DeviceInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrevan.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HardwareDetectAdapter extends BaseAdapter {
	private Context context;
	ArrayList<HashMap<String, Object>> listData;
	HashMap<String, Object> map = new HashMap<String, Object>();

	/**
	 * The caller's list itself is stored, so later changes to it show in the adapter; a null list
	 * gives an empty one.
	 */
	public HardwareDetectAdapter(Context context, ArrayList<HashMap<String, Object>> infoDatas) {
		if (infoDatas != null)
			this.listData = infoDatas;
		else
			listData = new ArrayList<HashMap<String, Object>>();
		this.context = context;
	}

	public void addItem(HashMap<String, Object> map) {
		if (null != map) {
			listData.add(map);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HardwareViewHolder holder;
		// A row is inflated only when no recycled view is passed in, and its child views are
		// cached in the tag so recycled rows skip findViewById.
		if (convertView == null) {
			holder = new HardwareViewHolder(this);
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.hardware_detect_listitem, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.hardware_item_icon);
			holder.title = (TextView) convertView.findViewById(R.id.hardware_item_title);
			holder.progressBar = (MyProgressBar) convertView.findViewById(R.id.hardware_progressBar);
			convertView.setTag(holder);
		} else {
			holder = (HardwareViewHolder) convertView.getTag();
		}
		// The icon value must be an Integer resource id, while the progress value may be any
		// object whose toString parses as an int, such as 42 or "42".
		holder.icon.setBackgroundResource((Integer) listData.get(position).get("prohard_image"));
		ImageAdjust imgAdj = new ImageAdjust();
		imgAdj.setImageSize(context, holder.icon);
		
		String item = (String) listData.get(position).get("prohardInfo");
		
		holder.title.setText(item);
		holder.progressBar.setProgress(Integer.parseInt(listData.get(position).get("progressBar").toString()));
		
		// Positions 0, 3 and 4 get their own text methods. Row 3 compares its title with the
		// no-sdcard string to choose between two methods, and every other position uses
		// setNoSdText.
		if (position == 0) {
			holder.progressBar.setUsedRateText(Integer.parseInt(listData.get(position).get("progressBar").toString()));
		} 
		else if (position == 3) {
			if (item.equals(context.getString(R.string.main_exist_no_sdcard))) {
				holder.progressBar.setPercentageText(Integer.parseInt(listData.get(position).get("progressBar").toString()));
			} else {
				holder.progressBar.setNoSdText(Integer.parseInt(listData.get(position).get("progressBar").toString()));
			}
		} else if (position == 4) {
			holder.progressBar.setBetteryText(Integer.parseInt(listData.get(position).get("progressBar").toString()));
		} else {
			holder.progressBar.setNoSdText(Integer.parseInt(listData.get(position).get("progressBar").toString()));
		}
		holder.progressBar.setVisibility(View.VISIBLE);
		convertView.invalidate();
		return convertView;
	}

	public void removeAll() {
		// Removing the list from itself empties it.
		listData.removeAll(listData);
		notifyDataSetChanged();
	}

	/**
	 * Row 1 takes only the new progress value and keeps its title, while other rows take both. A
	 * bad position is caught and printed, and the list is still redrawn.
	 */
	public void updateItem(int position, int progressBar, String memText) {
		try {
			if (position == 1) {
				listData.get(position).put("progressBar", progressBar);
			} else {
				listData.get(position).put("progressBar", progressBar);
				listData.get(position).put("prohardInfo", memText);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		notifyDataSetChanged();
	}

}
