package com.galrevan.ui.market.view.manage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * On a package added, replaced or removed, reloads the downloaded list (its install/open state)
 * and shows the empty hint when nothing is left.
 */
class ApkChangeReceiver extends BroadcastReceiver {

	final DownloadedActivity activity;

	ApkChangeReceiver(DownloadedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		DownloadManagerClient.getInstance(context).refrenshDownloadedUtil(activity.adapter, activity);
		if (activity.adapter.getCount() == 0) {
			activity.listView.setVisibility(View.INVISIBLE);
			activity.netLayout.setVisibility(View.VISIBLE);
		} else {
			activity.netLayout.setVisibility(View.INVISIBLE);
			activity.listView.setVisibility(View.VISIBLE);
		}
	}
}
