/*
 * Click handler for the first tab: shows pager page 0 and updates the tab text for index 0.
 */
package com.galrevan.ui.ConnectManage;

import android.view.View;

class MainTabFirstListener implements View.OnClickListener {
	MainConnectionActivity activity;
	MainTabFirstListener(MainConnectionActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(0);
		activity.tabTextControl(0);
	}
}
