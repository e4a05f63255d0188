/*
 * Records the visible range of the folder grid on every scroll callback, and requests thumbnails
 * for that range when scrolling stops. For grids of 210 or more pictures it first releases images
 * more than 60 cells outside the visible window, removing them from both the adapter and the
 * loader.
 */
package com.galrevan.ui.MediaManager.picture;

import android.widget.AbsListView;

class PicSpecialScrollListener implements AbsListView.OnScrollListener {
	
	final PicSpecialActivity activity;
	
	PicSpecialScrollListener(PicSpecialActivity picSpecialActivity){
		this.activity = picSpecialActivity;
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		activity.currentFirstVisibleItem = firstVisibleItem;
		// The last index is inclusive: a first index of 0 with 15 cells visible gives 14.
		activity.currentLastVisibleItem = firstVisibleItem + visibleItemCount
				- 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

			// Release images far outside the visible range when the grid is large
			if (activity.picAdapter.getAdapterPicTotalNumbers() >= 210) {

				// Example: with a first visible index of 75, cells 0 to 14 are released.
				if (activity.currentFirstVisibleItem - 60 >= 0) {
					for (int i = 0; i < activity.currentFirstVisibleItem
							- 60; i++) {

						activity.picAdapter.removeItemsImage(i, activity.arrayListAll.get(i)
								.getId());
						activity.removeImageFromLoader(activity.arrayListAll.get(i)
								.getPath());
					}
				}

				if (activity.currentLastVisibleItem + 60 <= activity.arrayListAll
						.size()) {
					// Example: with a last visible index of 40 and 220 pictures, cells 100 to 219
					// are released.
					for (int i = activity.currentLastVisibleItem + 60; i < activity.arrayListAll
							.size(); i++) {

						activity.picAdapter.removeItemsImage(i, activity.arrayListAll.get(i)
								.getId());
						activity.removeImageFromLoader(activity.arrayListAll.get(i)
								.getPath());
					}
				}

			}

			// Every cell from the first to the last visible index is requested; other scroll
			// states do nothing.
			for (int i = activity.currentFirstVisibleItem; i < activity.currentLastVisibleItem + 1; i++) {
				activity.loadImage(i, activity.arrayListAll.get(i).getPath(),
						activity.arrayListAll.get(i).getId());
			}
			break;

		default:
			break;
		}
	}
}
