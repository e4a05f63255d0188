/*
 * Runnable that caps the web activity's list height at a target, recording the list's height on
 * its first run.
 */
package com.galrevan.ui.ConnectManage;

import android.widget.RelativeLayout;

/**
 * 该类修改listView高度。
 * 
 * */

class ListViewHeightAdjuster implements Runnable {
	WebConnectionActivity activity;
    private final int targetHeight;

    ListViewHeightAdjuster(WebConnectionActivity activity, int height) {
    	this.activity = activity;
        targetHeight = height;
    }

    @Override
    public void run() {
    		// Only the first run stores the height, so later runs still compare against the list's
    		// original size.
    		if (activity.isFirst == true) {
    			activity.isFirst = false;
    			activity.listViewFirstHeight = activity.listView.getHeight();
    		}
    		// Example: height 400, target 300 gives 300; height equal to target 300 with first
    		// height 250 gives 250. Shorter lists stay unchanged.
    		if (activity.listView.getHeight() >= targetHeight) {
    			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
    					RelativeLayout.LayoutParams.FILL_PARENT, 
    					activity.listView.getHeight() > targetHeight ? targetHeight : (targetHeight >= activity.listViewFirstHeight ? activity.listViewFirstHeight : targetHeight));
    			activity.listView.setLayoutParams(p);
    		}
    }
}
