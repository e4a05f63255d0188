/*
 * Runs one update check off the main thread and reports the outcome through requester.sendMessage
 * on the given handler. It first requires a Wi-Fi or mobile connection. It then collects the
 * package name, version code, signature digest, device ID, OS release and model into a JSON
 * request, and picks a "type" value from the version name. The request goes to
 * requester.getUpdateData. moduleId and replyTag pass through unchanged on every reply, and the
 * reply code is 112 with the response or 114 with null.
 */
package com.galrevan.ui.Service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.galrevan.ui.market.utils.AppUtil;
import com.galrevan.ui.market.utils.NetUtil;

import org.json.JSONObject;

class ApkUpdateThread extends Thread {
	final GalreVanApkUpdateRequester requester;
	private Context context;
	private Handler handler;
	private int moduleId;
	private int requestType;
	private int replyTag;
	private String requestData;
	public ApkUpdateThread(GalreVanApkUpdateRequester requester, Context context, Handler handler,
			int moduleId, int requestType, int replyTag,String requestData) {
		super();
		this.requester = requester;
		this.context = context;
		this.handler = handler;
		this.moduleId = moduleId;
		this.requestType = requestType;
		this.replyTag = replyTag;
		this.requestData = requestData;
	}

	@Override
	public void run() {
		try {
			// 1.get network connectivity
			if(!(NetUtil.isConnected(context, NetUtil.NET_TYPE_WIFI) || NetUtil
					.isConnected(context, NetUtil.NET_TYPE_MOBILE)))
			{
				// 114: request error
				requester.sendMessage(handler, moduleId,
						114, replyTag, null);
				// With no connection, stop before any package or device lookup; the 114 reply
				// above is the only message sent.
				return;
			}
			// 2.get package name
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			String app_package = pi.packageName;

			//2.5get version code
			int current_version_code = pi.versionCode;

			// 3.get device ID
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String _GUI = tm.getDeviceId();

			// 4.get os version (just like 2.3.2)
	        String os_version = Build.VERSION.RELEASE; 
			// 5.get model of the devices
			String model = Build.MODEL;
			// 6.get device type and sign
			String device_type = "device";

			String sign = AppUtil.getSignmd5(context, app_package);
			// build the request data
			//获取当前APK的版本名
			String myGalreVanCurrentVersionName = pi.versionName;
			
				// In the first branch, a version name starting "2." gives "device2", one starting
				// "3." gives "device", and any other keeps the default "device"; the other branch
				// always uses "device4". In both branches an unsupported self-update returns with
				// no reply sent, so the handler hears nothing for this replyTag.
				if(requester.isZTEVersion(context))
				{
					if(!requester.isSupportSelfUpdate(context))
					{
						return;
					}
					if(myGalreVanCurrentVersionName.startsWith("2."))
					{
						device_type = "device2";
					}else if(myGalreVanCurrentVersionName.startsWith("3."))
					{
						device_type = "device";
					}
				}else
				{
					if(!requester.isSupportSelfUpdate(context))
					{
						return;
					}
					device_type = "device4";
				}
		

				
			JSONObject json_request = new JSONObject();
			json_request.put("package", app_package);
			json_request.put("versioncode", current_version_code);
			json_request.put("signmd5", sign);
			json_request.put("type", device_type);
			json_request.put("did", _GUI);
			json_request.put("osversion", os_version);
			json_request.put("model", model);

			// The request built here replaces whatever requestData the constructor received, so
			// that argument is never sent.
			this.requestData = json_request.toString();

			// 7.send request to download new data
			Log.i(requester.TAG, "request data--->"+requestData);
			JSONObject jsonObject = requester.getUpdateData(requestData);
			// A null response is reported like a network failure, with code 114, so callers cannot
			// tell the two apart.
			if(jsonObject != null)
			{
				Log.i(requester.TAG, "receive data--->"+jsonObject.toString());
				// 112: request success
				requester.sendMessage(handler, moduleId, 112, replyTag, jsonObject);			
			}else
			{
				Log.i(requester.TAG, "receive data is null>");
				requester.sendMessage(handler, moduleId, 114, replyTag, null);
			}
		} catch (Exception e) {
			// Any exception thrown above (a failed package lookup, a JSONException, or a null
			// versionName reaching startsWith) ends as a 114 reply.
			requester.sendMessage(handler, moduleId,
					114, replyTag, null);
			e.printStackTrace();
		} 
	}

	
}
