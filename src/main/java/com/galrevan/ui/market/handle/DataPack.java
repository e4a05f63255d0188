/*
 * Holds the request constants and parameter builders used by DataController: service IDs for the
 * address lookup, fixed endpoint URLs, the shared query prefix, and helpers for list, search,
 * detail and update parameters. Most builders return fragments starting with & that are meant to
 * follow BASE_PARAM or a resolved server address. The getAppUpdateParam overloads instead return
 * JSON array text for an update POST body.
 */
package com.galrevan.ui.market.handle;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.galrevan.ui.market.utils.AppUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataPack {
	/**
	 * These service IDs are appended to BASE_SERVER_ADDR to look up each service's base URL;
	 * DataController keeps them separate from its own cache slot numbers.
	 */
	public static final int SERVER_INDEX_BOARD = 1;
	public static final int SERVER_INDEX_CATEGORY = 2;
	public static final int SERVER_INDEX_UPDATE = 3;
	public static final int SERVER_INDEX_SEARCH = 4;
	public static final int SERVER_INDEX_RECOMMENDATION = 5;
	public static final int SERVER_INDEX_SUGGESTION = 10;

	public static final String STATISTICS_URL = "http://portal.example/joinmeservice/traffic";
	public static final String FEEDBACK_URL = "http://service.example/joinmeservice/bugreport/add";
	public static final String HABIT_STATISTICS_URL = "http://portal.example/joinmeservice/devicehabit";
	public static final String GALREVAN_UPDATE_URL = "http://service.example/joinmeservice/version/update";
	public static final String GALREVAN_UPDATE_STATISTICS_URL = "http://portal.example/joinmeservice/updateTraffic";

	public static String APP_DETAIL_INFO = "&docid=";
	
	public static final String BASE_SERVER_ADDR = "http://m.baidu.com/api?from=YOUR_APP_ID&token=YOUR_TOKEN&type=app&index=";
	public static final String BASE_PARAM = "from=YOUR_APP_ID&token=YOUR_TOKEN&type=app";
	
	public static final String APP_LIST_ID = "&id=";
	public static final String APP_LIST_RN = "&rn=";
	public static final String APP_LIST_PN = "&pn=";
	public static String APP_SEARCH = "&word=";

	public static final String ZTE_DETAIL_URL = "http://cloud.example:20010/services/api/detail?token=YOUR_TOKEN&from=123456&id=";
	public static final String ZTE_RECOMMEND_URL = "http://cloud.example:20010/services/api/apps?token=YOUR_TOKEN&from=123456";

	/**
	 * Batch size for update checks; DataController posts a batch once it holds this many packages.
	 */
	public static final int APP_DEFAULT_PAGE_COUNT = 10;
	public static String APP_UPDATE_PKG = "package";
	public static String APP_UPDATE_VERCODE = "versioncode";
	public static String APP_UPDATE_SIGNMD5 = "signmd5";

	/**
	 * Builds a detail query by package and version; ("a.b", 3, null) gives
	 * "&package=a.b&versioncode=3". signmd5 is appended only when it is non-null.
	 */
	public static String getAppDetailParam(String packageName, int versionCode, String signmd5) {
		String res = "&package=" + packageName + "&versioncode=" + versionCode;
		if (signmd5 != null) {
			res = res + "&signmd5=" + signmd5;
		}
		return res;
	}

	/**
	 * rn carries pageCount and pn carries startPage, so (7, 0, 1) gives "&id=7&rn=1&pn=0".
	 */
	public static String getAppListReqParam(int categoryID, int startPage, int pageCount) {
		return APP_LIST_ID + categoryID + APP_LIST_RN + pageCount + APP_LIST_PN + startPage;
	}

	/**
	 * Puts every non-system package into one array with no batching. Null or empty input gives
	 * "[]". A JSON error stops the loop but keeps the entries already added.
	 */
	public static String getAppUpdateParam(Context context, List<PackageInfo> infos) {
		JSONArray array = new JSONArray();
		if (infos != null && infos.size() > 0) {
			try {
				JSONObject object;
				for (PackageInfo info : infos) {
					if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
						continue;
					}
					
					object = new JSONObject();
					object.put(DataPack.APP_UPDATE_PKG, info.packageName);
					object.put(DataPack.APP_UPDATE_VERCODE, info.versionCode);
					object.put(DataPack.APP_UPDATE_SIGNMD5, AppUtil.getSignmd5(context, info.packageName));
					array.put(object);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return array.toString();
	}

	/**
	 * Single-package variant; a JSON error yields "[]".
	 */
	public static String getAppUpdateParam(String packageName, int versionCode, String signmd5) {
		JSONArray array = new JSONArray();
		JSONObject object;
		try {
			object = new JSONObject();
			object.put(DataPack.APP_UPDATE_PKG, packageName);
			object.put(DataPack.APP_UPDATE_VERCODE, versionCode);
			object.put(DataPack.APP_UPDATE_SIGNMD5, signmd5);
			array.put(object);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return array.toString();
	}
	
	/**
	 * Keywords are URL-encoded as UTF-8, so ("a b", 0, 10) gives "&word=a+b&rn=10&pn=0". The raw
	 * keywords are used only if UTF-8 is reported unsupported.
	 */
	public static String getSearchListReParam(String keyWords, int startPage, int pageCount) {
		String res = "";
		try {
			res = APP_SEARCH
					+ URLEncoder.encode(keyWords, "UTF-8") 
					+ APP_LIST_RN + pageCount
					+ APP_LIST_PN + startPage;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			res = APP_SEARCH
					+ keyWords 
					+ APP_LIST_RN + pageCount
					+ APP_LIST_PN + startPage;
		}
		return res;
	}
}
