/*
 * Sends clicks on a row's controls to the adapter's moInter callbacks, choosing the callback from
 * the clicked view's id and passing the row position fixed when the listener was built.
 */
package com.galrevan.ui.MediaManager.video;

import android.view.View;

import com.galrevan.R;

/**
 * List on each item of click event
 * 
 */
 class ItemClickListener implements View.OnClickListener {

	final VideoAdapter adapter;
	/**
	 * Position of the row this listener was made for, given to every callback it calls.
	 */
	int position;

	public ItemClickListener(VideoAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_listview_ceckboxLayout_checkbox:
			adapter.moInter.onCheckBoxClick(position, v);
			break;
		case R.id.video_mgr_operation:
			adapter.moInter.onTextClick(position);
			break;
		case R.id.video_share:
			adapter.moInter.onShare(position);
			break;
		case R.id.video_delete:
			adapter.moInter.onDelete(position);
			break;
		case R.id.video_detail:
			adapter.moInter.onDetail(position);
			break;
		// Clicks from any other view are ignored.
		default:
			break;
		}
	}
}
