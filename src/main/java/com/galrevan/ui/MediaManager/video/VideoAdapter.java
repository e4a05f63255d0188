/*
 * Shows a list of videos where each row has a thumbnail, name, formatted duration, size text, a
 * checkbox and a strip of play, share and delete actions. Two maps keyed by row position hold
 * checkbox and strip state; addData rebuilds both maps whenever it swaps in a new list, and
 * getView reads them when it binds each row. Thumbnails are cached in videoIcon, keyed by the
 * ArrayInfo object. updateVideoIcons fills that cache and then posts message 0 to handler, while
 * updateVideoIcons(int) hands the work to a VideoIconLoader thread. Row controls report clicks
 * through ItemClickListener with their position, and the two updateAfterDeleted methods drop
 * entries by position or by path.
 */
package com.galrevan.ui.MediaManager.video;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrevan.R;
import com.galrevan.ui.MediaManager.ArrayInfo;
import com.galrevan.ui.MediaManager.PressedText;
import com.galrevan.ui.MediaManager.base.MediaBaseAdapter;
import com.galrevan.ui.MediaManager.base.MediaOperateInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VideoAdapter extends MediaBaseAdapter {

	private VideoManagerActivity context;
	List<ArrayInfo> infoList;
	/**
	 * Checkbox state per row position, filled for positions 0..getCount()-1 by initCheckBox.
	 */
	private HashMap<Integer, Boolean> checkBoxStates;
	private ViewHolder viewHolder;
	/**
	 * Per-position flag where true means the row's action strip and arrow are hidden, and false
	 * means they are shown.
	 */
	private HashMap<Integer, Boolean> arrowStates;
	// 保存video的缩略图
	private ArrayList<Object> iconList;

	MediaOperateInterface moInter;
	// 记录已经加载的视频图标
	HashMap<ArrayInfo, Object> videoIcon;

	public VideoAdapter(VideoManagerActivity videoManagerActivity,
			MediaOperateInterface mediaOperate) {
		this.context = videoManagerActivity;
		this.infoList = new ArrayList<ArrayInfo>();
		this.moInter = mediaOperate;
		iconList = new ArrayList<Object>();
		videoIcon = new HashMap<ArrayInfo, Object>();
	}

	/**
	 * 获取视频时长
	 */
	private String getDuration(long duration) {
		// Splits milliseconds into minutes and seconds, zero-padding each below 10: 125000 gives 2
		// and 5, so "02:05"; 754000 gives "12:34". Minutes are not wrapped into hours, so 3700000
		// gives "61:40".
		int mins = (int) (duration / 1000l / 60);
		int seconde = (int) (duration / 1000l % 60);
		String str = "";
		if (mins < 10) {
			if (seconde < 10) {
				str = "0" + mins + ":0" + seconde;
			} else {
				str = "0" + mins + ":" + seconde;
			}
		} else {
			if (seconde < 10) {
				str = mins + ":" + "0" + seconde;
			} else {
				str = mins + ":" + seconde;
			}
		}
		return str;
	}

	/**
	 * 初始化
	 */
	private void initViewHolder(View v) {
		// Writes into the shared viewHolder field, so it must run just after getView assigns a new
		// ViewHolder to it.
		viewHolder.checkBox = (CheckBox) v.findViewById(R.id.video_listview_ceckboxLayout_checkbox);
		viewHolder.thumbnail = (ImageView) v.findViewById(R.id.video_thumbnail);
		viewHolder.nameText = (TextView) v.findViewById(R.id.video_name);
		viewHolder.durationText = (TextView) v.findViewById(R.id.video_duration);
		viewHolder.dateText = (TextView) v.findViewById(R.id.video_date);
		viewHolder.sizeText = (TextView) v.findViewById(R.id.video_detail);
		viewHolder.arrowImage = (ImageView) v.findViewById(R.id.media_mgr_arrow);
		viewHolder.arrowLayout = (LinearLayout) v
				.findViewById(R.id.media_adapter_operation_layout);
		viewHolder.playText = (PressedText) v.findViewById(R.id.video_mgr_operation);
		viewHolder.shareText = (PressedText) v.findViewById(R.id.video_share);
		viewHolder.deleteText = (PressedText) v.findViewById(R.id.video_delete);
		viewHolder.playText.setVisibility(View.VISIBLE);
	}

	/**
	 * 对数据进行初始化(初始化所有数据为null)
	 */
	private void initIconList() {
		// Adds one null slot per entry so that updateIcon's set(id, ...) has an index to replace.
		int videoSize = infoList.size();
		for (int i = 0; i < videoSize; i++) {
			iconList.add(null);
		}
	}

	/**
	 * 更新视频图标
	 * @param drawable
	 * @param id
	 */
	private void updateIcon(Drawable drawable, int id) {
		// Only positions that already have a slot are written; a null drawable is swapped for the
		// default video icon.
		if (iconList.size() > id) {
			try {
				if (drawable != null) {
					iconList.set(id, drawable);
				}else{
					iconList.set(id, context.getResources().getDrawable(
							R.drawable.default_video_icon));
				}
				notifyDataSetChanged();
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 添加新的数据源
	 */
	@Override
	public void addData(Object list) {
		// The list is kept after a cast, not copied. It is assigned before the two init calls
		// because they size their maps with getCount().
		this.infoList = (List<ArrayInfo>) list;
		initCheckBox(false);
		// Passing true hides every row's action strip after a reload.
		initArrowSrates(true);
		notifyDataSetChanged();
	}

	/**
	 * 返回已选中的复选框的数量
	 */
	@Override
	public int getCheckedCount() {
		return getCheckedOptions().size();
	}

	/**
	 * 返回所有被选中的项的信息
	 */
	@Override
	public HashMap<Integer, String> getCheckedData() {
		// Maps each checked position to its file path.
		HashMap<Integer, String> data = new HashMap<Integer, String>();
		List<Integer> positions = getCheckedOptions();
		for (Integer id : positions) {
			ArrayInfo arrayInfo = (ArrayInfo) this.getItem(id);
			data.put(id, arrayInfo.getPath());
		}
		return data;
	}
	
	/**
	 * 返回所有被选中的项的信息路径
	 */
	public List<String> getCheckedDataList(HashMap<Integer, String> data) {
		// Values come out in HashMap iteration order, which need not match row order.
		List<String> values = new ArrayList<String>();
		for(Map.Entry<Integer, String> map : data.entrySet()){
			values.add(map.getValue());
		}
		return values;
	}

	/**
	 * 返回所有已选中的复选框所在位置
	 */
	@Override
	public List<Integer> getCheckedOptions() {
		List<Integer> positions = new ArrayList<Integer>();
		int imageCount = this.getCount();
		// Scans positions in ascending order, so the result is sorted.
		for (int i = 0; i < imageCount; i++) {
			if (checkBoxStates.get(i) == true) {
				positions.add(i);
			}
		}
		return positions;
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

	/**
	 * 返回第一个被选中的项
	 */
	@Override
	public Object getShareItem() {
		int size = this.getCount();
		Object obj = null;
		// Returns the lowest checked position's item, or null when nothing is checked.
		for (int i = 0; i < size; i++) {
			if (checkBoxStates.get(i)) {
				obj = getItem(i);
				break;
			}
		}
		return obj;
	}

	/**
	 * 加载视频图标
	 */
	public List<Drawable> getVideoIcon() {
		// Loads a 60x60 drawable for every entry on the calling thread and does not touch the
		// videoIcon cache.
		List<Drawable> drawables = new ArrayList<Drawable>();
		int size = this.getCount();
		for (int i = 0; i < size; i++) {
			ArrayInfo arrayInfo = infoList.get(i);
			String pathString = arrayInfo.getAlbumImagePath();
			Drawable drawable = arrayInfo.getImage(pathString, 60, 60);
			drawables.add(i, drawable);
		}
		return drawables;
	}

	/**
	 * 返回图标
	 */
	public HashMap<ArrayInfo, Object> getVideoIcons() {
		return videoIcon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Standard row recycling: a new row is inflated and tagged with its holder, and a recycled
		// row reuses the holder from its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.media_list, null);
			viewHolder = new ViewHolder(this);
			initViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The check state is set only when the map has an entry for this position.
		if (checkBoxStates.get(position) != null) {
			viewHolder.checkBox.setChecked(checkBoxStates.get(position));
		}
		// Listeners are created again on every bind because a recycled row may now stand for a
		// different position.
		viewHolder.checkBox.setOnClickListener(new ItemClickListener(this,
				position));
		ArrayInfo arrayInfo = infoList.get(position);
		
		
		// If no thumbnail has been cached for this entry yet, the default background is shown.
		Drawable drawable = (Drawable) videoIcon.get(arrayInfo);
		if (drawable != null) {
			viewHolder.thumbnail.setBackgroundDrawable(drawable);
		} else {
			//显示默认的图标信息
			viewHolder.thumbnail.setBackgroundDrawable(context.getResources().
					getDrawable(R.drawable.default_video_icon_bg));
		}
		viewHolder.nameText.setText(arrayInfo.getName());
		viewHolder.durationText.setText(getDuration(arrayInfo.getDuration()));
		// The dateText view shows the size string, not a date.
		viewHolder.dateText.setText(arrayInfo.getSizeStr());
		viewHolder.sizeText.setOnClickListener(new ItemClickListener(this,
				position));
		viewHolder.playText.setOnClickListener(new ItemClickListener(this,
				position));
		viewHolder.shareText.setOnClickListener(new ItemClickListener(this,
				position));
		viewHolder.deleteText.setOnClickListener(new ItemClickListener(this,
				position));

		// true hides both the arrow and the action layout, false shows both, and a missing entry
		// leaves the recycled row's visibility unchanged.
		if (arrowStates.get(position) != null) {
			if (arrowStates.get(position) == true) {
				viewHolder.arrowImage.setVisibility(View.GONE);
				viewHolder.arrowLayout.setVisibility(View.GONE);
			} else {
				viewHolder.arrowImage.setVisibility(View.VISIBLE);
				viewHolder.arrowLayout.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	/**
	 * 是否还有弹出的操作列表
	 */
	public boolean ifHasArrowVisible() {
		boolean flag = false;
		// Returns true as soon as any position has false, meaning its action strip is open.
		int count = arrowStates.size();
		for (int i = 0; i < count; i++) {
			if (arrowStates.get(i) == false) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * 是否还有被选中的checkbox
	 */
	@Override
	public boolean ifHasCheckBoxChecked() {
		// Checks positions 0..size-1 of the state map and stops at the first checked one.
		boolean hasCheckBoxisChecked = false;
		int count = checkBoxStates.size();
		for (int i = 0; i < count; i++) {
			if (checkBoxStates.get(i) == true) {
				hasCheckBoxisChecked = true;
				break;
			}
		}
		return hasCheckBoxisChecked;
	}

	/**
	 * 将箭头的状态初始化为state
	 */
	public void initArrowSrates(boolean state) {
		arrowStates = new HashMap<Integer, Boolean>();
		int imageCount = getCount();
		for (int i = 0; i < imageCount; i++) {
			arrowStates.put(i, state);
		}
	}

	/**
	 * 将所有的checkbox初始化为flag状态
	 * 
	 * @param flag
	 */
	@Override
	public void initCheckBox(boolean flag) {
		checkBoxStates = new HashMap<Integer, Boolean>();
		int imageCount = this.getCount();
		for (int i = 0; i < imageCount; i++) {
			checkBoxStates.put(i, flag);
		}
	}

	/**
	 * 是否所有的复选框都已经被选中
	 */
	@Override
	public boolean isAllChecked() {
		// An empty list counts as all checked, because the loop never runs.
		boolean flag = true;
		int imagecount = this.getCount();
		for (int i = 0; i < imagecount; i++) {
			if (checkBoxStates.get(i) == false) {
				flag = false;
				break;
			}
		}
		return flag;
	}
	
	public void update(int position, int what, Object data) {
		// Only code 0, an icon update for that position, is handled; other codes are ignored.
		switch (what) {
		case 0:
			updateIcon((Drawable)data, position);
			break;

		default:
			break;
		}
	}

	/**
	 * 从列表中删除数据
	 * @param positions 需要删除的列表位置
	 */
	public void updateAfterDeleted(HashMap<Integer, String> positions) {
		Set<Integer> contents = positions.keySet();
		// Entries are gathered first and removed afterwards, because removing by index would shift
		// the positions of later entries.
		List<ArrayInfo> deletes = new ArrayList<ArrayInfo>();
		for(Integer position:contents){
			deletes.add((ArrayInfo)getItem(position.intValue()));
		}
		for(ArrayInfo videoDeleted:deletes){
			infoList.remove(videoDeleted);
		}
		for(Integer position:contents){
			iconList.remove(position);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * 从列表中删除数据
	 * @param positions	需要删除的列表路径
	 */
	public void updateAfterDeleted(List<String> positions) {
		// Matches entries by path, then removes them after the loop, since removing from infoList
		// inside the for-each over it would break that iteration.
		List<ArrayInfo> deletes = new ArrayList<ArrayInfo>();
		for(String position:positions){
			for(ArrayInfo arrayInfo:infoList ){
				if(position.equals(arrayInfo.getPath())){
					deletes.add(arrayInfo);
				}
			}
		}
		for(ArrayInfo videoDeleted:deletes){
			infoList.remove(videoDeleted);
		}
		notifyDataSetChanged();
	}

	/**
	 * 更新箭头的状态
	 * 
	 * @param position
	 *            视频的postion数据
	 * @param arrowState
	 *            是否显示箭头
	 */
	@Override
	public void updateArrow(int position, boolean arrowState) {
		// Does not call notifyDataSetChanged, so the change appears on the next redraw.
		arrowStates.put(position, arrowState);
	}

	/**
	 * 更新checkbox的状态
	 * 
	 * @param position
	 *            复选框所在位置
	 * @param checkState
	 *            复选框的状态
	 */
	@Override
	public void updateCheckBox(int position, boolean checkState) {
		checkBoxStates.put(position, checkState);
		notifyDataSetChanged();
	}

	/**
	 * 更新视频图标
	 */
	public void updateVideoIcons() {
		// Loads every thumbnail on the calling thread and caches it under its ArrayInfo, then
		// posts message 0 instead of calling notifyDataSetChanged directly.
		Drawable drawable = null;
		int size = this.getCount();
		for (int i = 0; i < size; i++) {
			ArrayInfo arrayInfo = infoList.get(i);
			drawable = arrayInfo.getImage(arrayInfo.getAlbumImagePath(), 60, 60);
			videoIcon.put(arrayInfo, drawable);
		}
		// 发送实时刷新消息
		handler.sendEmptyMessage(0);
	}
	public void updateVideoIcons(int id) {
		// Starts a VideoIconLoader thread for this position, so it does not block the caller.
		new VideoIconLoader(this, id).start();
	}

	// 刷新显示
	Handler handler = new AdapterRefreshHandler(this);
}
