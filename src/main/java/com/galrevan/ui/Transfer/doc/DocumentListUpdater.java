/*
 * Runs on the UI thread through the activity's handler: fills the adapter from docList, records
 * its size, and shows the no-data layout when empty.
 */
package com.galrevan.ui.Transfer.doc;

import android.view.View;

class DocumentListUpdater implements Runnable {

	DocumentListUpdater(DocumentActivity Activity) {

		activity = Activity;
	}

	final DocumentActivity activity;

	@Override
	public void run() {
		activity.docAdapter.addAll(activity.docList);
		DocumentActivity.docAllNumbers = activity.docList.size();
		if (DocumentActivity.docAllNumbers <= 0){
			activity.docListView.setVisibility(View.GONE);
			activity.nodata_layout.setVisibility(View.VISIBLE);
		}
	}
}
