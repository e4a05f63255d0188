package com.galrevan.common.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import com.galrevan.common.am.AppInstaller;
import com.galrevan.common.datainterface.DataSendInterface;
import com.galrevan.common.log.AppLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The work of the AM module (ServiceType 2) behind MessageReceiver: the app list with icons and
 * permissions (response 3, then indications 4 in batches), deleting a pushed APK file, uninstalling,
 * and the pushes (indication 4) when apps are added or removed. The old module's counterpart is
 * am.AppRequest.
 */
public class AppCloudSync {
	private static final String TAG = "AM";
	private static final int SERVICE_TYPE = 2;

	private final Context context;

	public AppCloudSync(Context context) {
		this.context = context;
	}

	/** {"AppDir":path,"ApkName":name}: deletes the APK file; {name:"Success"}, null if it failed. */
	public String deleteApk(String jsonData) throws JSONException {
		JSONObject jo = new JSONObject(jsonData);
		String path = jo.getString("AppDir");
		String name = jo.optString("ApkName", path);
		File file = new File(path);
		if (!file.isFile() || !file.delete()) {
			AppLog.error(TAG, "deleteApk failed: " + path);
			return null;
		}
		JSONObject result = new JSONObject();
		result.put(name, "Success");
		return result.toString();
	}

	/** {"AppPackages":[pkg,...]}: opens the uninstall screen for each. */
	public void removeAppPackages(String jsonData) throws JSONException {
		JSONArray pkgs = new JSONObject(jsonData).getJSONArray("AppPackages");
		for (int i = 0; i < pkgs.length(); i++) {
			AppInstaller.uninstall(context, pkgs.getString(i));
		}
	}

	/** {"AppPackage":pkg}: opens the uninstall screen. */
	public void uninstallApp(String jsonData) throws JSONException {
		AppInstaller.uninstall(context, new JSONObject(jsonData).getString("AppPackage"));
	}

	/**
	 * {"AppType":0 system|1 others|else all,"RequestCount":n}: answers (2,3) with the apps, then
	 * sends their icons and permissions as indications (2,4), n apps each. Runs on its own thread.
	 */
	public void sendAppList(final String jsonData, final DataSendInterface sender, final Object out) {
		new Thread() {
			public void run() {
				try {
					JSONObject jo = new JSONObject(jsonData);
					List<AppInfo> apps = getApps(jo.optInt("AppType", -1));
					int count = jo.optInt("RequestCount", 0);
					if (count <= 0) {
						count = Math.max(1, apps.size());
					}
					JSONArray all = new JSONArray();
					for (AppInfo app : apps) {
						all.put(pack(app, false));
					}
					JSONObject answer = new JSONObject();
					answer.put("APPs", all);
					sender.sendRespone(out, SERVICE_TYPE, 3, 0, answer.toString());
					int index = 0;
					do {
						JSONArray part = new JSONArray();
						int end = Math.min(apps.size(), index + count);
						for (int i = index; i < end; i++) {
							part.put(pack(apps.get(i), true));
						}
						JSONObject indication = new JSONObject();
						indication.put("Completed", end >= apps.size() ? 1 : 0);
						indication.put("UpdateType", 2);
						indication.put("APPs", part);
						sender.sendIndication(out, SERVICE_TYPE, 4, 0, indication.toString());
						index = end;
					} while (index < apps.size());
				} catch (Exception e) {
					AppLog.error(TAG, "sendAppList: " + e);
					sender.ErrorPkgProcess(out, SERVICE_TYPE, 3, 2, 1, 0, 0);
				}
			}
		}.start();
	}

	private List<AppInfo> getApps(int type) {
		PackageManager pm = context.getPackageManager();
		List<AppInfo> apps = new ArrayList<AppInfo>();
		for (PackageInfo info : pm.getInstalledPackages(0)) {
			if (info.applicationInfo == null) {
				continue;
			}
			boolean system = (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
			if ((type == 0 && !system) || (type == 1 && system)) {
				continue;
			}
			apps.add(AppInfo.fromPackageInfo(context, info));
		}
		return apps;
	}

	/** An app as the PC gets it: its details, or its icon and permissions. */
	private JSONObject pack(AppInfo app, boolean iconAndPermissions) throws JSONException {
		JSONObject jo = new JSONObject();
		jo.put("AppPackage", app.getPackageName());
		jo.put("AppType", app.getAppType());
		if (iconAndPermissions) {
			JSONArray permissions = new JSONArray();
			for (PermissionInfo p : new PermissionCollector(context, app.getPackageName()).getPermissions()) {
				permissions.put(p.name);
			}
			jo.put("AppPermission", permissions);
			jo.put("AppIcon", BitmapUtil.getBase64(BitmapUtil.zoomBitmap(BitmapUtil.drawableToBitmap(app.getIcon()), 50, 50)));
		} else {
			jo.put("AppName", app.getName());
			jo.put("AppLocation", app.getLocation());
			jo.put("AppDir", app.getSourcePath());
			jo.put("AppSize", app.getSize());
			jo.put("AppVersionCode", app.getVersionCode());
			jo.put("AppVersionName", app.getVersionName());
			jo.put("AppSignmd5", app.getSignature());
		}
		return jo;
	}

	/** Hands the result of a token check (broadcast back by the app) to the PC as (2,6). */
	public void verifyToken(String data, DataSendInterface sender, Object out) {
		if (sender != null) {
			sender.sendRespone(out, SERVICE_TYPE, 6, 0, data);
		}
	}

	public int getInstalledAppCount() {
		return context.getPackageManager().getInstalledPackages(0).size();
	}

	/** The session ended: no more pushes to it. */
	public void release() {
		MessageReceiver.registeredSender = null;
		MessageReceiver.registeredData = null;
	}

	/**
	 * Pushes an app change to the connected PC as indication (2,4): UpdateType 0 added, 1 removed,
	 * 3 on SD again (with the apps' details), 4 SD gone (package names).
	 */
	public static void sendAppUpdate(Context context, int status, List<String> pkgNames) {
		DataSendInterface sender = MessageReceiver.registeredSender;
		if (sender == null || pkgNames == null || pkgNames.isEmpty()) {
			return;
		}
		try {
			AppCloudSync sync = new AppCloudSync(context);
			JSONArray apps = new JSONArray();
			for (String pkg : pkgNames) {
				if (status == 0 || status == 3) {
					PackageInfo info;
					try {
						info = context.getPackageManager().getPackageInfo(pkg, 0);
					} catch (PackageManager.NameNotFoundException e) {
						AppLog.error(TAG, "sendAppUpdate: not installed: " + pkg);
						continue;
					}
					JSONObject jo = sync.pack(AppInfo.fromPackageInfo(context, info), false);
					JSONObject extra = sync.pack(AppInfo.fromPackageInfo(context, info), true);
					jo.put("AppPermission", extra.get("AppPermission"));
					jo.put("AppIcon", extra.get("AppIcon"));
					apps.put(jo);
				} else {
					apps.put(pkg);
				}
			}
			JSONObject jo = new JSONObject();
			jo.put("UpdateType", status);
			jo.put("APPs", apps);
			sender.sendIndication(MessageReceiver.registeredData, SERVICE_TYPE, 4, 0, jo.toString());
		} catch (Exception e) {
			AppLog.error(TAG, "sendAppUpdate: " + e);
		}
	}
}
