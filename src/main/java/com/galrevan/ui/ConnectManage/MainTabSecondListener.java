/*
 * Click handler for the second tab: shows pager page 1 and updates the tab text for index 1.
 */
package com.galrevan.ui.ConnectManage;

import android.view.View;

class MainTabSecondListener implements View.OnClickListener {
	MainConnectionActivity activity;
	MainTabSecondListener(MainConnectionActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(1);
		activity.tabTextControl(1);
	}
}
