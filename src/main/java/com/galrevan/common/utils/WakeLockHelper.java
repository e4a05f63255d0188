package com.galrevan.common.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

/**
 * Keeps the CPU and Wi-Fi awake during a transfer: a partial wake lock plus a Wi-Fi lock.
 * acquireAll and releaseAll may each be called more than once.
 */
public class WakeLockHelper {

	private static final String TAG = "WakeLockHelper";

	private PowerManager.WakeLock wakeLock = null;
	private WifiManager.WifiLock wifiLock = null;

	@SuppressWarnings("deprecation")
	public synchronized void acquireAll(Context context, String tag) {
		Context app = context.getApplicationContext();
		if (app == null) {
			app = context;
		}
		try {
			if (wakeLock == null) {
				PowerManager pm = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
				if (pm != null) {
					wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
					wakeLock.setReferenceCounted(false);
				}
			}
			if (wakeLock != null && !wakeLock.isHeld()) {
				wakeLock.acquire();
			}
		} catch (Exception e) {
			// e.g. no WAKE_LOCK permission: go on without the lock
			Log.w(TAG, "wake lock not acquired: " + e);
		}
		try {
			if (wifiLock == null) {
				WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
				if (wm != null) {
					int mode = Build.VERSION.SDK_INT >= 12 ? WifiManager.WIFI_MODE_FULL_HIGH_PERF
							: WifiManager.WIFI_MODE_FULL;
					wifiLock = wm.createWifiLock(mode, tag);
					wifiLock.setReferenceCounted(false);
				}
			}
			if (wifiLock != null && !wifiLock.isHeld()) {
				wifiLock.acquire();
			}
		} catch (Exception e) {
			Log.w(TAG, "wifi lock not acquired: " + e);
		}
	}

	public synchronized void releaseAll() {
		try {
			if (wakeLock != null && wakeLock.isHeld()) {
				wakeLock.release();
			}
		} catch (Exception e) {
			Log.w(TAG, "wake lock release failed: " + e);
		}
		try {
			if (wifiLock != null && wifiLock.isHeld()) {
				wifiLock.release();
			}
		} catch (Exception e) {
			Log.w(TAG, "wifi lock release failed: " + e);
		}
	}
}
