/*
 * Pages a caller-supplied list of views in a ViewPager through the older View-container callbacks.
 * instantiateItem adds the list's view to the pager and returns that view as the page key,
 * destroyItem removes it, and isViewFromObject compares by identity.
 */
package com.galrevan.ui.market.view;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class SelfPagerAdapter extends PagerAdapter {
    private List<View> viewList;

    public SelfPagerAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ( (ViewPager) container).removeView(viewList.get(position));
    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page reports as changed, so notifyDataSetChanged makes the pager drop and rebuild
        // all pages. That rebuild is what shows views swapped in by updateItemView.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ( (ViewPager) container).addView(viewList.get(position), 0);
        return viewList.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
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
    
    /**
     * Replaces a page view without notifying the pager; index must lie within the list.
     */
    public void updateItemView(int index,View v){
    	viewList.set(index, v);
    }

}
