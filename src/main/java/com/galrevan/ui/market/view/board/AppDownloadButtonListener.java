/*
 * Handles a tap on an app row's action button by matching that row's current label in
 * adapter.downloadText against four localized strings, then calling the matching DownloadListener
 * method to start, cancel, install or open. A label that matches none of them does nothing.
 */
package com.galrevan.ui.market.view.board;

import android.view.View;

import com.galrevan.R;

class AppDownloadButtonListener implements View.OnClickListener {
	final AppListAdapter adapter;
	private int position;

	public AppDownloadButtonListener(AppListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The match is on displayed text, so labels written into downloadText must equal these
		// resource strings exactly, or the tap is ignored.
		if (adapter.downloadText.get(position).equals(adapter.context
				.getString(R.string.download_string_download)))
			adapter.dlListener.startDownload(position);
		else if (adapter.downloadText.get(position).equals(adapter.context
				.getString(R.string.download_string_cancel_global)))
			adapter.dlListener.endDownload(position);
		else if (adapter.downloadText.get(position).equals(adapter.context
				.getString(R.string.download_string_install)))
			adapter.dlListener.install(position);
		else if (adapter.downloadText.get(position).equals(adapter.context
				.getString(R.string.download_string_open)))
			adapter.dlListener.open(position);
	}
}
