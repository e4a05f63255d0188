/*
 * Extracts payloads from server replies that have been converted from XML. Every unpacker first
 * checks through unpackResult that response.statuscode is "0", then walks a fixed key path under
 * response and returns that node. A missing key, a wrong node type or a failed status yields null,
 * which DataController reports as a failed request. List replies pass their container and child
 * key to JsonUtil.unpackArray.
 */
package com.galrevan.ui.market.handle;

import com.galrevan.ui.market.utils.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataUnpack {
	public static final String TAG = "AppStore";

	public static String RESP = "response";
	public static String URL = "url";

	public static String unpackAddress(JSONObject obj) {
		if (unpackResult(obj)) {
			try {
				JSONObject resp = obj.getJSONObject(RESP);
				return resp.getString(URL);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * Follows response.result.app.
	 */
	public static JSONObject unpackAppDetail(JSONObject obj) {
		if (unpackResult(obj)) {
			try {
				JSONObject resp = obj.getJSONObject(RESP);
				JSONObject list = resp.getJSONObject("result");
				return list.getJSONObject("app");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	public static JSONObject unpackAppList(JSONObject obj) {
		if (unpackResult(obj)) {
			try {
				JSONObject resp = obj.getJSONObject(RESP);
				return resp.getJSONObject("result");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public static JSONObject unpackAppSearch(JSONObject obj) {
		if (unpackResult(obj)) {
			try {
				JSONObject resp = obj.getJSONObject(RESP);
				return resp.getJSONObject("result");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}

	/**
	 * Reads response.result.apps and passes its "app" children to JsonUtil.unpackArray.
	 * DataController then filters these by their signature fields.
	 */
	public static JSONArray unpackAppUpdate(JSONObject obj) {
		if (unpackResult(obj)) {
			try {
				JSONObject resp = obj.getJSONObject(RESP);
				JSONObject result = resp.getJSONObject("result");
				JSONObject apps = result.getJSONObject("apps");
				return JsonUtil.unpackArray(apps, "app");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}

	public static JSONArray unpackBoardInfo(JSONObject obj) {
		if (unpackResult(obj)) {
			try {
				JSONObject resp = obj.getJSONObject(RESP);

				JSONObject boards = resp.getJSONObject("boards");
				return JsonUtil.unpackArray(boards, "board");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	/**
	 * Expects apps.app to be a single object, as a one-result category request returns. If it
	 * arrives as an array, getJSONObject throws and null is returned.
	 */
	public static String unpackCateIconUrlPath(JSONObject obj) {
		if (unpackResult(obj)) {
			try {
				JSONObject response = obj.getJSONObject(RESP);
				JSONObject result = response.getJSONObject("result");
				JSONObject apps = result.getJSONObject("apps");
				JSONObject app = apps.getJSONObject("app");
				return app.getString("icon");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	public static JSONArray unpackCateInfo(JSONObject obj) {
		if (unpackResult(obj)) {
			try {
				JSONObject resp = obj.getJSONObject(RESP);
				JSONObject categories = resp.getJSONObject("categories");
				return JsonUtil.unpackArray(categories, "category");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}

	/**
	 * Status check shared by all the unpackers. The code is compared as text, so "0" passes, while
	 * any other value, a missing key or a null object fails.
	 */
	public static boolean unpackResult(JSONObject obj) {
		if (obj != null) {
			try {
				JSONObject resp = obj.getJSONObject(RESP);
				String statuscode = resp.getString("statuscode");
				if (statuscode.equalsIgnoreCase("0")) {
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return false;
	}
	
	public static JSONArray unpackSuggest(JSONObject obj) {
		if (unpackResult(obj)) {
			try {
				JSONObject resp = obj.getJSONObject(RESP);
				JSONObject sugs = resp.getJSONObject("sugs");
				return JsonUtil.unpackArray(sugs, "sug");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
}
