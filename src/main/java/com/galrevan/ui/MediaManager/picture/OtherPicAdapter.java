/*
 * List adapter for picture folders, where each row shows the folder's last path segment, its
 * picture count, a thumbnail and a selection mark. Rows come from folderPathList by position,
 * folderCateMap maps each path to its pictures, drawableHashMap holds thumbnails by path and
 * pressedStatusList holds one flag per row; addAll and the update methods change this state and
 * call notifyDataSetChanged so visible rows redraw.
 */
package com.galrevan.ui.MediaManager.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrevan.R;
import com.galrevan.ui.MainFrame.GetScreenInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OtherPicAdapter extends BaseAdapter{

	Context context;
	List<String> folderPathList;
	public List<String> pressedStatusList;
	HashMap<String, List<PicArrayInfo>> folderCateMap;
	/**
	 * Thumbnails keyed by folder path, filled by updatePicture; rows without an entry show the
	 * default background.
	 */
	HashMap<String, Drawable> drawableHashMap;
	private LayoutInflater inflater;
	public OtherPicAdapter(Context context) {
		this.context = context;
		folderPathList = new ArrayList<String>();
		folderCateMap = new HashMap<String, List<PicArrayInfo>>();
		pressedStatusList = new ArrayList<String>();
		drawableHashMap = new HashMap<String, Drawable>();
	}
	
	/**
	 * Holder of the row being bound; getView reassigns it on each call and the private
	 * getView(View) fills its fields.
	 */
	OtherPicViewHolder viewHolder = null;

	private void getView(View convertViews) {
		viewHolder.thumbnail = (ImageView) convertViews
				.findViewById(R.id.other_thumbnail);
		viewHolder.loadingIcon = (ImageView) convertViews
				.findViewById(R.id.other_listitem_selected);
		viewHolder.titleText = (TextView)convertViews
				.findViewById(R.id.other_folder_title);
		viewHolder.countText = (TextView)convertViews
				.findViewById(R.id.other_folder_count);
		viewHolder.checkIcon = (ImageView)convertViews
				.findViewById(R.id.other_listitem_tick);
	}

	public void addAll(
			HashMap<String, List<PicArrayInfo>> folderCateMap,
			List<String> folderPathList,
			List<String> pressedStatusList) {
		// The lists and map are kept by reference, not copied, so later changes by the caller show
		// up on the next redraw.
		this.folderPathList = folderPathList;
		this.folderCateMap = folderCateMap;
		this.pressedStatusList = pressedStatusList;
		notifyDataSetChanged();
	}
	
	
	public Bitmap getBitmapFromFileNoZoom(String pathName) {
		// Decodes at full size with no sampling; BitmapFactory returns null when the file cannot
		// be decoded.
		Bitmap bm = BitmapFactory.decodeFile(pathName);// 解析指定路径的图片，将其转为bitmap

		return bm;
	}
	
	@Override
	public int getCount() {
		return folderPathList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View convertViews = null;
		int lastIndex = 0;

		if (convertView == null) {
			inflater = LayoutInflater.from(context);
			convertViews = inflater.inflate(R.layout.home_other_pic_listitem, null);
			viewHolder = new OtherPicViewHolder(this);
			getView(convertViews);
			convertViews.setTag(viewHolder);
		} else {
			convertViews = convertView;
			viewHolder = (OtherPicViewHolder) convertViews.getTag();
		}
		try {

			// Thumbnail and loading icon are square at a third of the screen width, e.g. 1080
			// gives 360 by 360.
			int width = new GetScreenInfo().getWidth(context);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					width / 3,
					width / 3);
			viewHolder.thumbnail.setLayoutParams(params);

			viewHolder.loadingIcon.setLayoutParams(params);
			// The title is the text after the last slash, so /sdcard/DCIM/Camera becomes Camera; a
			// path with no slash gives -1 + 1 = 0, so the whole path.
			lastIndex = folderPathList.get(position).lastIndexOf("/");
			String str = folderPathList.get(position).substring(lastIndex+1);
			viewHolder.titleText.setText(str);
			// Each path must be a key in folderCateMap; otherwise the outer catch logs the error
			// and the row is returned with the later fields left as they were.
			viewHolder.countText.setText("("+folderCateMap.get(folderPathList.get(position)).size()+")");
			
			

			viewHolder.checkIcon
					.getBackground()
					.setAlpha(120);

			try{
			if(drawableHashMap.containsKey(folderPathList.get(position))){
				viewHolder.thumbnail.setBackgroundDrawable(drawableHashMap.get(folderPathList.get(position)));
				
			}else{
				viewHolder.thumbnail.setBackgroundDrawable(context.getResources()
						.getDrawable(
								R.drawable.home_music_item_default_background));
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
			try {
			// "0" marks an unselected row and hides the icon, while any other value shows it; a
			// status list shorter than the folder list throws here and is caught locally.
			if (pressedStatusList.get(position).equals("0")) {
				viewHolder.loadingIcon.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.loadingIcon.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	} catch (Exception exception) {
		exception.printStackTrace();
	}

		return convertViews;
	}


	public void updateAdapterPressedListStatus(List<String> pressedStatusList) {
		this.pressedStatusList = pressedStatusList;
		notifyDataSetChanged();
	}

	public void updateAdapterPressedStatus(int position , String pressedStatus) {
		this.pressedStatusList.set(position, pressedStatus);
		notifyDataSetChanged();
	}

	public void updatePicture(int posiont,Drawable drawable) {
		// The drawable is stored under the folder path at that position, so it follows the folder
		// rather than the row index.
		drawableHashMap.put(folderPathList.get(posiont), drawable);
		notifyDataSetChanged();
	}

	private static final int INVISIBLE = 4;
	private static final int VISIBLE = 0;
}
