/*
 * Click listener for one row position that passes clicks on the check box view to the adapter's
 * callback with that position; clicks from other view ids are ignored.
 */
package com.galrevan.ui.AppManager;

import com.galrevan.R;

import android.view.View;

class AppMoveCheckListener implements View.OnClickListener {
	final AppMoveAdapter adapter;
	private int position = 0;

	public AppMoveCheckListener(AppMoveAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.checkbox:
			adapter.moInter.onCheckBoxClick(position, v);
			break;
		}
	}
}
