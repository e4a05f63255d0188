/*
 * Receives broadcasts and logs each intent's action at debug level, plus a fixed notice at info
 * level. It then wraps the action string in a JSON object under the SDStatus key, the same key
 * SDManager uses for its status reply. Every action is handled the same way.
 */
package com.galrevan.common.sd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrevan.common.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SDStatusChanged extends BroadcastReceiver{
	
	/**
	 * Sd状态定义
	 */
	static final String ACTION_SD_MOUNTED = "android.intent.action.MEDIA_MOUNTED";	//SD卡已连接
	static final String ACTION_SD_EJECT = "android.intent.action.MEDIA_EJECT";//手机的可移动介质卸载时需要移除这个程序
	static final String ACTION_SD_UNMOUNTED = "android.intent.action.MEDIA_UNMOUNTED";//SD卡已卸载
	static final String ACTION_SD_REMOVED = "android.intent.action.MEDIA_REMOVED";	//SD卡已移除
	static final String ACTION_SD_BAD_REMOVAL = "android.intent.action.MEDIA_BAD_REMOVAL";	//SD卡已移除
	static final String ACTION_SD_SHARED = "android.intent.action.SHARED" ;
	static final String ACTION_SD_SCANNER_STARTED = "android.intent.action.SCANNER_STARTED";
	static final String ACTION_SD_SCANNER_FINISHED = "android.intent.action.SCANNER_FINISHED";
	
	private final String TAG = "SD";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		 // May be null for an intent without an action. In that case put removes the key, so the
		 // object is left empty.
		 String action = intent.getAction();
		 Log.d(TAG, "SD status: " + action);
		 Log.i(TAG, "SD status changed indication");
		   /**
		    * 构造SD状态变化指示
		    */
			JSONObject jsonSDStatus = new JSONObject();
			try {
				jsonSDStatus.put("SDStatus", action);
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}

}
