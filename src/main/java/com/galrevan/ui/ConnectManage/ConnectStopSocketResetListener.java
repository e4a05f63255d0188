/*
 * Click handler that stops the PC socket thread held by the service and resets the connect screen.
 */
package com.galrevan.ui.ConnectManage;

import android.view.View;

import com.galrevan.maindaemon.GalreVanService;

class ConnectStopSocketResetListener implements View.OnClickListener {
	ConnectActivity activity;
	ConnectStopSocketResetListener(ConnectActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// The socket is stopped first; after that only the first of the three scroll views is left
		// visible.
		GalreVanService.StopSocketThread(GalreVanService.socketPC);
		activity.scrollViewOne.setVisibility(View.VISIBLE);
		activity.scrollViewTwo.setVisibility(View.GONE);
		activity.scrollViewThree.setVisibility(View.GONE);
	}
}
