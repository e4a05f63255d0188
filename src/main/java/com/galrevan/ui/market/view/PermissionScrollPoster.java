/*
 * Reads the permission section's top offset and posts a task that scrolls the detail layout there,
 * so the scroll runs from the layout's message queue.
 */
package com.galrevan.ui.market.view;

class PermissionScrollPoster implements Runnable {

    final AppDetailActivity activity;

    PermissionScrollPoster(AppDetailActivity aDetailActivity) {
        activity = aDetailActivity;
    }

    @Override
    public void run() {
        int y = activity.permissionLayout.getTop();
        activity.appDetailLayout.post(new ScrollToOffsetRunnable(this, y));
    }

}
