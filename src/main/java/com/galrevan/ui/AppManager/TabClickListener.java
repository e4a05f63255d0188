package com.galrevan.ui.AppManager;

import android.view.View;

/**
 * 点击Tab item
 */
class TabClickListener implements View.OnClickListener {

	final AppUpdateActivity activity;

	/**
	 * Pager page for this tab, fixed at construction.
	 */
	private int tabIndex;

	/**
	 * TabClickListener构造函数
	 * 
	 * @param tabIndex
	 *            第几个tab item
	 */
	public TabClickListener(AppUpdateActivity activity, int tabIndex) {

		this.activity = activity;
		this.tabIndex = tabIndex;
	}// end of constructor method

	@Override
	public void onClick(View v) {
		// A tab click only switches the pager page, and nothing else changes here.
		activity.viewPager.setCurrentItem(tabIndex);
	}// end of method
}// end of class
