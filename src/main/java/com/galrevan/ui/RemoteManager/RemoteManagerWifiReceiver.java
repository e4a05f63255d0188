/*
 * Compares each broadcast's wifi-enabled, wifi-connected or access-point state with the last value
 * cached on the activity, and calls the matching activity hook only when that value changes. The
 * three checks are independent ifs on the action string. Each one writes the cached field before
 * calling its hook, so the hook already sees the new value, and a repeated broadcast with an
 * unchanged state is ignored.
 */
package com.galrevan.ui.RemoteManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reacts to wifi, connectivity and access point state changes for the remote manager screen.
 */
class RemoteManagerWifiReceiver extends BroadcastReceiver {
    final RemoteManagerActivity activity;

    RemoteManagerWifiReceiver(RemoteManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(action.equals(RemoteManagerActivity.WIFI_ABLE_DISABLE_CHANGE)){
            //wifi开关改变（开启，关闭）
            boolean tempWifiStatus= WifiUtil.isWifiEnabled(context);
            // wifiAbleOld is shared with the activity, so the first broadcast fires a hook only if
            // it differs from whatever the activity stored beforehand.
            if(tempWifiStatus!=activity.wifiAbleOld)
            {
                activity.wifiAbleOld=tempWifiStatus;
                if(activity.wifiAbleOld)
                {
                	activity.onInitWhen_WifiAbled();
                }
                else
                {
                	activity.onInitWhenWifiDisabled();
                }
            }
        }
        if(action.equals("android.net.conn.CONNECTIVITY_CHANGE")){
        	// Connectivity state comes from the activity's own isWifiAlive and is cached in
        	// wifiNetStatusOld.
        	boolean wifiAlive= activity.isWifiAlive();
        	if(wifiAlive!=activity.wifiNetStatusOld){
        		activity.wifiNetStatusOld=wifiAlive;
        		if(activity.wifiNetStatusOld)
        		{	
        			activity.onInitWhenWifiOpend();
        		}
        		else {
        			activity.onInitWhenWifiClosed();
        		}
        	}
        }
        if(action.equals(RemoteManagerActivity.WIFI_AP_STATE))
        {
        	// Access point state is read through the activity's wifiUtil instance, unlike the
        	// static WifiUtil call used for the wifi switch above.
        	boolean status = activity.wifiUtil.isWifiApEnabled();
        	if(status!=activity.apStatusOld)
        	{
        		activity.apStatusOld=status;
        		if(activity.apStatusOld)
        		{
        			activity.onInitWhenApOpend();
        		}else
        		{
        			activity.onInitWhenApClosed();
        		}
        	}
        }
    }
}
