/*
 * Slides the tab cursor when the pager moves between its two pages, and refreshes the game page
 * when the pager first moves to page 1.
 */
package com.galrevan.ui.market.view.category;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class CategoryPageChangeListener implements ViewPager.OnPageChangeListener{
	
	final CategoryMainActivity activity;
	
	/**
	 * Copied from cursorWidth once, in the constructor, so a later change to cursorWidth does not
	 * change the slide distance.
	 */
	int offset;//动画图片偏移量

    CategoryPageChangeListener(CategoryMainActivity aty) {
		this.activity = aty;
		offset = activity.cursorWidth;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Only the moves 1→0 and 0→1 produce an animation; any other position, or reselecting the
		// current page, leaves currIndex and the cursor as they are.
		Animation animation = null;
		switch(position) {
		case 0:
			if (activity.currIndex == 1)
				animation = new TranslateAnimation(offset, 0, 0, 0);
			break;
		case 1:
			if (activity.currIndex == 0){
				// With a cursorWidth of 120, the cursor slides from x 0 to x 120; the 1→0 move
				// runs the same path in reverse.
				animation = new TranslateAnimation(0, offset, 0, 0);
				activity.sendPageBroad(1);//refresh游戏
			}
			break;
		}
		// currIndex is updated only here, so it keeps tracking the page the cursor was last moved
		// to.
		if(animation != null) {
			activity.currIndex = position;
			// Fill-after keeps the cursor at the animation's end point instead of letting it snap
			// back.
			animation.setFillAfter(true);
			animation.setDuration(300);
			activity.cursor.startAnimation(animation);
			activity.viewPager.setCurrentItem(position);
			activity.titleSelected(activity.currIndex);
		}
	}

}
