/*
 * List adapter for the device-info screen, where each row is a map of values. Rows are built by
 * getView: position 0 is a CPU row with one progress bar, position 1 is a storage row with RAM,
 * ROM, inner SD and SD card bars, and every other row shows plain info text. Bar values and their
 * captions are not stored in the row maps. They come from the shared progressContent and
 * progressTitle maps, which callers fill before calling notifyDataSetChanged. Recycled row views
 * keep their widgets in a SystemViewHolder stored as the view tag.
 */
package com.galrevan.ui.DeviceInfo;

import com.galrevan.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class SystemDetectAdapter extends BaseAdapter{

	/**
	 * Row maps read by getView under the keys "system_image" (an Integer drawable id),
	 * "systemInfo" and "systemInfoTitle".
	 */
	ArrayList<HashMap<String, Object>> listData;
	Context context;
	HashMap<String, Object> map = new HashMap<String, Object>();
	/**
	 * Caption texts keyed "cpuRate", "ramInfo", "romInfo", "innerSdInfo" and "sdInfo"; getView
	 * reads them for rows 0 and 1.
	 */
	HashMap<String, Object> progressTitle = new HashMap<String, Object>();
	/**
	 * Integer bar values: "proOneContent" feeds the CPU bar, and "proTwoContent" to
	 * "proFiveContent" feed the RAM, ROM, inner SD and SD card bars.
	 */
	HashMap<String, Object> progressContent = new HashMap<String, Object>();
	/**
	 * Holder of the row currently being bound. Every getView call reassigns it, and the private
	 * getView(View) overload writes into it.
	 */
	SystemViewHolder viewHolder = null;
	ImageAdjust imageAdjust;
	
	/**
	 * A null list is replaced by an empty one. A non-null list is kept as the same object, so rows
	 * the caller adds to it later are shown too.
	 */
	public SystemDetectAdapter(Context cont, ArrayList<HashMap<String, Object>> data) {
		if (data!=null) {
			listData=data;
		}else {
			listData = new ArrayList<HashMap<String,Object>>();
		}
		
		context = cont;
		imageAdjust = new ImageAdjust();
	}

	/**
	 * Null items are ignored. No refresh is sent, so the caller must call notifyDataSetChanged
	 * afterwards.
	 */
	public void addItem(HashMap<String, Object> item){
		if (item!=null) {
			listData.add(item);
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
		View view = null;
		// A new view is inflated and given a fresh holder filled by the private overload. A
		// recycled view gets its holder back from the tag.
		if(convertView == null){
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.system_detect_list_item, null);
			viewHolder = new SystemViewHolder(this);
			getView(view);
			view.setTag(viewHolder);
		}else {
			view = convertView;
			viewHolder = (SystemViewHolder)view.getTag();
		}
		
		imageAdjust.setImageSize(context, viewHolder.iconImage);
		// The row must hold an Integer under "system_image"; if the key is missing, unboxing null
		// throws a NullPointerException.
		viewHolder.iconImage.setBackgroundResource((Integer)listData.get(position).get("system_image"));
		if (position == 0) {
			viewHolder.cpuLayout.setVisibility(View.VISIBLE);
			viewHolder.infoText.setVisibility(View.VISIBLE);
			viewHolder.ramLayout.setVisibility(View.GONE);
			viewHolder.romLayout.setVisibility(View.GONE);
			viewHolder.innerSdLayout.setVisibility(View.GONE);
			viewHolder.sdCardLayout.setVisibility(View.GONE);
			// A bar is updated only when its value is present. Otherwise it keeps whatever it last
			// showed, which can be a value from another binding of this recycled view.
			if (progressContent.get("proOneContent") != null) {
				int cpuProgress = (Integer)progressContent.get("proOneContent");
				viewHolder.cpuProgress.setProgress(cpuProgress);
				viewHolder.cpuProgress.setUsedRateText(cpuProgress);
			}
			String cpuRate = (String)progressTitle.get("cpuRate");
			if (cpuRate != null) {
				viewHolder.cpuRateText.setText(cpuRate);
			}
		} else if(position == 1){
			// Row 1 hides the CPU bar and the info text and shows all four storage bars.
			viewHolder.cpuLayout.setVisibility(View.GONE);
			viewHolder.infoText.setVisibility(View.GONE);
			viewHolder.ramLayout.setVisibility(View.VISIBLE);
			viewHolder.romLayout.setVisibility(View.VISIBLE);
			viewHolder.innerSdLayout.setVisibility(View.VISIBLE);
			viewHolder.sdCardLayout.setVisibility(View.VISIBLE);
			if (progressContent.get("proTwoContent") != null) {
				int ramProgress = (Integer)progressContent.get("proTwoContent");
				viewHolder.ramProgress.setProgress(ramProgress);
				viewHolder.ramProgress.setNoSdText(ramProgress);
			}
			if (progressContent.get("proThreeContent") != null) {
				int romProgress = (Integer)progressContent.get("proThreeContent");
				viewHolder.romProgress.setProgress(romProgress);
				viewHolder.romProgress.setNoSdText(romProgress);
			}
			if (progressContent.get("proFourContent") != null) {
				int proFourProgress = (Integer)progressContent.get("proFourContent");
				viewHolder.innerSdProgress.setProgress(proFourProgress);
				viewHolder.innerSdProgress.setNoSdText(proFourProgress);
			}
			if (progressContent.get("proFiveContent") != null) {
				int proFiveProgress = (Integer)progressContent.get("proFiveContent");
				viewHolder.sdCardProgress.setProgress(proFiveProgress);
				viewHolder.sdCardProgress.setNoSdText(proFiveProgress);
			}
			
			// Unlike the bars, these captions are set even when null, and a TextView shows null as
			// empty text.
			String ramInfo = (String)progressTitle.get("ramInfo");
			viewHolder.ramInfoText.setText(ramInfo);
			String romInfo = (String)progressTitle.get("romInfo");
			viewHolder.romInfoText.setText(romInfo);
			String innerSdInfo = (String)progressTitle.get("innerSdInfo");
			viewHolder.innerSdInfoText.setText(innerSdInfo);
			String sdInfo = (String)progressTitle.get("sdInfo");
			viewHolder.sdInfoText.setText(sdInfo);
		} else {
			// All other rows hide every bar and show only the icon, title and info text.
			viewHolder.cpuLayout.setVisibility(View.GONE);
			viewHolder.infoText.setVisibility(View.VISIBLE);
			viewHolder.ramLayout.setVisibility(View.GONE);
			viewHolder.romLayout.setVisibility(View.GONE);
			viewHolder.innerSdLayout.setVisibility(View.GONE);
			viewHolder.sdCardLayout.setVisibility(View.GONE);
		}
		// Info and title are bound for every position, including row 1 where the info text is
		// hidden.
		viewHolder.infoText.setText((String)listData.get(position).get("systemInfo"));
		viewHolder.titleText.setText((String)listData.get(position).get("systemInfoTitle"));
		return view;
	}
	/**
	 * Looks up every child widget of a newly inflated row and stores it in viewHolder. It must run
	 * after viewHolder has been assigned.
	 */
	private void getView(View view) {
		viewHolder.iconImage = (ImageView)view.findViewById(R.id.icon_image);
		viewHolder.infoText = (TextView)view.findViewById(R.id.system_info);
		viewHolder.titleText = (TextView)view.findViewById(R.id.system_title);
		
		viewHolder.cpuLayout = (LinearLayout)view.findViewById(R.id.cpu_progress_layout);
		viewHolder.ramLayout = (LinearLayout)view.findViewById(R.id.ram_progress_layout);
		viewHolder.romLayout = (LinearLayout)view.findViewById(R.id.rom_progress_layout);
		viewHolder.innerSdLayout = (LinearLayout)view.findViewById(R.id.innersd_progress_layout);
		viewHolder.sdCardLayout = (LinearLayout)view.findViewById(R.id.sdcard_progress_layout);
		
		viewHolder.cpuProgress = (MyProgressBar)view.findViewById(R.id.cpu_progress_bar);
		viewHolder.ramProgress = (MyProgressBar)view.findViewById(R.id.ram_progress_bar);
		viewHolder.romProgress = (MyProgressBar)view.findViewById(R.id.rom_progress_bar);
		viewHolder.innerSdProgress = (MyProgressBar)view.findViewById(R.id.innersd_progress_bar);
		viewHolder.sdCardProgress = (MyProgressBar)view.findViewById(R.id.sdcard_progress_bar);
		
		viewHolder.cpuRateText = (TextView)view.findViewById(R.id.cpu_used_rate);
		viewHolder.ramInfoText = (TextView)view.findViewById(R.id.ram_rate_info);
		viewHolder.romInfoText = (TextView)view.findViewById(R.id.rom_rate_info);
		viewHolder.innerSdInfoText = (TextView)view.findViewById(R.id.innersd_rate_info);
		viewHolder.sdInfoText = (TextView)view.findViewById(R.id.sdcard_rate_info);
	}

	/** 动态移除一条数据，并通知刷新数据
	 * @param position
	 */
	public void removeItem(int position){
		// An index outside the list throws from get before anything is removed. A null row is left
		// in place and no refresh is sent.
		if (listData.get(position)!=null) {
			listData.remove(position);
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Puts the row map at this position into the adapter's own map under "systemInfo" and
	 * refreshes. listData itself is left unchanged, and getView does not read map.
	 */
	public void updateItem(int position){
		HashMap<String, Object> item = listData.get(position);
		map.put("systemInfo", item);
		this.notifyDataSetChanged();
	}
}
