/*
 * Click listener for a tab header that switches the activity's view pager to the page index fixed
 * at construction.
 */
package com.galrevan.ui.AppManager;

import android.view.View;

class TabClickListener2 implements View.OnClickListener {
	final AppMoveActivity activity;
	private int index=0;

	public TabClickListener2(AppMoveActivity activity, int i) {
		this.activity = activity;
		this.index = i;
	}

	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(index);
	}
}
