/*
 * Backs the video list with the video entries and a parallel list of 0/1 checked statuses indexed
 * by position. It renders each row's name, duration, size and check box, and offers bulk check and
 * uncheck. Every status change calls notifyDataSetChanged so visible rows redraw.
 */
package com.galrevan.ui.Transfer.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galrevan.R;
import com.galrevan.ui.MediaManager.ArrayInfo;

import java.util.ArrayList;

public class VideoTransferAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ArrayInfo> infoList;
	/**
	 * Entry i holds position i's status: 0 is unchecked and any other value shows checked. Entries
	 * are created only by addAll, so the setters need it to have run for the position.
	 */
	public ArrayList<Integer> checkedStatusList;
	/**
	 * Holds the holder of the row currently being bound. The private getView overload fills it.
	 */
	private VideoViewHolder viewHolder;

	public VideoTransferAdapter(Context c) {
		context = c;
		infoList = new ArrayList<ArrayInfo>();
		checkedStatusList = new ArrayList<Integer>();
	}

	/**
	 * Formats milliseconds as minutes and seconds, zero-padding each value below 10. For example,
	 * 125000 ms gives minute 2 and second 5, so "02:05". Minutes are not capped, so 4000000 ms
	 * gives "66:40".
	 */
	private String getDuration(long duration) {
		int minute=(int)(duration/1000/60);
		int second=(int)((duration/1000)%60);
		if(minute<10){
			if(second<10){
				return "0"+minute+":0"+second;
			}
			else
				return "0"+minute+":"+second;
		}
		else {
			if(second<10){
				return minute+":"+"0"+second;
			}
			else
				return minute+":"+second;
		}
	}

	 private void getView(View convertView) {
		viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.setupwizard_done);
		viewHolder.nameText = (TextView) convertView.findViewById(R.id.channel_list_title);
		viewHolder.durationText = (TextView) convertView.findViewById(R.id.channel_list_seen);
		viewHolder.sizeText = (TextView) convertView.findViewById(R.id.channel_list_comment);
	}

	/**
	 * Keeps the given list itself, not a copy, and appends one unchecked status per entry.
	 */
	public void addAll(ArrayList<ArrayInfo> infoList) {
		this.infoList = infoList;
		for (int i = 0; i < this.infoList.size(); i++) {
			checkedStatusList.add(0);
		}
		notifyDataSetChanged();
	}

	public ArrayList<ArrayInfo> getAll() {
		return infoList;
	}

	/**
	 * Builds a fresh list of every entry's path in display order. The local name shadows the
	 * field, hence the this prefix.
	 */
	public ArrayList<String> getAllPathList() {
		ArrayList<String> infoList = new ArrayList<String>();
		for (int i = 0; i < this.infoList.size(); i++) {
			infoList.add(this.infoList.get(i).getPath());
		}
		return infoList;
	}

	public int getCheckedStatus(int position) {
		return checkedStatusList.get(position);
	}

	@Override
	public int getCount() {
		return infoList.size();
	}

	@Override
	public Object getItem(int position) {
		return infoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated, its child views are looked up once, and the holder is stored as
		// the tag. Recycled rows get their holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.transfer_video_item, null);
			viewHolder = new VideoViewHolder(this);
			getView(convertView);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (VideoViewHolder) convertView.getTag();
		}

		ArrayInfo info = infoList.get(position);
		viewHolder.nameText.setText(info.getName());
		viewHolder.durationText.setText(getDuration(info.getDuration()));
		viewHolder.sizeText.setText(info.getSizeStr());
		if (checkedStatusList.get(position) == 0) {
			viewHolder.checkBox.setChecked(false);
		} else {
			viewHolder.checkBox.setChecked(true);
		}
		return convertView;
	}

	public void setALLCheckedStatus() {
		for (int i = 0; i < infoList.size(); i++) {
			checkedStatusList.set(i, 1);
		}
		notifyDataSetChanged();
	}

	public void setALLUnCheckedStatus() {
		for (int i = 0; i < infoList.size(); i++) {
			checkedStatusList.set(i, 0);
		}
		notifyDataSetChanged();
	}

	public void setCheckedStatus(int position, int status) {
		checkedStatusList.set(position, status);
		notifyDataSetChanged();
	}
}
