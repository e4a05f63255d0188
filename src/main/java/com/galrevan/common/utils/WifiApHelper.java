package com.galrevan.common.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Wi-Fi and hotspot state for the connect and remote manager screens. The hotspot calls
 * (isWifiApEnabled, getWifiApConfiguration, setWifiApEnabled) are hidden WifiManager methods
 * reached by reflection. Where the platform refuses them, reads fall back to "off"/"" and the
 * switches open the system tethering screen so the user can do it by hand.
 */
@SuppressWarnings("deprecation")
public class WifiApHelper {

	private static final String TAG = "WifiApHelper";

	/** WIFI_AP_STATE_ENABLED on Android 4.0 and later, and on 2.x. */
	private static final int AP_STATE_ENABLED = 13;
	private static final int AP_STATE_ENABLED_OLD = 3;

	/** How long runWifiTask and refresh wait for the new state. */
	private static final long WAIT_MS = 5000;
	private static final long POLL_MS = 250;

	private final Context context;
	private final WifiManager wifiManager;

	public WifiApHelper(Context context) {
		this.context = context;
		Context app = context.getApplicationContext();
		if (app == null) {
			app = context;
		}
		this.wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	}

	public boolean isWifiEnabled() {
		try {
			return wifiManager != null && wifiManager.isWifiEnabled();
		} catch (Exception e) {
			return false;
		}
	}

	public boolean isWifiApEnabled() {
		if (wifiManager == null) {
			return false;
		}
		Object enabled = invoke("isWifiApEnabled", new Class<?>[0]);
		if (enabled instanceof Boolean) {
			return (Boolean) enabled;
		}
		Object state = invoke("getWifiApState", new Class<?>[0]);
		if (state instanceof Integer) {
			int s = (Integer) state;
			return s == AP_STATE_ENABLED || s == AP_STATE_ENABLED_OLD;
		}
		return false;
	}

	/** Name of this phone's hotspot as configured, or "" when it cannot be read. */
	public String getWifiApSsid() {
		if (wifiManager == null) {
			return "";
		}
		Object config = invoke("getWifiApConfiguration", new Class<?>[0]);
		if (config instanceof WifiConfiguration) {
			return unquote(((WifiConfiguration) config).SSID);
		}
		// Android 11+: SoftApConfiguration.getSsid()
		config = invoke("getSoftApConfiguration", new Class<?>[0]);
		if (config != null) {
			try {
				Object ssid = config.getClass().getMethod("getSsid").invoke(config);
				if (ssid != null) {
					return unquote(ssid.toString());
				}
			} catch (Exception e) {
				Log.w(TAG, "getSsid failed: " + e);
			}
		}
		return "";
	}

	/** SSID of the network this phone is connected to, or "" when none is known. */
	public String getConnectedSsid() {
		try {
			WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
			if (info == null) {
				return "";
			}
			String ssid = unquote(info.getSSID());
			if ("<unknown ssid>".equals(ssid) || "0x".equals(ssid)) {
				return "";
			}
			return ssid;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Starts the hotspot with its saved configuration, switching client Wi-Fi off first. When the
	 * platform does not allow it, Wi-Fi is restored, the tethering screen is opened and false is
	 * returned.
	 */
	public boolean enableWifiAp() {
		if (wifiManager == null) {
			openTetherSettings();
			return false;
		}
		if (findMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class) == null) {
			// gone or blocked on this release: leave client Wi-Fi alone
			openTetherSettings();
			return false;
		}
		boolean wifiWasOn = isWifiEnabled();
		Object config = invoke("getWifiApConfiguration", new Class<?>[0]);
		if (!(config instanceof WifiConfiguration)) {
			// null makes the framework use its saved configuration
			config = null;
		}
		if (wifiWasOn) {
			setWifiEnabled(false);
		}
		Object ok = invoke("setWifiApEnabled",
				new Class<?>[] { WifiConfiguration.class, boolean.class }, config, Boolean.TRUE);
		if (Boolean.TRUE.equals(ok)) {
			return true;
		}
		if (wifiWasOn) {
			setWifiEnabled(true);
		}
		openTetherSettings();
		return false;
	}

	/**
	 * Stops the hotspot. When the platform does not allow it, the tethering screen is opened and
	 * false is returned.
	 */
	public boolean disableWifiAp() {
		if (wifiManager == null) {
			openTetherSettings();
			return false;
		}
		Object ok = invoke("setWifiApEnabled",
				new Class<?>[] { WifiConfiguration.class, boolean.class }, null, Boolean.FALSE);
		if (Boolean.TRUE.equals(ok)) {
			return true;
		}
		openTetherSettings();
		return false;
	}

	/** Opens the system Wi-Fi settings. */
	public void openWifiSettings() {
		startSettings(new Intent(Settings.ACTION_WIFI_SETTINGS));
	}

	/**
	 * Closes the hotspot and switches client Wi-Fi back on, then waits a little for the hotspot to
	 * go down. Blocks; meant for a worker thread.
	 */
	public void refresh() {
		if (disableWifiAp()) {
			setWifiEnabled(true);
			waitForAp(false);
		}
	}

	/** Opens the hotspot and waits a little for it to come up. Blocks; meant for a worker thread. */
	public void runWifiTask() {
		if (enableWifiAp()) {
			waitForAp(true);
		}
	}

	// ---- helpers ----

	private Method findMethod(String name, Class<?>... types) {
		try {
			return wifiManager.getClass().getMethod(name, types);
		} catch (Exception e) {
			return null;
		}
	}

	/** Calls a WifiManager method by name; null when it is missing, blocked or refused. */
	private Object invoke(String name, Class<?>[] types, Object... args) {
		Method method = findMethod(name, types);
		if (method == null) {
			return null;
		}
		try {
			method.setAccessible(true);
			return method.invoke(wifiManager, args);
		} catch (Exception e) {
			Log.w(TAG, name + " failed: " + e);
			return null;
		}
	}

	private void setWifiEnabled(boolean enabled) {
		try {
			wifiManager.setWifiEnabled(enabled);
		} catch (Exception e) {
			Log.w(TAG, "setWifiEnabled failed: " + e);
		}
	}

	private void waitForAp(boolean enabled) {
		long end = System.currentTimeMillis() + WAIT_MS;
		while (isWifiApEnabled() != enabled && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(POLL_MS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	private void openTetherSettings() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setComponent(new ComponentName("com.android.settings",
				"com.android.settings.TetherSettings"));
		if (!startSettings(intent)) {
			startSettings(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		}
	}

	private boolean startSettings(Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			Log.w(TAG, "cannot open settings: " + e);
			return false;
		}
	}

	private static String unquote(String ssid) {
		if (ssid == null) {
			return "";
		}
		if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			return ssid.substring(1, ssid.length() - 1);
		}
		return ssid;
	}
}
