/*
 * Holds one system setting as ID, name and value, and converts it to and from JSON with the keys
 * SystemID, Name and Value. Parsing logs and rethrows when a key is missing or has the wrong type,
 * while toJsonObject logs put errors and returns what it built.
 */
package com.galrevan.common.settings;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemInfo {
	private int systemId;
	private String name;
	private String value;
	
	public SystemInfo() {
	}
	
	public SystemInfo(JSONObject jo) throws JSONException {
		 try {
			systemId = jo.getInt("SystemID");
			name = jo.getString("Name");
			value = jo.getString("Value");
		} catch (JSONException e) {
			Log.d("settingsm", "System constructor JSONObject convert error!");
			throw e;
		}
	}

	public String getName() {
		return name;
	}

	public void setSystemId(int systemId) {
		this.systemId = systemId;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
	public JSONObject toJsonObject() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("SystemID", systemId);
			jo.put("Name", name);
			jo.put("Value", value);
		} catch (JSONException e) {
			Log.d("settingsm", "System toJsonObject put error!");
			e.printStackTrace();
		}
		
		return jo;
	}
}
