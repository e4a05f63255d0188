/*
 * Starts cover loads for the album rows now on screen. The first onScroll that reports visible
 * rows triggers one pass, and after that a pass runs each time scrolling comes to rest. Each pass
 * asks the activity's album adapter to load covers only for visible albums that have no image-map
 * entry yet.
 */
package com.galrevan.ui.MediaManager.audio;

import android.widget.AbsListView;

import com.galrevan.ui.MediaManager.ArrayInfo;

import java.util.HashMap;
import java.util.List;

class AlbumScrollListener implements AbsListView.OnScrollListener {
    int firstVisibleItem;
    int visibleItemCount;
    boolean firstScroll;
    HashMap<List<ArrayInfo>, Object> albumImages;
    final MusicManagerActivity activity;

    /**
     * 建立新的实例。
     * 
     * @param activity
     *            要绑定的{@link MusicManagerActivity}。
     */
    AlbumScrollListener(MusicManagerActivity activity) {
        this.activity = activity;
        firstVisibleItem = 0;
        visibleItemCount = 0;
        firstScroll = true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        // Waits for a callback with visible rows; a pass over zero rows would do nothing yet still
        // clear the one-time flag.
        if (firstScroll && visibleItemCount != 0) {
            firstScroll = false;
            refreshAlbumImages();
        }
    }

    /**
     * 更新专辑。
     */
    private void refreshAlbumImages() {
        int start = firstVisibleItem;
        // End is exclusive: first row 4 with 3 visible rows covers positions 4, 5 and 6.
        int end = firstVisibleItem + visibleItemCount;
        for (int position = start; position < end; position++) {
            albumImages = activity.specialAdapter.getAlbumImgs();
            if (!albumImages.containsKey(activity.specialAdapter.getItem(position))) {
                activity.specialAdapter.updateAlbumImgs(position);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            refreshAlbumImages();
        }
    }
}
