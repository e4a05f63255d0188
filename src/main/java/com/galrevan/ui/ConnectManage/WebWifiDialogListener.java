/*
 * Opens the web dialog on click unless the activity's last one is still showing, so repeated taps
 * never stack copies of it.
 */
package com.galrevan.ui.ConnectManage;

import android.view.View;
import android.view.View.OnClickListener;

class WebWifiDialogListener implements OnClickListener  {
	
	final WebConnectionActivity activity;
	
	WebWifiDialogListener(WebConnectionActivity webConnectionActivity) {
		this.activity = webConnectionActivity;
	}
	
	@Override
	public void onClick(View v) {
		if( activity.alertDialog == null) {
			activity.getWebWifiDialog();
		}else if( activity.alertDialog != null && !activity.alertDialog.isShowing()) {
			activity.getWebWifiDialog();
		}
	}


}
