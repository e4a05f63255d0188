package com.wandoujia.ads.sdk;

import android.content.Context;
import android.util.Log;

import com.wandoujia.ads.sdk.loader.Fetcher;

/**
 * Stand-in for the Wandoujia ad SDK (not served): preLoad and showAppWall only log, no ad service
 * is rebuilt.
 */
public final class Ads {

	private Ads() {
	}

	public static void preLoad(Context context, Fetcher.AdFormat format, String appKey) {
		Log.i("Ads", "preLoad " + format + ": no ad service");
	}

	public static void showAppWall(Context context, String appKey) {
		Log.i("Ads", "showAppWall: no ad service");
	}
}
