/*
 * Keeps the manager screen's cursor and tab labels in step with the ViewPager. Only onPageSelected
 * acts. A move between page 0 and page 1 slides the cursor by cursorWidth over 300 ms, updates
 * currIndex and marks the matching tab.
 */
package com.galrevan.ui.market.view.manage;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class PageChangeListener implements ViewPager.OnPageChangeListener
{
    final ManagerMainActivity activity;
    PageChangeListener (ManagerMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        Animation animation = null;
        int one = activity.cursorWidth;
        switch (position)
        {
            case 0:
            {
                if (activity.currIndex == 1)
                {
                    animation = new TranslateAnimation(one, 0, 0, 0);
                } 
                break;
            }
            case 1:
            {
                if (activity.currIndex == 0)
                {
                    animation = new TranslateAnimation(0, one, 0, 0);
                }
                break;
            } 
            default:
                break;
        }
        
        // No animation is built when the selected page equals currIndex, or for positions other
        // than 0 and 1, so such calls change nothing. For example, with cursorWidth 540, going
        // from page 0 to page 1 translates the cursor from 0 to 540.
        if (animation != null)
        {
            activity.currIndex = position;
            animation.setFillAfter(true);
            animation.setDuration(300);
            activity.cursor.startAnimation(animation);
            activity.viewPager.setCurrentItem(position);

            activity.titleSelected(activity.currIndex);
          
        }
    }
}
