package com.galrevan.common.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads an app's description from a meta-data entry of its manifest: a JSON text with
 * description, author, homepage, summary, category and tags.
 */
public class MetaDataParser {
	private final Context context;

	public MetaDataParser(Context context) {
		this.context = context;
	}

	/** The entry named key, or null when the app has none or it is no JSON. */
	public AppMetaData parseMetaData(PackageInfo packInfo, String key) throws NameNotFoundException {
		ApplicationInfo info = context.getPackageManager().getApplicationInfo(packInfo.packageName, PackageManager.GET_META_DATA);
		Bundle meta = info.metaData;
		if (meta == null || meta.get(key) == null) {
			return null;
		}
		try {
			JSONObject jo = new JSONObject(String.valueOf(meta.get(key)));
			JSONArray tags = jo.optJSONArray("tags");
			return new AppMetaData(jo.optString("description"), jo.optString("author"), jo.optString("homepage"),
					jo.optString("summary"), jo.optString("category"), tags == null ? new JSONArray() : tags);
		} catch (JSONException e) {
			return null;
		}
	}
}
