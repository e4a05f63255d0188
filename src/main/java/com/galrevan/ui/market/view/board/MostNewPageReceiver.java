/*
 * Loads MostNewActivity's data the first time a broadcast carries page 1. pageOn then stays true,
 * so later page-1 broadcasts request nothing. A missing page extra reads as -1 and is ignored.
 */
package com.galrevan.ui.market.view.board;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MostNewPageReceiver extends BroadcastReceiver {
	final MostNewActivity activity;

	MostNewPageReceiver(MostNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int page = intent.getIntExtra("page", -1);
		if (page == 1 && !this.activity.pageOn) {
			this.activity.requestData();
			this.activity.pageOn = true;
		}
	}

}
