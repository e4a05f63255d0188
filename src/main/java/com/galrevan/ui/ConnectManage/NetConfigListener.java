/*
 * Opens the network settings dialog on click unless the activity's last one is still showing, so
 * repeated taps do not stack copies; a dismissed or never-built dialog lets a new one open.
 */
package com.galrevan.ui.ConnectManage;

import android.view.View;
import android.view.View.OnClickListener;

class NetConfigListener implements OnClickListener  {
	
	final WebConnectionActivity activity;
	
	NetConfigListener(WebConnectionActivity webConnectionActivity) {
		this.activity = webConnectionActivity;
	}
	
	@Override
	public void onClick(View v) {
		if( activity.netAlertDialog == null) {
			activity.getNetSettingDialog();
		}else if( activity.netAlertDialog != null && !activity.netAlertDialog.isShowing()) {
			activity.getNetSettingDialog();
		}
		
	}


}
