/*
 * Scroll listener that loads icons lazily for the rows on screen in the current move tab. It
 * records the visible range on every scroll callback. It loads once on the first callback that has
 * visible rows, and afterwards only when scrolling goes idle.
 */
package com.galrevan.ui.AppManager;

import android.widget.AbsListView;

// 滚动监听
class AppMoveScrollListener implements AbsListView.OnScrollListener {
	final AppMoveActivity activity;
	int firstVisibleItem;
	int visibleItemCount;
	boolean firstScroll;

	AppMoveScrollListener(AppMoveActivity activity) {
		this.activity = activity;
		firstVisibleItem = 0;
		visibleItemCount = 0;
		firstScroll = true;
	}

	/**
	 * Checks positions from firstVisibleItem up to, but not including, firstVisibleItem +
	 * visibleItemCount; for example, first 5 and count 4 checks positions 5 to 8. currIndex 0 uses
	 * the phone-to-SD-card adapter, 1 the SD-card-to-phone one, and any other value loads nothing.
	 */
	private void loadVisibleIcons() {
		int max = firstVisibleItem + visibleItemCount;
		for (int i = firstVisibleItem; i < max; i++) {
			if (activity.currIndex == 0) // phone to sdcard
				loadIconIfMissing(i, activity.appPhoneToSDcardAdapter);
			else if (activity.currIndex == 1) // sdcard to phone
				loadIconIfMissing(i, activity.appSDcardToPhoneAdapter);
		}
	}

	/**
	 * Requests a load only for an in-range position whose package has no key in the icon map yet,
	 * so fetched icons are not fetched again.
	 */
	private void loadIconIfMissing(int position, AppMoveAdapter moveAdapter) {
		if (position >= moveAdapter.getCount())
			return;
		AppInfo appInfo = moveAdapter.getItem(position);
		String packageName = appInfo.getPackageName();
		if (!moveAdapter.getAppIcons().containsKey(packageName))
			moveAdapter.updateVideoIcons(position);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;

		if (firstScroll && this.visibleItemCount != 0) {
			firstScroll = false;
			loadVisibleIcons();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
			loadVisibleIcons();
	}
}
