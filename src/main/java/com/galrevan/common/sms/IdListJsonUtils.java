/*
 * Converts lists of integer IDs to and from JSON arrays.
 */
package com.galrevan.common.sms;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdListJsonUtils {
	public static JSONArray toJsonArray(ArrayList<Integer> source) {
		JSONArray result = new JSONArray();
		
		// A null source yields an empty array rather than null.
		if(source != null) {
			for(Integer id : source) {
				result.put(id);
			}
		} 
		
		return result;
	}
	
	public static void fromJsonArray(ArrayList<Integer> dest, JSONObject json, String name) throws JSONException {
		if(json != null && dest != null) {
			// A missing key or a non-integer element throws JSONException. Elements are appended
			// to dest, so existing entries stay, and a failed read keeps what was added before the
			// error.
			JSONArray array = json.getJSONArray(name);
			for(int i = 0; i < array.length(); ++i) {
				dest.add(array.getInt(i));
			}
		}
	}	
}
