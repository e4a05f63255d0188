/*
 * Rebinds the activity's service when its broadcast arrives. It sends message 136 through the
 * current connection, unbinds, then binds again; nothing happens while no connection exists.
 */
package com.galrevan.ui.MainFrame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ServiceReconnectReceiver extends BroadcastReceiver{
	
	final MainFrameActivity activity;
	
	ServiceReconnectReceiver(MainFrameActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context,Intent intent) {
		// 取消绑定
		if( activity.serviceCoon != null){
			activity.serviceCoon.sendMessage(136);
			activity.unbindService(activity.serviceCoon);
			activity.doBindService();
		}
	}

}
