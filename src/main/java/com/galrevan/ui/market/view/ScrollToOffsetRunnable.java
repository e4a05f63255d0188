/*
 * Scrolls the activity's detail layout to the vertical offset captured at creation, reaching the
 * activity through the poster that made it.
 */
package com.galrevan.ui.market.view;

class ScrollToOffsetRunnable implements Runnable {

    final PermissionScrollPoster outer;

    private final int offset;

    ScrollToOffsetRunnable(PermissionScrollPoster outer,final int offsetY) {
        this.outer = outer;
        offset = offsetY;
    }

    @Override
    public void run() {
        outer.activity.appDetailLayout.scrollTo(0, offset);
    }

}
