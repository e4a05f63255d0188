/*
 * Forwards clicks on a media row's state text to the adapter's moInter callback, using the row
 * position fixed at construction. Clicks on any other view id are ignored.
 */
package com.galrevan.ui.ShareManager;

import com.galrevan.R;

import android.view.View;

class MediaClickListener implements View.OnClickListener {

	final ReceiveMediaAdapter adapter;
	int position;
	
	
	public MediaClickListener(ReceiveMediaAdapter receiveMediaAdapter, int position) {
		this.adapter = receiveMediaAdapter;
		this.position = position;
	}
	
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.receive_stateinfo: {
				adapter.moInter.onTextClick(position);
				break;
			}
		}
	}

}
