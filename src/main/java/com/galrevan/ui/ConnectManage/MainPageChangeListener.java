/*
 * On page selection, broadcasts a "webon" intent whose "webui" extra is true only for page 0, then
 * slides the tab cursor. Only pages 0 and 1 are animated; other positions just broadcast and
 * return.
 */
package com.galrevan.ui.ConnectManage;

import android.content.Intent;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class MainPageChangeListener implements OnPageChangeListener {
	MainConnectionActivity activity;
	MainPageChangeListener(MainConnectionActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	@Override
	public void onPageSelected(int position) {
		Intent intent = new Intent();
		intent.setAction("webon");
		intent.putExtra("webui", position == 0 ? true : false);
		activity.sendBroadcast(intent);
		Animation animation = null;
		switch (position) {
		case 0:
			// Page 0 animates only when coming from page 1; otherwise animation stays null and
			// currentPage, cursor and tab text are left untouched.
			if (activity.currentPage == 1) {
				animation = new TranslateAnimation(activity.curWidth, 0.0f, 0.0f, 0.0f);
			}
			break;
		case 1:
			// The cursor slides right by curWidth whatever page was shown before.
			animation = new TranslateAnimation(0.0f, activity.curWidth, 0.0f, 0.0f);
			break;
		default:
			return;
		}
		if (animation != null) {
			activity.currentPage = position;
			animation.setDuration(300);
			animation.setFillAfter(true);
			activity.cursor.startAnimation(animation);
			activity.viewPager.setCurrentItem(position);
			activity.tabTextControl(position);
		}
	}
}
