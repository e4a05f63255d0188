/*
 * Loads icons only for rows on screen. It does this once on the first non-empty layout and again
 * each time scrolling stops.
 */
package com.galrevan.ui.AppManager;

import android.widget.AbsListView;

class InstalledScrollListener implements AbsListView.OnScrollListener {
	final AppInstalledActivity activity;
	
	/**
	 * These hold the latest values from onScroll; onScrollStateChanged reads them when scrolling
	 * stops.
	 */
	int firstVisibleItem = 0;
	int visibleItemCount = 0;
	boolean firstScroll = true;
	
	InstalledScrollListener(AppInstalledActivity activity) {
		
		this.activity = activity;
	}// end of InstalledScrollListener constructor method
	
	// Loads icons of visible items that are not cached yet
	private void loadVisibleIcons() {
		// Covers the half-open range of visible positions, for example first 5 and count 4 gives
		// rows 5 to 8.
		for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
			AppInfo item = activity.appInstalledAdapter.getItem(i);
			if(!activity.appInstalledAdapter.getAppIcons().containsKey(item.getPackageName())) {
				activity.appInstalledAdapter.updateAppIcons(i);
			}
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		// onScroll can first arrive with no visible rows, so the one-time load waits for a
		// non-zero count.
		if(firstScroll) {
			if(visibleItemCount != 0) {
				firstScroll = false;
				loadVisibleIcons();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loading only when idle avoids starting icon threads for rows that merely fly past.
		if(scrollState == SCROLL_STATE_IDLE) {
			loadVisibleIcons();
		}
	}

}
