/*
 * Grid adapter for the pictures of one folder. infoList gives the rows, drawableMapHash holds
 * loaded thumbnails keyed by picture id, and pressedStatusList holds a selection flag per row;
 * addAll swaps in new lists and updatePicture or removeItemsImage change thumbnails, each followed
 * by notifyDataSetChanged so getView redraws the visible cells.
 */
package com.galrevan.ui.MediaManager.picture;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galrevan.R;
import com.galrevan.ui.MainFrame.GetScreenInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PictureAdapter extends BaseAdapter {

	Context context;
	public List<PicArrayInfo> infoList;
	public List<String> pressedStatusList;
	/**
	 * Keyed by picture id rather than position, so a thumbnail stays with its picture when the
	 * list order changes.
	 */
	public HashMap<Long, Drawable> drawableMapHash;
	private LayoutInflater inflater;

	public PictureAdapter(Context context) {
		this.context = context;
		infoList = new ArrayList<PicArrayInfo>();
		pressedStatusList = new ArrayList<String>();
		drawableMapHash = new HashMap<Long, Drawable>();
	}

	PictureViewHolder viewHolder = null;

	private void getView(View convertViews) {
		viewHolder.thumbnail = (ImageView) convertViews
				.findViewById(R.id.pic_each_folder_thumbnail);
		viewHolder.selectedMark = (ImageView) convertViews
				.findViewById(R.id.pic_each_folder_listitem_selected);
	}

	public void addAll(
			List<PicArrayInfo> infoList,
			List<String> pressedStatusList) {
		this.pressedStatusList = pressedStatusList;
		this.infoList = infoList;
		notifyDataSetChanged();
	}

	public int getAdapterPicTotalNumbers() {
		// Counts loaded thumbnails, not rows: with 40 pictures and 15 loaded it returns 15.
		return drawableMapHash.size();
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

		View convertViews = null;
		

		if (convertView == null) {
			inflater = LayoutInflater.from(context);
			convertViews = inflater.inflate(
					R.layout.pic_each_folder_gridview_item_layout, null);
			viewHolder = new PictureViewHolder(this);
			getView(convertViews);
			convertViews.setTag(viewHolder);
		} else {
			convertViews = convertView;
			viewHolder = (PictureViewHolder) convertViews.getTag();
		}
		// Each cell is square at a third of the screen width, e.g. 1080 gives 360.
		int width = new GetScreenInfo().getWidth(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width / 3,
				width / 3);
		viewHolder.thumbnail.setLayoutParams(params);

		viewHolder.selectedMark.setLayoutParams(params);

		try {
			// Cells without a loaded thumbnail get the default background, so a recycled view does
			// not keep the previous picture.
			if (drawableMapHash.containsKey(infoList.get(position).getId())) {
				viewHolder.thumbnail
						.setBackgroundDrawable(drawableMapHash.get(infoList.get(position).getId()));
			} else {
				viewHolder.thumbnail.setBackgroundDrawable(context
						.getResources()
						.getDrawable(
								R.drawable.home_music_item_default_background));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// "0" hides the selection mark and any other value shows it; a missing entry throws,
			// is logged, and leaves the mark as the recycled view had it.
			if (pressedStatusList.get(position).equals("0")) {
				viewHolder.selectedMark.setVisibility(INVISIBLE);
			} else {
				viewHolder.selectedMark.setVisibility(VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertViews;
	}

	public void removeItemsImage(int position, long id) {
		// Only the id is used; the cell falls back to the default background on the next redraw.
		drawableMapHash.remove(id);
		
		notifyDataSetChanged();
	}

	public void updateAdapterPressedListStatus(List<String> pressedStatusList) {
		this.pressedStatusList = pressedStatusList;
		notifyDataSetChanged();
	}

	public void updateAdapterPressedStatus(int position, String pressedStatus) {
		this.pressedStatusList.set(position, pressedStatus);
		notifyDataSetChanged();
	}

	public void updatePicture(int posiont,long id, Drawable drawable) {
		
		drawableMapHash.put(id, drawable);
		// The position must be valid in infoList; when it is out of range this throws after the
		// drawable is already stored.
		infoList.get(posiont).setPicReady(true);
		
		notifyDataSetChanged();
	}

	/**
	 * These equal View.INVISIBLE and View.VISIBLE, so setVisibility treats them the same.
	 */
	private static final int INVISIBLE = 4;
	private static final int VISIBLE = 0;
}
