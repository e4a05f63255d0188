/*
 * On the stop-FTP broadcast, rebuilds the remote manager screen from the current network state,
 * checked in this order: connected Wi-Fi, hotspot address, Wi-Fi switched on but not connected,
 * and finally Wi-Fi off.
 */
package com.galrevan.ui.RemoteManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StopFtpReceiver extends BroadcastReceiver {
		final RemoteManagerActivity remoteManagerActivity; 
		StopFtpReceiver( RemoteManagerActivity remoteManagerActivity ) {
			this.remoteManagerActivity = remoteManagerActivity;
		}
	
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals(StopFtpActivity.STOP_FTP_ACTION)){
				// isWifiAlive runs first because, with Wi-Fi connected, it also refreshes the SSID
				// that onInitWhenWifiOpend then displays.
				if( remoteManagerActivity.isWifiAlive() ){
	    			remoteManagerActivity.onInitWhenWifiOpend();
	    		}else if( remoteManagerActivity.isHotspotConnected() ){
	            		remoteManagerActivity.onInitWhenApOpend();
	            }else if( WifiUtil.isWifiEnabled( context ) ) {
					remoteManagerActivity.onInitWhen_WifiAbled();
				}else {
					remoteManagerActivity.onInitWhenWifiDisabled();
				}
			}
		}
	
	}
