/*
 * Runs the download action that matches the label currently shown on the button for one app row.
 */
package com.galrevan.ui.market.view.category;

import com.galrevan.R;

import android.view.View;

/**
 * 下载按钮消息监听器
 */
class DownloadButtonListener implements View.OnClickListener {
    final CateAppListAdapter adapter;
	/**
	 * Fixed at construction, so the listener always acts on the row it was created for.
	 */
	private int position;
	
	public DownloadButtonListener(CateAppListAdapter adp, int position) {
		this.adapter = adp;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The action is chosen by comparing the row's current text with the localized download,
		// cancel, install and open strings; text that matches none of them does nothing.
		if (this.adapter.downloadText.get(this.position).equals(
				this.adapter.context.getString(R.string.download_textview)))
			this.adapter.dlListener.startDownload(this.position);
		else if (this.adapter.downloadText.get(this.position).equals(
				this.adapter.context.getString(R.string.cancel)))
			this.adapter.dlListener.endDownload(this.position);
		else if (this.adapter.downloadText.get(this.position).equals(
				this.adapter.context.getString(R.string.install_textview)))
			this.adapter.dlListener.install(this.position);
		else if (this.adapter.downloadText.get(this.position).equals(
				this.adapter.context.getString(R.string.open_textview)))
			this.adapter.dlListener.open(this.position);
	}
}
