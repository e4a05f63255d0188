/*
 * Base for payloads that build a JSONObject and serialize it with toJsonString. The constructor
 * writes the API key under appid. put writes a string at a nested key path and creates any
 * intermediate objects it needs.
 */
package com.talletia.stats.payload;

import com.talletia.feedback.SdkConfig;
import com.talletia.feedback.SdkLogger;
import com.talletia.stats.device.NetworkTypes;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonPayload {
	protected JSONObject json = new JSONObject();

	public JsonPayload() {
		try {
			put(SdkConfig.apiKey, "appid");
		} catch (JSONException e1) {
			SdkLogger.error("Exception setting date.", e1, new Object[0]);
		}
	}

	public String toJsonString() {
		return this.json.toString();
	}

	/**
	 * The last specifier is the key that receives the value; earlier ones name nested objects,
	 * which are reused if present. Example: put("Android", "device", "os_name") yields
	 * {"device":{"os_name":"Android"}}. With no specifiers nothing is written, and an existing
	 * non-object at an inner key makes getJSONObject throw.
	 */
	public void put(String value, String... specifier) throws JSONException {
		JSONObject object = this.json;
		for (int i = 0; i < specifier.length; ++i) {
			String key = specifier[i];
			if (i == specifier.length - 1) {
				object.put(key, value);
			} else {
				if (object.has(key))
					object = object.getJSONObject(key);
				else {
					JSONObject oldObject = object;
					object = new JSONObject();
					oldObject.put(key, object);
				}
			}
		}
	}

	public void addSdkVersion() throws JSONException {
		put("feedback V1.0.0", "sdk_version");
	}

	/**
	 * Reads network and identifier fields from SdkConfig, so init must have run first; the stored
	 * did is already encoded.
	 */
	public void addDeviceInfo() throws JSONException {
		put("Android", "device", "os_name");
		put(android.os.Build.VERSION.RELEASE, "device", "os_version");
		put(android.os.Build.VERSION.INCREMENTAL, "device", "os_build");
		put(android.os.Build.MANUFACTURER, "device", "manufacturer");
		put(android.os.Build.MODEL, "device", "model");
		put(android.os.Build.PRODUCT, "device", "product");
		put(android.os.Build.BRAND, "device", "brand");
		put(android.os.Build.DEVICE, "device", "device");
		put(SdkConfig.networkOperatorName, "device", "current_carrier");
		put(NetworkTypes.getName(SdkConfig.networkType), "device",
                "network_type");
		put(SdkConfig.imei, "device", "did");

	}
}
