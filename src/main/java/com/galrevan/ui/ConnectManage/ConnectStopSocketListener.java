/*
 * Click handler that stops the service's PC socket thread, then returns the connect screen to its
 * first scroll view by hiding the second and third.
 */
package com.galrevan.ui.ConnectManage;

import android.view.View;

import com.galrevan.maindaemon.GalreVanService;

class ConnectStopSocketListener implements View.OnClickListener {
	ConnectActivity activity;
	ConnectStopSocketListener(ConnectActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		GalreVanService.StopSocketThread(GalreVanService.socketPC);
		activity.scrollViewOne.setVisibility(View.VISIBLE);
		activity.scrollViewTwo.setVisibility(View.GONE);
		activity.scrollViewThree.setVisibility(View.GONE);
	}
}
