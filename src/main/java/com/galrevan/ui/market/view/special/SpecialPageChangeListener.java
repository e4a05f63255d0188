/*
 * Moves the tab cursor when the pager lands on a new page, animating it from the old tab's offset
 * to the new one. Offsets are multiples of cursorWidth, 0 for the first tab, one width for the
 * second and two for the third. It then records the new index, sets the pager page and marks the
 * matching title as selected. The scroll callbacks are left empty.
 */
package com.galrevan.ui.market.view.special;

import android.support.v4.view.ViewPager;
import android.view.animation.TranslateAnimation;

class SpecialPageChangeListener implements ViewPager.OnPageChangeListener {
    private final SpecialMainActivity activity;

    SpecialPageChangeListener(SpecialMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // For example, with a 360-pixel cursor, one is 360 and two is 720, so moving from page 0
        // to page 2 animates from 0 to 720.
        int one = activity.cursorWidth;
        int two = one * 2;
        TranslateAnimation animation = null;
        switch (position) {
            case 0:
                if (activity.currIndex == 1) {
                    animation = new TranslateAnimation(one, 0, 0, 0);
                } else if (activity.currIndex == 2) {
                    animation = new TranslateAnimation(two, 0, 0, 0);
                }
                break;
            case 1:
                if (activity.currIndex == 0) {
                    animation = new TranslateAnimation(0, one, 0, 0);
                } else if (activity.currIndex == 2) {
                    animation = new TranslateAnimation(two, one, 0, 0);
                }
                break;
            case 2:
                if (activity.currIndex == 0) {
                    animation = new TranslateAnimation(0, two, 0, 0);
                } else if (activity.currIndex == 1) {
                    animation = new TranslateAnimation(one, two, 0, 0);
                }
                break;
        }

        // When position equals currIndex, or is outside 0 to 2, no animation is made and none of
        // the state below changes.
        if (animation != null) {
            activity.currIndex = position;
            // A view animation does not move the view's layout, so fill-after keeps the cursor
            // drawn at its end offset.
            animation.setFillAfter(true);
            animation.setDuration(300L);
            activity.cursor.startAnimation(animation);
            activity.viewPager.setCurrentItem(position);
            activity.titleSelected(activity.currIndex);
        }
    }
}
