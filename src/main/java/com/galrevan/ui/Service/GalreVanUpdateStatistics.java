/*
 * Reports an update event to a statistics endpoint: requst starts a StatisticsThread that holds
 * this object, the context and the version data, and sendGalreVanUpdateStatistics posts a JSON
 * string.
 */
package com.galrevan.ui.Service;

import android.content.Context;

import com.galrevan.ui.market.utils.HttpUtil;

public class GalreVanUpdateStatistics {
	String TAG = "GalreVanUpdateStatistics";
	public void sendGalreVanUpdateStatistics(String jsonObj){
		String mmStr = "http://traffic.example/joinmeservice/updateTraffic";
    	// getResult reads and closes the reply, which frees the connection.
    	HttpUtil.getResult(HttpUtil.postJsonRequest(mmStr, jsonObj));
	}
	
	 public void requst(Context c,String version,int versionCode) {
	    	new StatisticsThread(this,c,version,versionCode).start();
	}
}
