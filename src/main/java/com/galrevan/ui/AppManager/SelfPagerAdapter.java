/*
 * Serves a fixed list of pre-built views as ViewPager pages, using each view itself as the page
 * key; updateItemView swaps a page, which shows once notifyDataSetChanged rebuilds the pages.
 */
package com.galrevan.ui.AppManager;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class SelfPagerAdapter extends PagerAdapter {
	
	private List<View> viewList; 
	
	public SelfPagerAdapter(List<View> viewList) { 
			
	        this.viewList= viewList; 

	} 
	
	@Override
	public void destroyItem(View container, int position, Object object) {

		((ViewPager)container).removeView( viewList .get(position)); 

	}

	@Override
	public void finishUpdate(View container) { 

	} 

	//返回页面的数量 
	@Override 
	public int getCount() { 
		return viewList.size(); 
	} 

	//返回指定为过的组件 在instantiateItem(View container, int position)方法中被设置 
	@Override 
	public Object instantiateItem(View container, int position) { 


		((ViewPager) container).addView(viewList.get(position), 0); 

		return viewList .get(position); 

	} 

	//判断是不是由对象生成界面 
	@Override 
	public boolean isViewFromObject(View view, Object obj) { 

		// instantiateItem returns the view itself, so an identity comparison matches a page to its
		// view.
		return (view == obj); 

	} 

	public void updateItemView(final int position,final View view){
		// Only replaces the list entry; the pager keeps showing the old view until
		// notifyDataSetChanged runs.
		viewList.set(position, view);
	}
	
	@Override 
	public void restoreState(Parcelable state, ClassLoader loader) { 

	} 

	@Override 
	public Parcelable saveState() { 

		return null; 

	} 

	@Override 
	public void startUpdate(View container) { 
	} 
	

	/*全部刷新*/
	@Override
	public int getItemPosition(Object object) {
		// Reports every page as changed, so each notifyDataSetChanged re-instantiates all pages
		// and picks up views swapped in by updateItemView.
		return POSITION_NONE;
	}
	

}
