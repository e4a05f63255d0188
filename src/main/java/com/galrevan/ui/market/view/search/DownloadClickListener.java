/*
 * Click handler for one result row's action button. It compares the row's current label in the
 * adapter's downloadText list with four string resources and calls the matching download listener
 * method.
 */
package com.galrevan.ui.market.view.search;

import android.view.View;

import com.galrevan.R;

class DownloadClickListener implements View.OnClickListener {
	final SearchAdapter adapter;
	private int position;
	
	public DownloadClickListener(SearchAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Labels are compared as localized strings, so a label that matches none of the four
		// resources makes the click do nothing.
		if (adapter.downloadText.get(position).equals(adapter.context.getString(R.string.download))) {
			adapter.dlListener.startDownload(position);
		} else if (adapter.downloadText.get(position).equals(adapter.context.getString(R.string.download_cancel))) {
			adapter.dlListener.endDownload(position);
		} else if (adapter.downloadText.get(position).equals(adapter.context.getString(R.string.recomm_install_txt))) {
			adapter.dlListener.install(position);
		} else if (adapter.downloadText.get(position).equals(adapter.context.getString(R.string.recomm_start_txt))) {
			adapter.dlListener.open(position);
		}
	}
}
