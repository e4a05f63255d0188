/*
 * Watches connectivity broadcasts and acts only when service.isNetAlive() differs from the last
 * recorded state. Once the network comes back, it starts the locale-specific update request and
 * sends statistics.
 */
package com.galrevan.ui.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

class ConnectivityReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				ConnectivityManager.CONNECTIVITY_ACTION)) {

				// 网络状态发生改变时，只有真正的网络状态和上次记录的不一样才处理
				boolean currentState = service.isNetAlive();
				if (currentState != service.networkStatus_old) { // 判断真正网络状态是否发生改变
					// The new state is stored before acting, so repeated broadcasts carrying the
					// same state do nothing.
					service.networkStatus_old = currentState;
					if (service.isNetAlive()) // 网络恢复了
					{
						if(service.iS_Chinese_LocalLanguange())
						{
							//中文版
							service.decideToRequestBaiduUptadeOrGalreVanUpdate_ChineseVersion();
						}else
						{
							//非中文版
							service.decideToRequestBaiduUptadeOrGalreVanUpdate_EnglishVersion();
						}
						
						//网络恢复了，发送JoinMe统计数据
						service.SendGalreVanStatistics();
					}
				}
		}
	}

	final NetworkService service;

	ConnectivityReceiver(NetworkService service) {
		this.service = service;
	}
}
