/*
 * Fetches app-store data over HTTP and hands it back to a Handler. requst checks connectivity,
 * picks a fetch method by request ID, unpacks the reply with DataUnpack and posts the result as a
 * Message. Each fetch method resolves its server base URL once through getServerAddress, caches it
 * in serverAddr, then appends the shared query string and the caller's parameters. Replies arrive
 * as XML streams that getJSONObject reads fully and converts to JSON. setContext must be called
 * before any request, because connectivity checks, asset reads, installed-package lookups and
 * settings all use the stored context.
 */
package com.galrevan.ui.market.handle;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galrevan.common.utils.AppSettings;
import com.galrevan.ui.market.utils.AppUtil;
import com.galrevan.ui.market.utils.HttpUtil;
import com.galrevan.ui.market.utils.NetUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

public class DataController {
	public final String TAG = "AppStore";
	Context context;
	/**
	 * When true, fetches that name a local asset read it from the app's assets after a one-second
	 * pause instead of going to the network. Calls that pass a null asset path always use the
	 * network.
	 */
	boolean test = false;
	
	/**
	 * Cache of resolved server base URLs, one slot per index_* field below. A null slot means it
	 * is not resolved yet or the last lookup failed, so the next call tries the lookup again.
	 */
	String[] serverAddr = new String[6];
	/**
	 * These are slot positions in serverAddr, distinct from the DataPack.SERVER_INDEX_* IDs sent
	 * to the address lookup; for example, board slot 0 is looked up with ID 1.
	 */
	int index_board = 0;
	int index_category = 1;
	int index_update = 2;
	int index_search = 3;
	int index_recommendation = 4;
	int index_suggestion = 5;
	
	/**
	 * Appends to source each entry of add whose signmd5 text equals its usersignmd5 text. Nothing
	 * happens if either array is null. A JSONException on one entry stops the loop, and matches
	 * appended before it stay.
	 */
	void addJsonArray(JSONArray source, JSONArray add) {
		if (source == null || add == null) {
			return;
		}

		try {
			String signmd5;
			String listSignmd5;
			JSONObject jsObj;
			for (int i = 0; i < add.length(); i++) {
				jsObj = add.getJSONObject(i);
				signmd5 = jsObj.getString("signmd5");
				listSignmd5 = jsObj.getString("usersignmd5");
				if (signmd5.equals(listSignmd5)) {
					source.put(jsObj);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a detail URL on the search server. With isMarketDetail, param is a bare document id
	 * prefixed with &docid=; otherwise param must already carry its own &key=value pairs, such as
	 * those from DataPack.getAppDetailParam. Returns null if the search address can't be resolved
	 * or the fetch fails.
	 */
	JSONObject getAppDetail(String param, boolean isMarketDetail) {
		JSONObject obj = null;
		if (serverAddr[index_search] == null) {
			serverAddr[index_search] = getServerAddress("search.xml", DataPack.SERVER_INDEX_SEARCH);
		}
		if (serverAddr[index_search] != null) {
			String url = serverAddr[index_search] + "&" + DataPack.BASE_PARAM;
			if (isMarketDetail) {
				url = url + DataPack.APP_DETAIL_INFO + param;
			} else {
				url = url + param;
			}

			obj = getJSONObject("app_detail.xml", url);
		}
		return obj;
	}
	
	Object getAppIcon(String url) {
		return HttpUtil.getImage(url);
	}
	
	JSONObject getBoardInfo() {
		JSONObject obj = null;
		if (serverAddr[index_board] == null) {
			serverAddr[index_board] = getServerAddress("borad.xml", DataPack.SERVER_INDEX_BOARD);
		}
		if (serverAddr[index_board] != null) {
			obj = getJSONObject("borad_info.xml", serverAddr[index_board] + "&" + DataPack.BASE_PARAM);
		}
		return obj;
	}
	
	/**
	 * Shares the cached board address with getBoardInfo and only appends param to the same query.
	 */
	JSONObject getBoardList(String param) {
		JSONObject obj = null;
		if (serverAddr[index_board] == null) {
			serverAddr[index_board] = getServerAddress("borad.xml", DataPack.SERVER_INDEX_BOARD);
		}
		if (serverAddr[index_board] != null) {
			obj = getJSONObject("borad_list.xml", serverAddr[index_board] + "&" + DataPack.BASE_PARAM + param);
		}
		return obj;
	}
	
	/**
	 * Finds a category's icon by requesting one app of that category and reading that app's icon
	 * URL. For example, param "7" gives the query "&id=7&rn=1&pn=0". An unparsable param is logged
	 * and yields null, and so does "-1", since -1 marks a parse failure here.
	 */
	String getCateIconUrl(String param) {
		int cateID = -1;
		try {
			cateID = Integer.parseInt(param);
		} catch (NumberFormatException e) {
			Log.i(TAG, "category icon reqData: " + param + " --- " + e.toString());
			e.printStackTrace();
		}
		
		if (cateID != -1) {
			String reqParam = DataPack.getAppListReqParam(cateID, 0, 1);
			JSONObject obj = getCateList(reqParam);
			return DataUnpack.unpackCateIconUrlPath(obj);
		}
		return null;
	}
	
	JSONObject getCateInfo() {
		JSONObject obj = null;
		if (serverAddr[index_category] == null) {
			serverAddr[index_category] = getServerAddress(null, DataPack.SERVER_INDEX_CATEGORY);
		}
		if (serverAddr[index_category] != null) {
			obj = getJSONObject(null, serverAddr[index_category] + "&" + DataPack.BASE_PARAM);
		}
		return obj;
	}
	
	JSONObject getCateList(String param) {
		JSONObject obj = null;
		if (serverAddr[index_category] == null) {
			serverAddr[index_category] = getServerAddress(null, DataPack.SERVER_INDEX_CATEGORY);
		}
		if (serverAddr[index_category] != null) {
			obj = getJSONObject(null, serverAddr[index_category] + "&" + DataPack.BASE_PARAM + param);
		}
		return obj;
	}
	
	/**
	 * Reads the whole stream in 1 KB chunks into a growable buffer, decodes the bytes with the
	 * platform default charset and converts the XML text to a JSONObject. Returns null for a null
	 * stream or any read or parse error. A non-null stream is closed on every path.
	 */
	JSONObject getJSONObject(InputStream is) {
		JSONObject observer = null;
		if (is != null) {
			try {
				byte[] buffer = new byte[1024];
				ByteArrayBuffer baf = new ByteArrayBuffer(1024 * 8);
				int current = 0;
				while ((current = is.read(buffer)) != -1) {
					baf.append(buffer, 0, current);
				}
				observer = XML.toJSONObject(new String(baf.toByteArray()));
			} catch (Exception e) {
				Log.i(TAG, e.toString());
				e.printStackTrace();
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} 

		return observer;
	}
	
	/**
	 * Opens a bundled asset in test mode when an asset path is given, otherwise an HTTP GET on
	 * netAddr, then parses the result. The parse closes the stream, so callers hold nothing open
	 * afterward.
	 */
	JSONObject getJSONObject(String localResPath, String netAddr) {
		InputStream stream;
		if (test && localResPath != null) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			stream = open(localResPath);
		} else {
			stream = HttpUtil.getRequest(netAddr);
		}
		return getJSONObject(stream);
	}
	
	/**
	 * Uses the fixed recommendation URL directly, with no server lookup and no BASE_PARAM. param
	 * is appended as-is, so a null param becomes the text "null".
	 */
	JSONObject getRecommendList(String param) {
		return getJSONObject(null, DataPack.ZTE_RECOMMEND_URL + param);
	}
	
	JSONObject getSearchList(String param) {
		JSONObject obj = null;
		if (serverAddr[index_search] == null) {
			serverAddr[index_search] = getServerAddress(null, DataPack.SERVER_INDEX_SEARCH);
		}
		if (serverAddr[index_search] != null) {
			String url = serverAddr[index_search] + "&" + DataPack.BASE_PARAM + param;
			obj = getJSONObject(null, url);
		}
		return obj;
	}
	
	/**
	 * Resolves a service base URL by fetching BASE_SERVER_ADDR with the numeric service ID
	 * appended (index=4 for search) and reading response.url. Returns null if the fetch fails or
	 * the status is not "0".
	 */
	String getServerAddress(String localResPath, int id) {
		JSONObject obj = getJSONObject(localResPath, DataPack.BASE_SERVER_ADDR + id);
		return DataUnpack.unpackAddress(obj);
	}
	
	/**
	 * The typed text is URL-encoded as UTF-8 after &word=, so "a b" becomes &word=a+b. The raw
	 * text is used only if UTF-8 is reported unsupported.
	 */
	JSONObject getSuggestList(String param) {
		JSONObject obj = null;
		if (serverAddr[index_suggestion] == null) {
			serverAddr[index_suggestion] = getServerAddress(null, DataPack.SERVER_INDEX_SUGGESTION);
		}
		if (serverAddr[index_suggestion] != null) {
			String url = null;
			try {
				url = serverAddr[index_suggestion] + "&" + DataPack.BASE_PARAM + DataPack.APP_SEARCH + URLEncoder.encode(param, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				url = serverAddr[index_suggestion] + "&" + DataPack.BASE_PARAM + DataPack.APP_SEARCH + param;
			}
			obj = getJSONObject(null, url);
		}
		return obj;
	}
	
	/**
	 * Asks the update server about every installed non-system package in batches of
	 * APP_DEFAULT_PAGE_COUNT (10) and collects the filtered entries from each reply. For example,
	 * 23 user apps produce posts of 10, 10 and 3. A null reply to any batch makes the whole call
	 * return null, discarding batches already collected. With no user apps, the result is an empty
	 * array.
	 */
	JSONArray getUpdateList() {
		JSONArray totalList = new JSONArray();
		
		List<PackageInfo> infos = AppUtil.getInstalled(context);
		List<Map<String, String>> reqList = new ArrayList<Map<String, String>>();
		Map<String, String> map;
		JSONObject updatePost;
		JSONArray jArray;
		for (PackageInfo pInfo : infos) {
			// System apps are skipped, so they never count toward a batch.
			if ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				continue;
			}
			
			map = new HashMap<String, String>();
			map.put(DataPack.APP_UPDATE_PKG, pInfo.packageName);
			map.put(DataPack.APP_UPDATE_VERCODE, "" + pInfo.versionCode);
			map.put(DataPack.APP_UPDATE_SIGNMD5, AppUtil.getSignmd5(context, pInfo.packageName));

			reqList.add(map);
			// A batch is posted as soon as it fills, then cleared so the next ten start fresh.
			if (reqList.size() >= DataPack.APP_DEFAULT_PAGE_COUNT) {
				updatePost = getUpdateList(packData(reqList));
				if (updatePost == null) {
					return null;
				}
				jArray = DataUnpack.unpackAppUpdate(updatePost);
				addJsonArray(totalList, jArray);
				reqList.clear();
			}
		}

		// Sends the remainder. Here the size is always below the batch size, because full batches
		// are posted and cleared inside the loop.
		if (reqList.size() > 0 && reqList.size() < DataPack.APP_DEFAULT_PAGE_COUNT) {
			updatePost = getUpdateList(packData(reqList));
			if (updatePost == null) {
				return null;
			}
			jArray = DataUnpack.unpackAppUpdate(updatePost);
			addJsonArray(totalList, jArray);
		}

		
		return totalList;
	}
	
	/**
	 * Posts the JSON array text from packData to the update server instead of sending a GET, then
	 * parses the streamed reply.
	 */
	JSONObject getUpdateList(String param) {
		JSONObject obj = null;
		if (serverAddr[index_update] == null) {
			serverAddr[index_update] = getServerAddress(null, DataPack.SERVER_INDEX_UPDATE);
		}
		if (serverAddr[index_update] != null) {
			String url = serverAddr[index_update] + "&" + DataPack.BASE_PARAM;
			obj = getJSONObject(HttpUtil.postAppUpdateRequest(url, param));
		}
		return obj;
	}
	
	/**
	 * Formats this app's version as "name (code)", for example "2.1 (21)". Returns an empty string
	 * when the package info is unavailable.
	 */
	String getVersion() {
		PackageInfo packageInfo = AppUtil.getPackageInfo(context);
		if (packageInfo != null) {
			return packageInfo.versionName + " (" + packageInfo.versionCode + ")";
		}
		return "";
	}
	
	/**
	 * Fetches a recommended app's detail from the fixed detail URL, with param as the id. In test
	 * mode it reads app_detail.xml instead.
	 */
	JSONObject getZTEAppDetail(String param) {
		return getJSONObject("app_detail.xml", DataPack.ZTE_DETAIL_URL + param);
	}
	
	/**
	 * Returns null if the asset can't be opened, which getJSONObject then turns into a null
	 * result.
	 */
	InputStream open(String filename) {
		InputStream is = null;
		try {
			is = this.context.getAssets().open(filename);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return is;
	}
	
	/**
	 * Turns each batch entry into a JSON object with package, versioncode and signmd5 keys and
	 * returns the array as text. versioncode stays a string here, whereas
	 * DataPack.getAppUpdateParam puts an int.
	 */
	String packData(List<Map<String, String>> reqList) {
		if (reqList == null) {
			return null;
		}
		
		JSONArray postParam = new JSONArray();
		try {
			for (Map<String, String> map : reqList) {
				JSONObject object = new JSONObject();
				object.put(DataPack.APP_UPDATE_PKG, map.get(DataPack.APP_UPDATE_PKG));
				object.put(DataPack.APP_UPDATE_VERCODE, map.get(DataPack.APP_UPDATE_VERCODE));
				object.put(DataPack.APP_UPDATE_SIGNMD5, map.get(DataPack.APP_UPDATE_SIGNMD5));
				postParam.put(object);
			}
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}

		return postParam.toString();
	}
	
	/**
	 * Runs one request on the calling thread and answers through sendMessage. The Message carries
	 * what = requestID, arg1 = status (0 success, 1 failure, 2 no network), arg2 = pageSize and
	 * obj = the unpacked data. Any exception during a fetch is logged and reported as failure.
	 * Statistics are recorded only after a connected request has sent its message.
	 */
	public void requst(Handler handler, int requestID, int messageID, int pageSize, String reqData) {
		Object observer = null;
		int result;
		
		Log.i(TAG, "messageID: " + requestID);
		try {
			if (!NetUtil.isConnected(context, NetUtil.NET_TYPE_WIFI)
					&& !NetUtil.isConnected(context, NetUtil.NET_TYPE_MOBILE)) {
				// 2: no network connection
				sendMessage(handler, requestID, null, 2, pageSize, messageID);
				return ;
			}

			// Unknown request IDs, and IDs whose reqData is null or empty, leave observer null and
			// so report failure.
			switch (requestID) {
			case 16: // category info
				observer = DataUnpack.unpackCateInfo(getCateInfo());
				break;
			case 17: // app list of a category
				if (reqData != null && reqData.length() > 0) {
					observer = DataUnpack.unpackAppList(getCateList(reqData));
				}
				break;
			case 3:
			case 4: // app list of a board
				if (reqData != null && reqData.length() > 0) {
					observer = DataUnpack.unpackAppList(getBoardList(reqData));
				}
				break;
			case 100: // recommended app detail
				if (reqData != null && reqData.length() > 0) {
					observer = DataUnpack.unpackAppDetail(getZTEAppDetail(reqData));
				}
				break;
			case 1: // board info
				observer = DataUnpack.unpackBoardInfo(getBoardInfo());
				break;
			case 32: // update list
				observer = getUpdateList();
				break;
			case 48: // search list
				if (reqData != null && reqData.length() > 0) {
					observer = DataUnpack.unpackAppSearch(getSearchList(reqData));
				}
				break;
			case 80:
			case 82: // app detail, 80 with detail info parameter
				if (reqData != null && reqData.length() > 0) {
					observer = DataUnpack.unpackAppDetail(getAppDetail(reqData, requestID == 80));
				}
				break;
			case 81: // app icon
				// Image requests also report failure when the settings turn image loading off.
				if (new AppSettings(context).shouldLoadImgs() && reqData != null && reqData.length() > 0) {
					observer = getAppIcon(reqData);
				}
				break;
			case 64: // search suggestions
				if (reqData != null && reqData.length() > 0) {
					observer = DataUnpack.unpackSuggest(getSuggestList(reqData));
				}
				break;
			case 97: // user feedback
				if (reqData != null && reqData.length() > 0) {
					observer = sendFeedback(reqData);
				}
				break;
			case 18: // category icon
				if (new AppSettings(context).shouldLoadImgs() && reqData != null && reqData.length() > 0) {
					String imgUrl = getCateIconUrl(reqData);
					if (imgUrl != null && imgUrl.length() > 0) {
						observer = getAppIcon(imgUrl);
					}
				}
				break;
			case 99: // recommended app list
				// Unlike the other list requests, 99 does not check reqData before fetching.
				observer = DataUnpack.unpackAppList(getRecommendList(reqData));
				break;
			}
		} catch (Exception e) {
			Log.i(TAG, e.toString());
			e.printStackTrace();
		}

		// 0: success, 1: failure
		if (observer == null) {
			result = 1;
		} else {
			result = 0;
		}
		Log.i(TAG, "messageID: " + requestID + " result: " + result);
		sendMessage(handler, requestID, observer, result, pageSize, messageID);
		statistics(result, requestID);
	}

	/**
	 * Adds version, OS, device and build fields to the caller's JSON object and posts it. Returns
	 * what HttpUtil.getResult gives for the reply, or null if reqData isn't valid JSON or the post
	 * throws.
	 */
	String sendFeedback(String param) {
		String res = null;
		try {
			JSONObject object = new JSONObject(param);
			object.put("version", getVersion());
			object.put("osinfo", "Android");
			object.put("logURL", "");
			object.put("product", "GalrevanDevice");
			object.put("manufacturer", Build.MANUFACTURER);
			object.put("model", Build.MODEL);
			object.put("devVersion", Build.DISPLAY);
			object.put("osVersion", Build.VERSION.RELEASE);

			
			res = HttpUtil.getResult(HttpUtil.postJsonRequest(DataPack.FEEDBACK_URL, object.toString()));
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, e.toString());
		}

		return res;
	}
	
	/**
	 * Obtains a pooled Message addressed to handler. A messageID of -1 means the caller gave none,
	 * so no Bundle is attached. A null handler sends nothing.
	 */
	void sendMessage(Handler handler, int requestID, Object observer, int arg1, int arg2, int messageID) {
		if (handler != null) {

			Message msg = Message.obtain(handler, requestID, arg1, arg2, observer);
			if (messageID != -1) {
				Bundle b = new Bundle();
				b.putInt("RequestID", messageID);
				msg.setData(b);
			}
			msg.sendToTarget();
		}
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	/**
	 * Counts successful requests in two groups. List requests (3, 4, 17, 32, 48) and detail
	 * requests (80, 82) count under 208, while the recommendation list (99) and recommended detail
	 * (100) count under 210. Failures and other IDs are not counted.
	 */
	void statistics(int result, int req) {
		if (result == 0) {
			if (req == 3
					|| req == 4
					|| req == 17
					|| req == 48
					|| req == 32) {
				StatisticsManager.getInstance().increaseLoadTimes(208);
			} else if (req == 80
					|| req == 82) {
				StatisticsManager.getInstance().increaseDetailTimes(208);
			} else if (req == 99) {
				StatisticsManager.getInstance().increaseLoadTimes(210);
			} else if (req == 100) {
				StatisticsManager.getInstance().increaseDetailTimes(210);
			}
		}
	}
}
