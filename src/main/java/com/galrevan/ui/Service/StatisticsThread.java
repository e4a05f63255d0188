/*
 * Reports one version-change event to a statistics endpoint from a background thread. It runs only
 * when curVersionCode is not -1 and Wi-Fi or mobile is up. It sends the device ID, the model, the
 * installed package's version read at run time as "preversion", and the constructor's version as
 * "curversion". Failures are printed and not retried.
 */
package com.galrevan.ui.Service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.galrevan.ui.market.utils.NetUtil;

import org.json.JSONObject;

class StatisticsThread extends Thread{

	final GalreVanUpdateStatistics statistics;
	private Context context;
	private String curVersion;
	private int curVersionCode;
	
	private String statisticsData;
	
	public StatisticsThread(GalreVanUpdateStatistics statistics, Context context, String curVersion, int curVersionCode) {
		super();
		this.statistics = statistics;
		this.context = context;
		this.curVersion = curVersion;
		this.curVersionCode = curVersionCode;
	}
		
    @Override
	public void run() {
  
    	try {
    		// -1 marks "no current version" and skips reporting, as does having neither network
    		// type connected.
    		if(curVersionCode != -1 && 
    				(NetUtil.isConnected(context, NetUtil.NET_TYPE_WIFI) 
    		   || NetUtil
					.isConnected(context, NetUtil.NET_TYPE_MOBILE)))
    		{
    			// get package name
    			PackageInfo pi = context.getPackageManager().getPackageInfo(
    					context.getPackageName(), 0);
    			
        		// get device ID
        		// get model of the devices
    			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    			String _GUI = tm.getDeviceId();
    			String model = Build.MODEL;
    			
    			// Read from PackageManager when the thread runs, not at construction: built with
    			// ("x", 5) while version code 4 is installed, it sends preversioncode 4 and
    			// curversioncode 5.
    			String preversion = pi.versionName;
    			int preversioncode = pi.versionCode;
    			
    			
    			JSONObject json_request = new JSONObject();
    			json_request.put("type", "device");
    			json_request.put("did", _GUI);
    			json_request.put("model", model);
    			json_request.put("preversion", preversion);
    			json_request.put("preversioncode", preversioncode);
    			json_request.put("curversion", curVersion);
    			json_request.put("curversioncode", curVersionCode);
    			
    			Log.i(statistics.TAG, "preversion--"+preversion+"<>preversioncode--"+preversioncode);
    			Log.i(statistics.TAG, "curversion--"+curVersion+"<>curversioncode--"+curVersionCode);    		
    			statisticsData = json_request.toString();
    			Log.i(statistics.TAG, "statistics data--->"+ statisticsData);
    			

    			statistics.sendGalreVanUpdateStatistics(statisticsData);
    		}
		} catch (Exception e) {
			// Any lookup, JSON or send error is printed and the event is dropped.
			e.printStackTrace();
		}

		}
}
