/*
 * Slides the tab cursor under the tab row when the pager settles on a new page. It then records
 * that page on the activity and highlights its tab label. The scroll callbacks are empty, so only
 * page selection moves the cursor.
 */
package com.galrevan.ui.Transfer;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 页卡切换监听 判断当期处于那个页卡，并对动画进行判断
 *
 */
class PageChangeListener implements ViewPager.OnPageChangeListener{
	final ResourceSelectActivity activity;
	PageChangeListener(ResourceSelectActivity activity){
		this.activity=activity;
	}
	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Start and end X are the old and new page times one tab width. With curWidth 100, going
		// from page 0 to 2 moves the cursor from 0 to 200 pixels. Any position outside 0 to 4
		// leaves this null and changes nothing.
		Animation animation = null;
		switch (position) {
			case 0:		// 当前页面：第一页时
				animation = new TranslateAnimation(activity.curWidth*activity.currentPage, activity.curWidth*position, 0, 0);
				break;
			case 1:
				animation = new TranslateAnimation(activity.curWidth*activity.currentPage, activity.curWidth*position, 0, 0);
				break;
			case 2:
				animation = new TranslateAnimation(activity.curWidth*activity.currentPage, activity.curWidth*position, 0, 0);
				break;
			case 3:
				animation = new TranslateAnimation(activity.curWidth*activity.currentPage, activity.curWidth*position, 0, 0);
				break;
			case 4:
				animation = new TranslateAnimation(activity.curWidth*activity.currentPage, activity.curWidth*position, 0, 0);
			break;
		}
		if(animation!=null){
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);

			activity.cursor.startAnimation(animation);
			// Must come after the animation is built, because the animation reads the old page
			// from currentPage.
			activity.currentPage = position;
			activity.textSelect(position);
			activity.pager.setCurrentItem(activity.currentPage);


		}


	}
}
