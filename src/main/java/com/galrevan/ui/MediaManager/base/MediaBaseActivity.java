/*
 * Turns the page-change, click, item-click and long-click listener callbacks into a smaller set of
 * abstract hooks, so a media screen subclass implements onPage and three-argument item handlers
 * instead of the full listener signatures. The scroll callbacks do nothing, and the row id
 * argument of item clicks is dropped before the hooks are called.
 */
package com.galrevan.ui.MediaManager.base;

import android.app.Activity;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;

public abstract class MediaBaseActivity extends Activity implements OnPageChangeListener, OnClickListener,
        OnItemClickListener, OnItemLongClickListener, MediaOperateInterface {

    public abstract void onClick(View v);

    @Override
    public abstract void onDelete();

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    public abstract void onPage(int position);

    @Override
    public void onPageSelected(int arg0) {
        // Only the settled page position reaches subclasses; scroll offsets and scroll states are
        // ignored.
        onPage(arg0);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public abstract void onCheckBoxClick(int position, View view);

    @Override
    public abstract void onTextClick(int position);

    public abstract void onItemClick(AdapterView<?> arg0, View arg1, int arg2);

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        onItemClick(arg0, arg1, arg2);
    }

    public abstract void onItemLongClick(AdapterView<?> arg0, View arg1, int arg2);

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        onItemLongClick(arg0, arg1, arg2);
        // Returning true marks the long press as consumed, so the grid does not also deliver a
        // normal item click for the same touch.
        return true;
    }
}
