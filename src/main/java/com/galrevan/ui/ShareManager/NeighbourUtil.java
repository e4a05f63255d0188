/*
 * Helpers for neighbour sharing: picks the device name to show, turns a share-type summary into a
 * readable list of labels, and decides how an incoming share request is presented. requestShare
 * opens the receive activity directly when this app is in front, and otherwise posts notification
 * 565 whose tap opens the same activity; NeighbourListener uses its result to start the busy
 * timer. onWiFiConnected sends discovery packets when the SSID starts with GalreVanAP.
 */
package com.galrevan.ui.ShareManager;

import com.galrevan.R;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.galrevan.common.device2.NeighbourSender;
import com.galrevan.common.utils.AppSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NeighbourUtil {
	/**
	 * Falls back from the saved name to Build.MODEL and then to "".
	 */
	static public String getDeviceName(Context context)
	{
		AppSettings appSettings = new AppSettings(context);
		String deviceName = appSettings.getDeviceName();
		if (deviceName == null || deviceName.length() <= 0) {
			deviceName = Build.MODEL;
			if (deviceName == null) {
				deviceName = "";
			}
		}
		return deviceName;
	}
	
	/**
	 * Expects the packDataShare JSON; labels of known types are joined with ", " in HashMap order,
	 * unknown type numbers are skipped, and the trailing separator is removed. Example: types 4
	 * and 7 give the contact and picture labels separated by ", ".
	 */
	static public String getShareContent(Context context, String contents)
	{
		StringBuilder builder = new StringBuilder();
		Map<Integer, String> map = getShareTypeNameMap(context);
		HashMap<Integer, Integer> infos = NeighbourDataPack.unpackDataShare(contents);
		Set<Integer> types = infos.keySet();
		for (Integer type : types) {
			if (map.containsKey(type)) {
				builder.append(map.get(type));
				builder.append(", ");
			}
		}
		
		int length = builder.length();
		String separator = ", ";
		// When no type matched, the builder is empty and the check skips the delete, so the result
		// is "".
		if (length >= separator.length()) {
			builder.delete(length - separator.length(), length);
		}
		String result = builder.toString();
		return result;
	}
	
	/**
	 * A new map of share type numbers to localized labels is built on each call.
	 */
	static public Map<Integer, String> getShareTypeNameMap(Context context) {
		Map<Integer, String> map = new HashMap<Integer, String>();
		map.put(4, context.getString(R.string.transfer_contact));
		map.put(3, context.getString(R.string.transfer_sms));
		map.put(10, context.getString(R.string.transfer_clm));
		map.put(5, context.getString(R.string.transfer_calm));
		map.put(1004, context.getString(R.string.transfer_contact_single));
		map.put(1005, context.getString(R.string.transfer_calm_single));
		map.put(2, context.getString(R.string.file_type_app));
		
		map.put(7, context.getString(R.string.file_type_pic));
		map.put(6, context.getString(R.string.file_type_music));
		map.put(8, context.getString(R.string.file_type_video));
		map.put(9, context.getString(R.string.file_type_doc));
		return map;
	}
	
	/**
	 * getRunningTasks(1) returns the front task; the result is true only when its top activity
	 * belongs to the given package.
	 */
	static public boolean isTopActivity(Context context, String appPageageName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		if (taskInfo != null && taskInfo.size() > 0) {
			 if(appPageageName.equals(taskInfo.get(0).topActivity.getPackageName())) {  
		            return true;    
		        }  
		}
		return false;
	}
	
	static public void onWiFiConnected(Context context, String ssid) {
		// Android wraps SSIDs in quotes, so they are removed before the prefix test; discovery is
		// sent with -1 and then 1.
		if (ssid != null && ssid.replace("\"", "").startsWith("GalreVanAP")) {
			NeighbourSender sender = new NeighbourSender(context);
			sender.sendDiscovery(-1);
			sender.sendDiscovery(1);
		}
	}
	
	static public boolean requestShare(Context context, String ip, int shareType, String deviceName, String data){
		// Type 1 opens FileReceiveActivity and others DataReceiveActivity; only data shares carry
		// Contents, since the file list was already stored in FileTransferManager.
		Class<?> actClass = (shareType == 1) ? FileReceiveActivity.class : DataReceiveActivity.class;
		
		Intent intent = new Intent(context, actClass);
		intent.putExtra("transferState", 0);
		
		intent.putExtra("DeviceIP", ip);
		intent.putExtra("DeviceName", deviceName);
		intent.putExtra("ShareType", shareType);
		intent.putExtra("NotifyTime", System.currentTimeMillis());
		if (shareType != 1) {
			intent.putExtra("Contents", data);
		}
		
		boolean canReceive = false;
		// Returns true only when the activity was started directly; for file shares the
		// notification text uses the document label.
		if (NeighbourUtil.isTopActivity(context, context.getPackageName())) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			canReceive = true;
		}
		else {
			String title = context.getString(R.string.transfer_receive_request);
			String content = "";
			if (shareType == 1) {
				content = context.getString(R.string.file_type_doc);
			} else {
				content = NeighbourUtil.getShareContent(context, data);
			}
			
			content = String.format(
					context.getString(R.string.transfer_receive_content), deviceName, content);
			
			NeighbourUtil.sendNotify(context, 565, 
					title, content, intent);
		}
		return canReceive;
	}
	
	static public void sendNotify(Context context, int id, CharSequence title, CharSequence text, Intent intent) {
		NotificationManager notificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	    // With request code 0 and FLAG_UPDATE_CURRENT, a newer request replaces the extras of the
	    // earlier pending intent, so a tap opens the latest request.
	    PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
	    																intent,
	                                                                    PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new Notification(R.drawable.stat_notify_share, title, System.currentTimeMillis());
		notification.setLatestEventInfo(context, title, text, contentIntent);
		notification.defaults = Notification.DEFAULT_ALL; // 声音和闪灯
		// FLAG_NO_CLEAR keeps it through a clear-all, while FLAG_AUTO_CANCEL removes it once
		// tapped.
		notification.flags |= Notification.FLAG_NO_CLEAR;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationMgr.notify(id, notification);
	}

}
