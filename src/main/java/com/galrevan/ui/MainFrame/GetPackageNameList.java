/*
 * Narrows a JSON array of update entries to those whose "package" is installed here as a
 * non-system app and whose "signmd5" equals its "usersignmd5". getFilteredUpdateArray calls
 * getPkgNameList once, then checks every local name against every entry, reading fields via
 * UIDataUnpack.getData.
 */
package com.galrevan.ui.MainFrame;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.galrevan.ui.market.view.UIDataUnpack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPackageNameList {

	/**
	 * Keeps the updates of installed non-system packages whose sign MD5
	 * matches the user's sign MD5.
	 */
	public static JSONArray getFilteredUpdateArray(Context context, JSONArray updates) {

		JSONArray result = new JSONArray();

		List<String> localPkgNames = getPkgNameList(context);

		int localApp = localPkgNames.size();
		int updateApp = updates.length();

		// Results follow local package order, not update order.
		for (int i = 0; i < localApp; i++) {
			for (int j = 0; j < updateApp; j++) {

				try {
					JSONObject appUpdate = updates.getJSONObject(j);

					String pkgName = (String) UIDataUnpack.getData(appUpdate, "package");
					String signMD5 = (String) UIDataUnpack.getData(appUpdate, "signmd5");
					String userSignMD5 = (String) UIDataUnpack.getData(appUpdate, "usersignmd5");

					if (localPkgNames.get(i).equals(pkgName) && signMD5.equals(userSignMD5)) {
						result.put(appUpdate);
						// Only the first matching entry per local package is kept, e.g. local [a]
						// with matching entries [a1, a2] yields [a1].
						break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

		return result;
	}

	/**
	 * Get the all non-system package names of the specified context
	 */
	public static List<String> getPkgNameList(Context context) {
		List<PackageInfo> packages = context.getPackageManager().
				getInstalledPackages(PackageManager.GET_SIGNATURES);

		List<String> pkgs = new ArrayList<String>();
		for (PackageInfo info : packages) {
			// A package is kept only when its FLAG_SYSTEM bit is clear.
			if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				pkgs.add(info.packageName);
			}
		}
		return pkgs;
	}


}
