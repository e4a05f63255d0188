package com.galrevan.ui.DeviceInfo;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on the CPU row (0) or the storage row (1), the rows with usage bars, opens the hardware
 * usage dialog.
 */
class UsageRowClickListener implements AdapterView.OnItemClickListener {

	final SystemDetectActivity activity;

	UsageRowClickListener(SystemDetectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0 || position == 1) {
			activity.showDialog();
		}
	}

}
