/*
 * Opens AppDetailActivity for a tapped hot-board row, passing its position, identity 1, sname and
 * docid. It is started from the hosting parent activity with request code 0, so the board must be
 * embedded in a parent, or getParent returns null.
 */
package com.galrevan.ui.market.view.board;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galrevan.ui.market.view.AppDetailActivity;

class MostHotItemClickListener implements AdapterView.OnItemClickListener {
	final MostHotActivity activity;
	
	MostHotItemClickListener(MostHotActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1,
			int position, long id) {

		// the row after the last app is the list footer
		if (position == activity.adapter.getCount())
			return;

		Intent intent = new Intent(activity,
				AppDetailActivity.class);

		intent.putExtra("position", position);
		intent.putExtra("identity", 1);
		intent.putExtra("sname", (String) activity.adapter.getData(position, "sname"));
		intent.putExtra("docid", (String) activity.adapter.getData(position, "docid"));
		activity.getParent().startActivityForResult(intent, 0);

	}
}
