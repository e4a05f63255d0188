/*
 * Opens AppDetailActivity for a clicked row, passing the row position, identity 2, and the item's
 * sname and docid. The hosting parent activity starts it for a result with request code 0, so the
 * result goes to the parent.
 */
package com.galrevan.ui.market.view.board;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galrevan.ui.market.view.AppDetailActivity;

class MostNewItemClickListener implements AdapterView.OnItemClickListener {
	final MostNewActivity activity;

	MostNewItemClickListener(MostNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int adapterCount = this.activity.adapter.getCount();
		// A position equal to the adapter count lies one past the last item, so that click is
		// ignored.
		if (position == adapterCount) {
			return;
		}
		Intent intent = new Intent(this.activity, AppDetailActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("identity", 2);
		String appName = (String) this.activity.adapter.getData(position,
				"sname");
		intent.putExtra("sname", appName);
		String docId = (String) this.activity.adapter.getData(position, "docid");
		intent.putExtra("docid", docId);
		this.activity.getParent().startActivityForResult(intent, 0);
	}

}
