/*
 * Switches the pager to this tab's page; the pager's page change listener then moves the cursor
 * and updates the titles.
 */
package com.galrevan.ui.market.view.special;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    int tabIndex;
    private final SpecialMainActivity activity;

    public TabClickListener(SpecialMainActivity activity, int index) {
        this.activity = activity;
        tabIndex = index;
    }

    @Override
    public void onClick(View view) {
        activity.viewPager.setCurrentItem(tabIndex);
    }
}
