/*
 * List click handler for the maximum-download-count dialog: it saves the chosen count, closes the
 * dialog, then asks the listener to refresh the displayed value.
 */
package com.galrevan.ui.MainFrame;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.galrevan.common.utils.AppSettings;

class FrequencySelectListener implements AdapterView.OnItemClickListener {
	private final Context context;
	private final Dialog dialog;
	private final MaxNumRefreshListener listener;

	FrequencySelectListener(Context context, Dialog dialog,
			MaxNumRefreshListener listener) {
		this.context = context;
		this.dialog = dialog;
		this.listener = listener;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppSettings settings = new AppSettings(context);
		// Positions are zero-based, so the first row stores 1 and the third row stores 3.
		settings.setMaxDownloadNum(position + 1);
		dialog.dismiss();
		listener.refreshMaxNum();
	}

}
