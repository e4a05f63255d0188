/*
 * Moves the category pager to the page tied to a top tab.
 */
package com.galrevan.ui.market.view.category;

import android.view.View;

//顶部导航关联的点击事件监听器
class TabClickListener implements View.OnClickListener {
	final CategoryMainActivity activity;
	
	/**
	 * Set once at construction; every click on the tab moves the pager to this page.
	 */
	int index = 0;
        
    public TabClickListener(CategoryMainActivity aty, int i) {
		this.activity = aty;
		index = i;
	}
    
    @Override
    public void onClick(View v) {
    	activity.viewPager.setCurrentItem(index);
    }
}
