/*
 * Jumps the pager to the tab's fixed page index; PageChangeListener then animates the cursor and
 * updates the tab labels.
 */
package com.galrevan.ui.market.view.manage;

import android.view.View;

class TabClickListener implements View.OnClickListener
{
    final ManagerMainActivity activity;
    int index;
    
    public TabClickListener(ManagerMainActivity activity, int index)
    {
        this.activity = activity;
        this.index = index;
    }
    
    @Override
    public void onClick(View v)
    {
        activity.viewPager.setCurrentItem(index);
    }
}
