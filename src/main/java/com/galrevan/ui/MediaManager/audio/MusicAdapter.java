/*
 * Backs a music list with a list of ArrayInfo items and two per-position maps: checkBoxStates,
 * held by MediaBaseAdapter, for selection, and arrowStates for whether a row's arrow and operation
 * bar are hidden. addData swaps in a new list and rebuilds both maps before redrawing. getView
 * binds each row through a reused MusicViewHolder and gives every clickable child a
 * MusicItemClickListener that carries the row position. The checked-item queries and the two
 * updateAfterDeleted methods then read or shrink the same list.
 */
package com.galrevan.ui.MediaManager.audio;

import com.galrevan.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrevan.ui.MediaManager.ArrayInfo;
import com.galrevan.ui.MediaManager.PressedText;
import com.galrevan.ui.MediaManager.base.MediaBaseAdapter;
import com.galrevan.ui.MediaManager.base.MediaOperateInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class MusicAdapter extends MediaBaseAdapter {

	private List<ArrayInfo> infoList;
	/**
	 * Holder of the row being bound; getView(int, View, ViewGroup) sets it before the private
	 * getView(View) fills it.
	 */
	private MusicViewHolder viewHolder;
	private Context context;
	/**
	 * Per-position flag: true hides the arrow and operation bar of that row, false shows them.
	 */
	private HashMap<Integer, Boolean> arrowStates;
	MediaOperateInterface moInter;

	public MusicAdapter(Context context, MediaOperateInterface moInter) {
		this.context = context;
		infoList = new ArrayList<ArrayInfo>();
		this.moInter = moInter;
	}

	/**
	 * Formats milliseconds as two-digit minutes and seconds. For example, 125000 gives mm = 2 and
	 * ss = 5, so "02:05", and 754000 gives "12:34". Minutes are not capped, so 100 or more minutes
	 * print with three digits.
	 */
	public static String getDuration(long duration) {
		int mm = (int) ((duration / (1000)) / 60);
		int ss = (int) ((duration / 1000) % 60);
		String duration_new;
		if (mm < 10) {
			if (ss < 10) {
				duration_new = "0" + mm + ":" + "0" + ss;
			} else {
				duration_new = "0" + mm + ":" + ss;
			}
		} else {
			if (ss < 10) {
				duration_new = mm + ":" + "0" + ss;
			} else {
				duration_new = mm + ":" + ss;
			}
		}
		return duration_new;
	}

	/**
	 * 绑定列表项中的各个控件到viewHolder
	 */
	private void getView(View convertView) {
		// Writes into the shared viewHolder field, so the caller must create and assign the holder
		// first.
		viewHolder.checkBox = (CheckBox) convertView
				.findViewById(R.id.media_checkbox);
		viewHolder.titleView = (TextView) convertView
				.findViewById(R.id.title_music);
		viewHolder.artistView = (TextView) convertView
				.findViewById(R.id.artist_music);
		viewHolder.durationView = (TextView) convertView
				.findViewById(R.id.time_music);
		viewHolder.sizeView = (TextView) convertView
				.findViewById(R.id.song_detail);
		viewHolder.albumImage = (ImageView) convertView
				.findViewById(R.id.media_mgr_arrow);
		viewHolder.container = (LinearLayout) convertView
				.findViewById(R.id.media_adapter_operation_layout);
		viewHolder.trackView = (PressedText) convertView
				.findViewById(R.id.song_title);
		viewHolder.moreView = (PressedText) convertView
				.findViewById(R.id.delete_song);
		viewHolder.shareView = (PressedText) convertView
				.findViewById(R.id.share_song);
		viewHolder.sizeView.setVisibility(View.VISIBLE);
	}

	@Override
	public void addData(Object data) {
		// The new list replaces the old one, so both state maps are rebuilt to match its size:
		// nothing is checked and every row starts collapsed.
		infoList = (List<ArrayInfo>) data;
		initCheckBox(false);
		initArrowSrates(true);
		notifyDataSetChanged();
	}

	@Override
	public int getCheckedCount() {
		return getCheckedOptions().size();
	}

	@Override
	public HashMap<Integer, String> getCheckedData() {
		// Maps each checked position to that item's file path.
		HashMap<Integer, String> checkedData = new HashMap<Integer, String>();
		List<Integer> checkedOptions = getCheckedOptions();
		for (Integer id : checkedOptions) {
			checkedData.put(id, ((ArrayInfo) getItem(id))
					.getPath());
		}
		return checkedData;
	}

	/**
	 *将HashMap里面的path取出来
	 *
	 */
	public List<String> getCheckedDataList(HashMap<Integer,String> data){
		List<String>result = new ArrayList<String>();
		// Output order follows the HashMap's key iteration, not the checked order.
		for(Integer id : data.keySet()){
			result.add(data.get(id.intValue()));
		}
		return result;
	}

	@Override
	public List<Integer> getCheckedOptions() {
		List<Integer> result = new ArrayList<Integer>();
		// Scans positions in ascending order, so the result is sorted.
		int length = getCount();
		for (int i = 0; i < length; i++) {
			if (checkBoxStates.get(i)) {
				result.add(i);
			}
		}
		return result;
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
	public Object getShareItem() {
		// Returns the checked item at the lowest position, or null when nothing is checked.
		int count = getCount();
		for (int i = 0; i < count; i++) {
			if (checkBoxStates.get(i)) {
				return getItem(i);
			}
		}
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int index = position;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.music_item, null);
			// New row: inflate, bind children into a fresh holder and store it as the tag, so
			// recycled rows can skip the lookups.
			viewHolder = new MusicViewHolder(this);
			getView(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MusicViewHolder) convertView.getTag();
			}
			// Positions with no stored state keep whatever check mark the recycled view had.
			if (checkBoxStates.get(position) != null) {
				viewHolder.checkBox.setChecked(checkBoxStates.get(position));
			}
			viewHolder.checkBox.setOnClickListener(new MusicItemClickListener(
					this, index));
			// Children are filled by content, not by their ids: the artist view gets the formatted
			// duration and the duration view the size string.
			viewHolder.titleView.setText(infoList.get(index).getName());
			viewHolder.artistView.setText(getDuration(infoList.get(index)
					.getDuration()));
			viewHolder.durationView.setText(infoList.get(index).getSizeStr());//显示大小
			viewHolder.sizeView.setOnClickListener(new MusicItemClickListener(
					this, index));
			viewHolder.trackView.setOnClickListener(new MusicItemClickListener(
					this, index));
			viewHolder.moreView.setOnClickListener(new MusicItemClickListener(
					this, index));
			viewHolder.shareView.setOnClickListener(new MusicItemClickListener(
					this, index));
			if (arrowStates.get(position) != null) {
			if (arrowStates.get(position)) {
				viewHolder.albumImage.setVisibility(View.GONE);
				viewHolder.container.setVisibility(View.GONE);
			} else {
				viewHolder.albumImage.setVisibility(View.VISIBLE);
				viewHolder.container.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	/**
	 * 判断是否有箭头显示
	 */
	public boolean ifHasArrowVisible() {
		// Checks keys 0 to size minus 1 and returns true once any row is expanded, meaning its
		// flag is false.
		int length = arrowStates.size();
		for (int i = 0; i < length; i++) {
			if (!arrowStates.get(i)) {
				return true;
			}
		}
		return false;
	}

	public void initArrowSrates(boolean status) {
		// A fresh map with one entry per current item, every entry set to status.
		arrowStates = new HashMap<Integer, Boolean>();
		int count = getCount();
		for (int i = 0; i < count; i++) {
			arrowStates.put(i, status);
		}
	}

	/**
	 * 刷新数据
	 * 
	 * */
	public void updateAfterDeleted(HashMap<Integer, String> deleteSet) {
		// Items are collected first and removed by object afterwards, because removing by index
		// one at a time would shift every later position.
		Set<Integer> keys = deleteSet.keySet();
		List<ArrayInfo> lists= new ArrayList<ArrayInfo>();
		for (Integer id : keys) {
			lists.add((ArrayInfo) getItem(id));
		}

		for (ArrayInfo delete : lists) {
			infoList.remove(delete);
			}
		notifyDataSetChanged();
	}
	
	/*根据传入的文件路径进行数据的刷新*/
	public void updateAfterDeleted(List<String> filePath) {
		 List<ArrayInfo> listNeedDelete = new ArrayList<ArrayInfo>();
		 // Every item whose path equals one of the given paths is gathered. Removal waits until
		 // after the scan, since changing infoList inside its own for-each loop would break the
		 // iteration.
		 for(String path : filePath){//遍历filePath查找与infoList匹配的删除项
			 for(ArrayInfo info : infoList){
				 if(path.equals(info.getPath())){
					 listNeedDelete.add(info);
				 }
			 }
		 }
		 
		 for(ArrayInfo info : listNeedDelete){
			 infoList.remove(info);
		 }
		notifyDataSetChanged();
	}

	@Override
	public void updateArrow(int position, boolean status) {
		// Only the map changes; the row shows the new state the next time getView binds it.
		arrowStates.put(position, status);
	}

}
