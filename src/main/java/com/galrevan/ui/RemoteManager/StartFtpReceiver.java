/*
 * Receives the start-FTP broadcast and switches the remote manager screen to the running state,
 * but only when Wi-Fi is connected or a hotspot-style address ending in .1 is found.
 */
package com.galrevan.ui.RemoteManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StartFtpReceiver extends BroadcastReceiver {
		final RemoteManagerActivity remoteManagerActivity;
		StartFtpReceiver( RemoteManagerActivity remoteManagerActivity  ) {
			this.remoteManagerActivity = remoteManagerActivity;
		}
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if( action.equals( DeskTopIconActivity.START_FTP_ACTION ) ){
				if( remoteManagerActivity.isWifiAlive() || remoteManagerActivity.isHotspotConnected() ){
					remoteManagerActivity.onInitWhenButtonOpenClick();
				}
			}
		}
	}
