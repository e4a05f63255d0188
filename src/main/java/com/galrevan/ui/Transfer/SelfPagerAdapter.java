package com.galrevan.ui.Transfer;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 自定义PagerAdapter
 *
 */
public class SelfPagerAdapter extends PagerAdapter {

	// Save all View，every view has an index
	private List<View> viewList;
	
	// constructor
	public SelfPagerAdapter(List<View> viewList) {
		// Keeps the caller's list rather than a copy, so views the caller adds later are counted.
		this.viewList = viewList;
	}
	
	/**
	 * index must be within 0..getCount()-1, or List.set throws.
	 */
	public void updateItemView(int index,View contentView){
		viewList.set(index,contentView);
	}
	
	// Checks whether the view and the object are the same object
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	// Obtain amount of views
	@Override
	public int getCount() {
		return viewList.size();
	}
	
	// Always POSITION_NONE, so every item is treated as changed
	@Override
	public int getItemPosition(Object object) {
		// Every page reports as changed, so notifyDataSetChanged rebuilds them and views swapped
		// by updateItemView appear.
		return POSITION_NONE;
	}
	
	// Adds the view of the given position to the pager
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager)container).addView(viewList.get(position), 0);
		
		return viewList.get(position);
	}
	
	// Delete entry objects
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView(viewList.get(position));
	}

	@Override
	public void finishUpdate(View container) {
	}
	@Override
	public Parcelable saveState() {
		// No pager state is saved.
		return null;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public void startUpdate(View container) {
	}
}
