/*
 * Feeds a GridView of icon tiles whose icons and labels come from one of four fixed sets chosen by
 * the grid type. getView recycles item views through a GridViewHolder kept in the view tag and
 * sets each tile's icon, label, padding and sizes. When the count stored in updateArry for a
 * position is nonzero, that tile shows the count as an animated badge with an animated overlay.
 * updateAppManageAddition changes one count and makes the grid rebind its views.
 */
package com.galrevan.ui.MainFrame;

import com.galrevan.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

public class MainGridviewAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private int[] icons;
	public String[] options;
	/**
	 * Per-position counts, filled with 0 for every position at construction so that the unboxing
	 * in getView never meets a missing key.
	 */
	private HashMap<Integer, Integer> updateArry;
	private GridViewHolder viewHolder;
	private AnimationDistance topBottom;
	/**
	 * Position of the app-manager tile returned by getAppManagerPosition: 3 by default and 5 for
	 * grid type 1000.
	 */
	private int appManager;
	private SetImageView setImageView;
	private static final int DEFAULT_APPMANAGER_POSITION=3;
	private static final int CN_APPMANAGER_POSITION=5;
	public Animation[] animations;
	
	/**
	 * gridType 1000, 1001 and 1002 choose the first three sets, and any other value chooses the
	 * fourth. Each set's string array must not be longer than its icon list, because getCount
	 * counts the labels while getView indexes the icons by the same position.
	 */
	public MainGridviewAdapter(Context c, int gridType) {
		this.context = c;
		appManager=DEFAULT_APPMANAGER_POSITION;
		
		if (gridType==1000) {
			initGridOne();
		}else if (gridType==1001) {
			initGridTwo();
		}else if (gridType==1002) {
			initGridThree();
		}else {
			initGridFour();
		}
		
		// Built after the init call because options must already be set to size the count map.
		updateArry = initUpdateArray(options.length);
		viewHolder = new GridViewHolder(this);
		topBottom = new AnimationDistance();
		setImageView = new SetImageView();
		animations = null;
	}
	
	private void initGridOne() {
		int[] icon_list={R.drawable.main_frame_app_mnstore, R.drawable.main_frame_more_app, R.drawable.main_frame_connection, R.drawable.main_frame_ope,
		                 R.drawable.main_frame_remotemanager, R.drawable.main_frame_app_upload,
		                 R.drawable.main_frame_photo, R.drawable.main_frame_audio};
		
		String[] string_list = context.getResources().getStringArray(R.array.grid_view_one_item_text);
		icons=icon_list;
		options=string_list;
		appManager=CN_APPMANAGER_POSITION;
	}
	
	private void initGridTwo() {
		int[] icon_list={R.drawable.main_frame_video, R.drawable.main_frame_communication, R.drawable.main_frame_sharefile, R.drawable.main_frame_more};
		
		String[] string_list = context.getResources().getStringArray(R.array.grid_view_two_item_text);
		icons=icon_list;
		options=string_list;
	}
	
	private void initGridThree() {
		int[] icon_list={R.drawable.main_frame_connection, R.drawable.main_frame_ope, R.drawable.main_frame_remotemanager, R.drawable.main_frame_app_upload,
				 R.drawable.main_frame_photo, R.drawable.main_frame_audio, R.drawable.main_frame_video, R.drawable.main_frame_communication};
		
		String[] string_list = context.getResources().getStringArray(R.array.grid_view_three_item_text);
		icons=icon_list;
		options=string_list;
	}
	
	private void initGridFour() {
		int[] icon_list={R.drawable.main_frame_sharefile};
		
		String[] string_list = context.getResources().getStringArray(R.array.grid_view_four_item_text);
		icons=icon_list;
		options=string_list;
	}
	
	private HashMap<Integer, Integer> initUpdateArray(int size) {
		HashMap<Integer, Integer> hMap = new HashMap<Integer, Integer>();
		for (int i = 0; i < size; i++) {
			hMap.put(i, 0);
		}
		return hMap;
	}

	@Override
	public int getCount() {
		return options.length;
	}

	public int getAppManagerPosition(){
		return appManager;
	}
	/**
	 * Returns the tile's icon resource id, boxed.
	 */
	@Override
	public Object getItem(int position) {
		return icons[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view gets a fresh holder, which getView(View) fills before it is stored as the
		// tag; a recycled view reuses the holder from its tag.
		if (convertView == null) {
			inflater = LayoutInflater.from(this.context);
			convertView = inflater.inflate(R.layout.gridview_item, null);
			viewHolder = new GridViewHolder(this);
			getView(convertView);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GridViewHolder) convertView.getTag();
		}

		viewHolder.image.setImageResource(icons[position]);
		viewHolder.image.setPadding(0, topBottom.paddingTopAndBottom(context), 0, 0);
		setImageView.setMainFrameImageSize(context, viewHolder.image);
		viewHolder.titleView.setText(options[position]);
		viewHolder.titleView.setPadding(0, 0, 0, topBottom.paddingTopAndBottom(context));
		setImageView.setMainFrameTextSize(context, viewHolder.titleView);

		// A count of 0 hides the badge and overlay and clears their animations, so a recycled view
		// does not keep another tile's badge.
		int number = updateArry.get(position);
		if (number != 0) {
			viewHolder.descView.startAnimation(SetAnimation.setAlphaVisiable());
			viewHolder.descView.setVisibility(View.VISIBLE);
			viewHolder.descView.setText(number + "");
			
			viewHolder.overlay.setVisibility(View.VISIBLE);
			viewHolder.overlay.setLayoutParams(new RelativeLayout.LayoutParams(convertView.getMeasuredWidth(), convertView
					.getMeasuredHeight()));
			viewHolder.overlay.setBackgroundColor(context.getResources().getColor(R.color.white_alpha));
			viewHolder.overlay.startAnimation(SetAnimation.setGridViewAdapterTranslate());
		} else {
			viewHolder.descView.clearAnimation();
			viewHolder.descView.setVisibility(View.GONE);

			viewHolder.overlay.clearAnimation();
			viewHolder.overlay.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Fills the fields of the current viewHolder, so that field must already point at the holder
	 * for view v.
	 */
	private void getView(View v) {
		viewHolder.layout = (RelativeLayout) v
				.findViewById(R.id.gridview_linear);
		viewHolder.image = (ImageView) v.findViewById(R.id.app_icon);
		viewHolder.titleView = (TextView) v.findViewById(R.id.app_text);
		viewHolder.descView = (TextView) v.findViewById(R.id.app_desc);
		viewHolder.overlay = v.findViewById(R.id.view_overlay);
	}

	/**
	 * Stores count for position and calls notifyDataSetChanged so the grid rebinds its views; a
	 * count of 0 hides that tile's badge.
	 */
	public void updateAppManageAddition(int position, int count) {
		updateArry.put(position, count);
		this.notifyDataSetChanged();
	}
}
