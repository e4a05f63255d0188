/*
 * Carries out the app-management requests that AppManager routes here and builds the JSON replies
 * and change notices. Construction registers two AppListener receivers on the given context, and
 * onDestroy unregisters them, so the two calls must pair up. Install, uninstall and move read
 * fields from the request JSON and delegate to AppInstaller. getApps loads a list through
 * PackageUtil, sends it once as a summary response, then sends it again in batches of indications
 * that add permissions and icons. onAppChanged, reached from AppListener, sends through the static
 * sender held by AppManager rather than one passed in.
 */
package com.galrevan.common.am;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import com.galrevan.common.app.BitmapUtil;
import com.galrevan.common.datainterface.DataSendInterface;
import com.galrevan.common.log.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppRequest {
	private static final String TAG = "AM";
	private Context context = null;

	private AppListener appListener = null;
	private AppListener appListenerSD = null;

	public AppRequest(Context context) {
		appListener = new AppListener();
		appListenerSD = new AppListener();

		this.context = context;
		register();
	}

	public void onDestroy() {
		unRegister();
	}

	private void register() {
		IntentFilter affMainAlarm = new IntentFilter();
		affMainAlarm.addAction(Intent.ACTION_PACKAGE_ADDED);
		affMainAlarm.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// ADDED and REMOVED broadcasts carry a package: data URI, and a filter without this scheme
		// would not match them.
		affMainAlarm.addDataScheme("package");
		context.registerReceiver(appListener, affMainAlarm);

		// Storage broadcasts carry no data URI, so they need a separate filter with no scheme.
		IntentFilter affSDAlarm = new IntentFilter();
		affSDAlarm.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
		affSDAlarm.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
		context.registerReceiver(appListenerSD, affSDAlarm);
	}

	private void unRegister() {
		// Android throws IllegalArgumentException for a receiver that is not registered, for
		// example on a second call.
		context.unregisterReceiver(appListener);
		context.unregisterReceiver(appListenerSD);
	}

	/**
	 * 判断apk是否已经安装
	 * @param apkdir apk安装目录
	 */
	public boolean installed(String apkdir) {
		boolean installed = false;
		PackageInfo pkgInfo = ApkInfo.getPackageInfoInstalled(context, apkdir);
		if (pkgInfo != null) {
			Log.i(TAG, apkdir + ": " + pkgInfo.packageName + " is already installed");
			installed = true;
		}
		return installed;
	}

	public String install(String jsonData) {
		String apkdir = parseObjString(jsonData, "AppDir");
		String name = parseObjString(jsonData, "ApkName");
		// Both fields are required; returning null makes AppManager reply with result 1.
		if(apkdir != null && name != null) {
			AppInstaller.install(context, apkdir);
			// The reply echoes the name with "Success" once AppInstaller.install has been called,
			// without checking its outcome.
			return packInstall(name);
		}
		return null;
	}

	String packInstall(String name) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(name, "Success");
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}

		return jsonObj.toString();
	}

	public void uninstall(String jsonData) {
		List<String> pkgNames = unpackUninstall(jsonData);
		// parseArrayString does not return null, so an empty list covers both bad JSON and a
		// missing key.
		if (pkgNames == null || pkgNames.size() == 0) {
			return ;
		}

		for (String pkgName : pkgNames) {
			AppInstaller.uninstall(context, pkgName);
		}
	}

	public void move(String jsonData) {
		String pkgName = parseObjString(jsonData, "AppPackage");
		// pkgName is null when AppPackage is missing.
		AppInstaller.showDetails(context, pkgName);
	}

	public int getCount() {
		return PackageUtil.getCount(context);
	}

	//0：所有系统APP; 1：所有非系统APP; 其他：全部app
	public String getApps(String jsonData, DataSendInterface sender, Object out) {
		// A missing or unparsable field reads as -1, which selects all apps for AppType and a
		// single batch for RequestCount.
		int type = parseObjInt(jsonData, "AppType");
		int requestCount = parseObjInt(jsonData, "RequestCount");

		final int SYS_PRE = 0;
		final int SYS_UPD = 1;

		List<AppInfo> appList = null;
		if (type == SYS_PRE) {
			PackageUtil pack = new PackageUtil(context);
			appList = pack.getSysApps();
		} else if (type == SYS_UPD) {
			PackageUtil pack = new PackageUtil(context);
			appList = pack.getNon_SysApps();
		} else {
			appList = PackageUtil.getAllApps(context);
		}

		int listCount = appList.size();
		int maxCount = requestCount;
		// A RequestCount of 0 or less puts all apps in one batch.
		if (maxCount <= 0) {
			maxCount = listCount;
		}
		//Respone all app
		String appsInfo = packAllApps(appList, 0, listCount, 1);
		responeApp(appsInfo, sender, out);

		//Send APP list in batches of maxCount
		int count = maxCount;
		int index = 0;
		int indicationTotal = 1;
		if (listCount > count) {
			// Ceiling division: 25 apps in batches of 10 gives 25/10 = 2, plus 1 for the
			// remainder, so 3 batches.
			indicationTotal = (listCount%count==0?0:1)+listCount/count;
		}

		// An empty list still yields one batch of zero apps, marked Completed 1.
		for (int i=0; i<indicationTotal; i++) {
			if (index+count > listCount) {
				// Shortens the last batch: with 25 apps and batches of 10, the third batch starts
				// at 20 and gets 25 - 2*10 = 5.
				count = listCount-i*maxCount;
			}
			Log.d(TAG, "index: " + index + " count: " + count);
			appsInfo = packAllApps(appList, index, count, 2);
			indicationApp(appsInfo, sender, out);
			index += maxCount;
		}
		// Always returns null; the results go out through sender.
		return null;
	}

	public void responeApp(String str, DataSendInterface sender, Object out) {
		if (sender == null) {
			Log.d(TAG, "respone app sender null");
			return;
		}
		int totalLen = str.length();
		Log.d(TAG, "respone app list totalLen: " + totalLen);
		sender.sendRespone(out, 2, 3, 0, str);
		Log.i(TAG, "sendRespone return");
	}

	public static void indicationApp(String str, DataSendInterface sender, Object out) {
		if (sender == null) {
			Log.d(TAG, "indication app sender null");
			return;
		}
		Log.d(TAG, "sendIndication...");
		sender.sendIndication(out, 2, 4, 0, str);
		Log.i(TAG, "sendIndication return");
	}

	String unpackInstall(String jsonData) {
		String pkg = parseObjString(jsonData, "AppDir");
		return pkg;
	}

	private List<String> unpackUninstall(String jsonData) {
		List<String> pkgNames = null;
		pkgNames = parseArrayString(jsonData, "AppPackages");
		return pkgNames;
	}

	public int unpackGetApps(String jsonData) {
		return parseObjInt(jsonData, "AppType");
	}

	/**
	 * Picks the fields by type: 1 is the summary used for the first getApps reply, 2 is the batch
	 * form with permissions and icon, and any other value (3 from onAppChanged) is the full
	 * record.
	 */
	private static JSONObject packApp(Context context, AppInfo app, int type) {
		if (app == null) {
			return null;
		}

		JSONObject jsonObj = new JSONObject();
		try {
			if (type == 1) {
				jsonObj.put("AppName", app.getAppName());
				jsonObj.put("AppPackage", app.getPkgName());
				jsonObj.put("AppType", app.getAppType());
				jsonObj.put("AppLocation", app.getLocation());
				jsonObj.put("AppDir", app.getApkDir());
				jsonObj.put("AppSize", app.getApkSize());
				jsonObj.put("AppVersionCode", app.getVersionCode());
				jsonObj.put("AppVersionName", app.getVersionName());
				jsonObj.put("AppSignmd5", app.getSignmd5());
			} else if (type == 2) {
				jsonObj.put("AppPackage", app.getPkgName());
				jsonObj.put("AppType", app.getAppType());
				jsonObj.put("AppPermission", packpPermissions(context, app.getPkgName()));
				jsonObj.put("AppIcon", BitmapUtil.getBase64(BitmapUtil.zoomBitmap(BitmapUtil.drawableToBitmap(app.getAppIcon()), 50, 50)));
			} else {
				jsonObj.put("AppName", app.getAppName());
				jsonObj.put("AppPackage", app.getPkgName());
				jsonObj.put("AppType", app.getAppType());
				jsonObj.put("AppLocation", app.getLocation());
				jsonObj.put("AppPermission", packpPermissions(context, app.getPkgName()));
				jsonObj.put("AppDir", app.getApkDir());
				jsonObj.put("AppSize", app.getApkSize());
				jsonObj.put("AppIcon", BitmapUtil.getBase64(BitmapUtil.zoomBitmap(BitmapUtil.drawableToBitmap(app.getAppIcon()), 50, 50)));
				jsonObj.put("AppVersionCode", app.getVersionCode());
				jsonObj.put("AppVersionName", app.getVersionName());
				jsonObj.put("AppSignmd5", app.getSignmd5());
			}
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
		return jsonObj;
	}

	/**
	 * Returns an empty array for a null or unknown package, since AppPermissions then leaves its
	 * list empty.
	 */
	private static Object packpPermissions(Context context, String pkgName) {
		JSONArray jsonArray = new JSONArray();
		if (pkgName != null) {
			AppPermissions appPermission = new AppPermissions(context, pkgName);
			List<PermissionInfo> permissionList = appPermission.getPermissions();
			if (permissionList != null) {
				for (PermissionInfo permissionInfo : permissionList) {
					jsonArray.put(permissionInfo.name);
				}
			}
		}
		return jsonArray;
	}

	private String packAllApps(List<AppInfo> appList, int index, int count, int type) {
		if (appList == null) {
			return null;
		}

		JSONArray jsonArray = new JSONArray();

		// The caller must keep index+count within the list, or get throws
		// IndexOutOfBoundsException.
		for (int i=index; i<index+count; i++) {
			AppInfo app = appList.get(i);
			JSONObject jObj = packApp(this.context, app, type);
			jsonArray.put(jObj);
		}

		JSONObject jsonObj = new JSONObject();
		try{
			if (type == 2) {
				// Only the batch that reaches the end of the list carries Completed 1.
				if (index+count>=appList.size()) {
					jsonObj.put("Completed", 1);
				} else {
					jsonObj.put("Completed", 0);
				}
				jsonObj.put("UpdateType", 2);
			}
			jsonObj.put("APPs", jsonArray);
		}catch(JSONException e){
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
		return jsonObj.toString();
	}

	public static void onAppChanged(Context context, int changedType, List<String> pkgNames) {
		if (pkgNames == null || pkgNames.size() <= 0) {
			return;
		}

		JSONArray jsonArray = new JSONArray();
		// Added (0) and storage-available (3) packages are looked up and sent as full records;
		// removed (1) and storage-unavailable (4) packages are sent by name only.
		if (changedType == 0 || changedType == 3) {
			PackageManager pkgManager = context.getPackageManager();
			for (String pkgName : pkgNames) {
				try {
					PackageInfo packageInfo = pkgManager.getPackageInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
					AppInfo app = AppInfo.getInfo(context, packageInfo);

					JSONObject jObj = packApp(context, app, 3);
					jsonArray.put(jObj);
				} catch (Exception e) {
					Log.e(TAG, e.toString());
					e.printStackTrace();
					continue;
				}
			}
		} else if (changedType == 1 || changedType == 4){
			for (String pkgName : pkgNames) {
				jsonArray.put(pkgName);
			}
		} else {
			return ;
		}

		JSONObject jsonObj = new JSONObject();
		try {
			// UpdateType echoes the change type, while getApps batches always use 2.
			jsonObj.put("UpdateType", changedType);
			jsonObj.put("APPs", jsonArray);
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
		String data = jsonObj.toString();

		// If setIndicationPara has not been called, sender is null and the notice is dropped.
		indicationApp(data, AppManager.sender, AppManager.outStream);
	}

	public String getObj(String name, Object obj) {
		// Wraps one value as a single-key object; a JSONException leaves it empty, giving "{}".
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(name, obj);
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
		return jsonObj.toString();
	}

	static int parseObjInt(String jsonData, String name) {
		// -1 is returned for bad JSON, a missing key or a non-integer value.
		int appType = -1;
		try {
			JSONObject jsonObj = new JSONObject(jsonData);
			appType = jsonObj.getInt(name);
		} catch (JSONException e) {
			Log.v(TAG, e.toString());
			e.printStackTrace();
		}
		return appType;
	}

	static String parseObjString(String jsonData, String name) {
		// Returns null on bad JSON or a missing key.
		String appPkg = null;
		try {
			JSONObject jsonObj = new JSONObject(jsonData);
			appPkg = jsonObj.getString(name);
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
		return appPkg;
	}

	static List<String> parseArrayString(String jsonData, String name) {
		// Entries read before an error are kept, so a partly bad array yields a partial list.
		List<String> appPkgList = new ArrayList<String>();
		try {
			JSONObject jsonObj = new JSONObject(jsonData);
			JSONArray jsonArray = jsonObj.getJSONArray(name);
			for (int i = 0; i < jsonArray.length(); ++i) {
				appPkgList.add(jsonArray.getString(i));
			}
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
		return appPkgList;
	}
}
