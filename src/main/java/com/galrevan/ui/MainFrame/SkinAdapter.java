/*
 * Grid adapter for skin choices, in which each cell shows a skin image and a check box marking the
 * current background. The constructor hides the grid and posts a SkinLayoutRunnable to the view,
 * so that setup runs once the view has been laid out. getView reads position-keyed drawables from
 * images, the shared params and checkStates; a position with no entry keeps its recycled image and
 * shows unchecked. updateCheckStates hands work to a CheckStateThread, and handler is a
 * SkinAdapterHandler bound to this adapter.
 */
package com.galrevan.ui.MainFrame;

import com.galrevan.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galrevan.common.utils.AppSettings;

import java.util.HashMap;

public class SkinAdapter extends BaseAdapter {
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that creates the
	 * adapter, normally the UI thread.
	 */
	Handler handler = new SkinAdapterHandler(this);
	int imgWidth, imgHeight;
	RelativeLayout.LayoutParams params;
	Context context;
	int[] imgs;
	/**
	 * Drawables keyed by grid position; getView uses one only when an entry exists and is
	 * non-null.
	 */
	HashMap<Integer, Drawable> images = new HashMap<Integer, Drawable>();
	/**
	 * Check flags keyed by grid position; after initCheckStates at most one entry is true.
	 */
	HashMap<Integer, Boolean> checkStates = new HashMap<Integer, Boolean>();

	private SkinViewHolder viewHolder;
	public SkinAdapter(Context context, View view) {
		this.context = context;
		GridView grid = (GridView) view.findViewById(R.id.skin_gridView);
		grid.setVisibility(View.GONE);
		initView(view);
	}
	private void getView(View view) {
		viewHolder.checkBox = (CheckBox) view.findViewById(R.id.check);
		viewHolder.imageView = ((ImageView) view.findViewById(R.id.skin));
	}

	/**
	 * Resets every position to unchecked, then checks the saved background index. A stored value
	 * of -1 means none is saved, so the seasonal default from MainFrameBgManage is used instead.
	 * The id is treated as a grid position: bgId 2 checks the third cell, and an id outside
	 * 0..count-1 leaves every cell unchecked.
	 */
	final void initCheckStates(){
		int arrayLen = getCount();
		for(int i=0; i< arrayLen; i++){
			checkStates.put(i, false);
		}
		int bgId = new AppSettings(context).getMainBg();
		if(bgId == -1){
			bgId = new MainFrameBgManage().getSeasonMainBg();
		}
		if (checkStates.containsKey(bgId))
			checkStates.put(bgId, true);
	}
	
	/**
	 * Reads the skin_img array into resource ids, storing -1 for any entry that is not a resource,
	 * keeps them in imgs and returns that same array; getItem indexes imgs, so this must run
	 * first.
	 */
	final int[] initImgs(){
		TypedArray tArray = context.getResources().obtainTypedArray(R.array.skin_img);
		int arrayLen = tArray.length();
		imgs = new int[arrayLen];
		for(int i=0; i< arrayLen; i++){
			imgs[i] = tArray.getResourceId(i, -1);
		}
		// A TypedArray must be recycled once read so its storage can be reused.
		tArray.recycle();
		return imgs;
	}
	
	private void initView(View view){
		view.post(new SkinLayoutRunnable(this, view));
	}
	
	@Override
	public int getCount() {
		TypedArray tArray = context.getResources().obtainTypedArray(R.array.skin_img);
		int arrayLen = tArray.length();
		tArray.recycle();
		return arrayLen;
	}

	@Override
	public Object getItem(int position) {
		return imgs[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Standard view recycling: a new cell gets a fresh holder stored as its tag, and a reused
		// cell reads its holder back. The shared viewHolder field is reassigned on each call, so
		// the private getView(View) fills whichever holder is current.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.gridload_adapter, null);
			viewHolder = new SkinViewHolder(this);
			getView(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (SkinViewHolder) view.getTag();
		}
		// While params is null, the image keeps the layout params from the inflated layout.
		if (params != null){
			viewHolder.imageView.setLayoutParams(params);
		}
		Drawable drawable = null;
		if(images.containsKey(position))
			drawable = images.get(position);
		// Without a drawable, a recycled cell goes on showing the image from its previous
		// position.
		if(drawable != null)
			viewHolder.imageView.setImageDrawable(drawable);
		boolean isCheck = false;
		if (checkStates.containsKey(position))
			isCheck = checkStates.get(position);
		viewHolder.checkBox.setChecked(isCheck);
		return view;
	}
	
	/**
	 * The check-state change for this position runs on a new CheckStateThread, not on the caller's
	 * thread.
	 */
	public void updateCheckStates(int position){	
		new CheckStateThread(this, position).start();	
	}
}
