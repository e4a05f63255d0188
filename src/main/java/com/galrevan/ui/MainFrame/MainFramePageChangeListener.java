/*
 * Keeps the two page dots in step with the pager. Page 0 enables the first dot and page 1 the
 * second; any other page falls back to the first dot, and the scroll callbacks are left empty.
 */
package com.galrevan.ui.MainFrame;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class MainFramePageChangeListener implements OnPageChangeListener{

	final MainFrameActivity activity;
	
	MainFramePageChangeListener(MainFrameActivity activity){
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
		switch(position){
		case 0:
			activity.dotOne.setEnabled(true);
			activity.dotTwo.setEnabled(false);
			break;
		case 1:
			activity.dotOne.setEnabled(false);
			activity.dotTwo.setEnabled(true);
			break;
		default:
			activity.dotOne.setEnabled(true);
			activity.dotTwo.setEnabled(false);
			break;
		}
	}

}
