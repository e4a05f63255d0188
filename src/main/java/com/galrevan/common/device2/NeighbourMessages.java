/*
 * Builds the JSON text that neighbour devices exchange, and supplies the local identity values it
 * carries. buildMessage wraps a command, request ID, share type, device name and data string into
 * one JSON object. getDeviceName prefers the name saved in AppSettings and falls back to the build
 * model. getOrCreateApName returns the saved access-point name, or creates and saves one so later
 * calls see the same value.
 */
package com.galrevan.common.device2;

import android.content.Context;
import android.os.Build;

import com.galrevan.common.utils.AppSettings;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class NeighbourMessages {
	public static String getDeviceName(Context context) {
		AppSettings appSettings = new AppSettings(context);
		String deviceName = appSettings.getDeviceName();
		// An empty saved name counts as unset, like null, and the result is never null: it becomes
		// an empty string when the model is also missing.
		if ((deviceName == null) || (deviceName.length() <= 0)) {
			String deviceModel = Build.MODEL;

			if (deviceModel != null)
				deviceName = deviceModel;
			else
				deviceName = "";

		}
		return deviceName;
	}

	public static String buildMessage(Context context, int action,
			int requestID, int shareType, String data) {
		String result = null;
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("Action", "GalreVan Neighbour Action");
			jsonObj.put("Command", action);
			jsonObj.put("RequestID", requestID);
			jsonObj.put("ShareType", shareType);
			jsonObj.put("DeviceName", getDeviceName(context));

			if (data != null)
				jsonObj.put("Data", data);
			else
				jsonObj.put("Data", "");

			// If any put throws JSONException, this line is skipped and the method returns null,
			// so callers must check for it.
			result = jsonObj.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getOrCreateApName(Context context) {
		AppSettings appSettings = new AppSettings(context);

		String ssid = appSettings.getApName();
		if ((ssid == null) || (ssid.length() <= 0)) {
			Random rand = new Random();
			// The saved name is reused later. Example: nextInt() of 123456 gives "GalreVanAP456".
			ssid = "GalreVanAP" + Integer.toString(Math.abs(rand.nextInt()) % 1000);
			appSettings.setApName(ssid);
		}

		return ssid;
	}
}
