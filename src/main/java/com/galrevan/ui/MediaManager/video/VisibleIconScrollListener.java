package com.galrevan.ui.MediaManager.video;

import android.widget.AbsListView;

import com.galrevan.ui.MediaManager.ArrayInfo;

import java.util.HashMap;

/**
 * Used to monitor the video list view scroll.
 * 
 */
 class VisibleIconScrollListener implements AbsListView.OnScrollListener {

	final VideoManagerActivity activity;
	/**
	 * Kept from the last onScroll so that onScrollStateChanged can load the same range.
	 */
	int firstVisibleItem;
	int visibleItemCount;
	HashMap<ArrayInfo, Object> iconCache;
	boolean isFirstScroll;

	VisibleIconScrollListener(VideoManagerActivity activity) {
		this.activity = activity;
		firstVisibleItem = 0;
		visibleItemCount = 0;
		isFirstScroll = true;
	}

	/**
	 * Loads the icons of the visible videos that are not loaded yet
	 */
	private void loadVisibleIcons() {
		// Covers [first, first + count). For example, first 4 and count 6 loads items 4 to 9.
		for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
			ArrayInfo key = (ArrayInfo) activity.videoAdapter.getItem(i);
			iconCache = activity.videoAdapter.getVideoIcons();
			// Only items with no cache entry are loaded, including entries stored as null.
			if (!iconCache.containsKey(key)) {
				activity.videoAdapter.updateVideoIcons(i);
			}
		}
	}

	/**
	 * Records the first visible item index and the visible item count, and
	 * loads the icons once on the first scroll
	 * 
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		/*Load the icons of the first visible items only once*/
		if (isFirstScroll && this.visibleItemCount != 0) {
			isFirstScroll = false;
			loadVisibleIcons();
		}

	}

	/**  
	 * Loads the icons of the visible items when the scrolling stops
	 * 
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads only when the scroll stops, not while flinging.
		if (scrollState == SCROLL_STATE_IDLE) {
			loadVisibleIcons();
		}
	}
}
