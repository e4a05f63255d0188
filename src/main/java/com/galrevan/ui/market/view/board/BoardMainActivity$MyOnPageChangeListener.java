/*
 * Slides the tab cursor between two positions when the pager's selected page changes. one copies
 * cursorWidth at construction, so the listener must be built after initCursor has set it. The
 * slide, the currIndex update and the tab highlight run only when the selection moves between 0
 * and 1. Selecting page 1 also broadcasts PAGE_ONE, even when it was already current.
 */
package com.galrevan.ui.market.view.board;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class BoardMainActivity$MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
	final BoardMainActivity activity;
	int one;

	public BoardMainActivity$MyOnPageChangeListener(BoardMainActivity activity) {
		this.activity = activity;
		one = activity.cursorWidth;
	}

	@Override
	public void onPageSelected(int arg0) {
		Animation animation = null;
		switch (arg0) {
		case 0:
			if (1 == activity.currIndex) {
				animation = new TranslateAnimation(one, 0, 0, 0);
			}
			break;
		case 1:
			if (0 == activity.currIndex) {
				animation = new TranslateAnimation(0, one, 0, 0);
			}
			
			activity.sendPageBroad(BoardMainActivity.PAGE_ONE);
			break;
		}
		if (null != animation) {
			activity.currIndex = arg0;
			animation.setFillAfter(true);
			animation.setDuration(300);
			activity.cursor.startAnimation(animation);
			activity.viewPager.setCurrentItem(arg0);
			activity.titleSelected(activity.currIndex);
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}
}
