package com.galrevan.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Environment;

import java.util.Locale;
import java.util.Map;

/**
 * Wrapper around one SharedPreferences file. The (Context) constructor opens the app's settings
 * file; (Context, name) opens a named store such as "appInstalledOrder" or "spUpdateIgnoreRecord",
 * which the app manager uses as a plain key/int map.
 *
 * Pairs that callers name differently share one key: getTimeInterval/setTimeInterval and
 * getUpdateInterval; getSelfUpdateFrequence/setSelfUpdateFrequence and getGalreVanUpdateInterval;
 * isLoadingImgs/setLoadingImgs and shouldLoadImgs; isUserExperience/setUserExperience and
 * getReportState.
 */
public class AppSettings {

	/** Name of the store behind the (Context) constructor. */
	private static final String DEFAULT_NAME = "galrevan_settings";

	private static final String KEY_LANGUAGE = "language";
	private static final String KEY_FIRST_GUIDE = "first_guide";
	private static final String KEY_WELCOME_PAGE_USED = "welcome_page_used";
	private static final String KEY_DEVICE_NAME = "device_name";
	private static final String KEY_USER_EXPERIENCE = "user_experience";
	private static final String KEY_MAIN_BG = "main_bg";
	private static final String KEY_MAX_DOWNLOAD_NUM = "max_download_num";
	private static final String KEY_AUTO_UPDATE = "auto_update";
	private static final String KEY_LOADING_IMGS = "loading_imgs";
	private static final String KEY_WIFI_NOTIFICATION = "wifi_notification";
	private static final String KEY_USB_NOTIFICATION = "usb_notification";
	private static final String KEY_CM_SHOW_USB_DIALOG = "cm_show_usb_notification_dialog";
	private static final String KEY_CM_SHOW_WIFI_DIALOG = "cm_show_wifi_notification_dialog";
	private static final String KEY_APP_UPDATE_INTERVAL = "app_update_interval";
	private static final String KEY_SELF_UPDATE_INTERVAL = "self_update_interval";
	private static final String KEY_BAIDU_TIME = "baidu_time_item";
	private static final String KEY_GALREVAN_TIME = "galrevan_time_item";
	private static final String KEY_GALREVAN_STATISTICS_TIME = "galrevan_statistics_time_item";
	private static final String KEY_WIFI_NOTIFICATION_TIME = "wifi_notification_time";
	private static final String KEY_ALIVE_SHARE_STATE = "alive_share_state";
	private static final String KEY_ALIVE_SHARE_STATE2 = "alive_share_state2";
	private static final String KEY_APP_MARKET_STATE = "app_market_state";
	private static final String KEY_APP_MARKET_STATE2 = "app_market_state2";
	private static final String KEY_AP_NAME = "ap_name";
	private static final String KEY_INVITE_OPEN = "invite_open";
	private static final String KEY_LIGHT_THEME = "light_theme";
	private static final String KEY_FTP_ENCODE = "ftp_encode";
	private static final String KEY_FTP_PATH = "ftp_path";
	private static final String KEY_FTP_CLOSE = "ftp_close";

	/** Update intervals are in days; -1 means never. */
	private static final int DEFAULT_APP_UPDATE_INTERVAL = 1;
	private static final int DEFAULT_SELF_UPDATE_INTERVAL = 7;
	private static final int DEFAULT_MAX_DOWNLOAD_NUM = 3;

	private final Context context;
	private final SharedPreferences prefs;

	public AppSettings(Context context) {
		this(context, DEFAULT_NAME);
	}

	public AppSettings(Context context, String name) {
		this.context = context;
		this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	// ---- generic access, used by the app manager's named stores ----

	/** Returns -1 for a missing key (AppOrder reads -1 as "never sorted"). */
	public int getIntPref(String key) {
		return getInt(key, -1);
	}

	public void putIntPref(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	public void removePref(String key) {
		prefs.edit().remove(key).commit();
	}

	public void clearAll() {
		prefs.edit().clear().commit();
	}

	public Map<String, ?> getAllPrefs() {
		return prefs.getAll();
	}

	/** Same as getAllPrefs. */
	public Map<String, ?> getAll() {
		return getAllPrefs();
	}

	// ---- language ----

	/** Records the system language the app was started with. */
	public void initLanguage() {
		Locale locale = Locale.getDefault();
		prefs.edit().putString(KEY_LANGUAGE, locale.toString()).commit();
	}

	/** True when the current locale is Chinese as used in mainland China (zh_CN). */
	public boolean isLanguageZhCN() {
		Locale locale = Locale.getDefault();
		return "zh".equals(locale.getLanguage())
				&& "CN".equalsIgnoreCase(locale.getCountry());
	}

	/** True for any Chinese locale (zh, zh_CN, zh_TW, ...). */
	public boolean isChineseLanguage() {
		return "zh".equals(Locale.getDefault().getLanguage());
	}

	// ---- start-up ----

	/** -1 until the first-run guide has been shown. */
	public int getFirstGuide() {
		return getInt(KEY_FIRST_GUIDE, -1);
	}

	public void setFirstGuide(int value) {
		putInt(KEY_FIRST_GUIDE, value);
	}

	public boolean isWelcomePageUsed() {
		return getBoolean(KEY_WELCOME_PAGE_USED, false);
	}

	public void setWelcomePageUsed(boolean used) {
		putBoolean(KEY_WELCOME_PAGE_USED, used);
	}

	/** "" when no name was saved; callers then use Build.MODEL. */
	public String getDeviceName() {
		return getString(KEY_DEVICE_NAME, "");
	}

	public void setDeviceName(String name) {
		putString(KEY_DEVICE_NAME, name);
	}

	/** The "user experience plan" consent, on by default. */
	public boolean isUserExperience() {
		return getBoolean(KEY_USER_EXPERIENCE, true);
	}

	public void setUserExperience(boolean join) {
		putBoolean(KEY_USER_EXPERIENCE, join);
	}

	/** Whether device statistics may be reported: the stored user-experience choice. */
	public boolean getReportState() {
		return isUserExperience();
	}

	// ---- main frame ----

	/** Index of the chosen main background, -1 for the seasonal default. */
	public int getMainBg() {
		return getInt(KEY_MAIN_BG, -1);
	}

	public void setMainBg(int index) {
		putInt(KEY_MAIN_BG, index);
	}

	/** Back to first run: the guide shows again and the background follows the season. */
	public void resetFirstGuideAndMainBg() {
		prefs.edit().remove(KEY_FIRST_GUIDE).remove(KEY_MAIN_BG).commit();
	}

	// ---- settings screen ----

	/** Parallel downloads, 1 to 5. */
	public int getMaxDownloadNum() {
		return getInt(KEY_MAX_DOWNLOAD_NUM, DEFAULT_MAX_DOWNLOAD_NUM);
	}

	public void setMaxDownloadNum(int num) {
		putInt(KEY_MAX_DOWNLOAD_NUM, num);
	}

	public boolean isAutoUpdate() {
		return getBoolean(KEY_AUTO_UPDATE, true);
	}

	/** Returns whether the value was saved. */
	public boolean setAutoUpdate(boolean autoUpdate) {
		return prefs.edit().putBoolean(KEY_AUTO_UPDATE, autoUpdate).commit();
	}

	public boolean isLoadingImgs() {
		return getBoolean(KEY_LOADING_IMGS, true);
	}

	/** Returns whether the value was saved. */
	public boolean setLoadingImgs(boolean load) {
		return prefs.edit().putBoolean(KEY_LOADING_IMGS, load).commit();
	}

	/** The market's view of the "load images" setting. */
	public boolean shouldLoadImgs() {
		return isLoadingImgs();
	}

	public boolean isWifiNotification() {
		return getBoolean(KEY_WIFI_NOTIFICATION, true);
	}

	/** Returns whether the value was saved. */
	public boolean setWifiNotification(boolean notify) {
		return prefs.edit().putBoolean(KEY_WIFI_NOTIFICATION, notify).commit();
	}

	public boolean isUsbNotification() {
		return getBoolean(KEY_USB_NOTIFICATION, true);
	}

	/** Returns whether the value was saved. */
	public boolean setUsbNotification(boolean notify) {
		return prefs.edit().putBoolean(KEY_USB_NOTIFICATION, notify).commit();
	}

	// ---- connect manager one-time dialogs ----

	public boolean isCmShowUsbNotificationDialog() {
		return getBoolean(KEY_CM_SHOW_USB_DIALOG, true);
	}

	public void setCmShowUsbNotificationDialog(boolean show) {
		putBoolean(KEY_CM_SHOW_USB_DIALOG, show);
	}

	public boolean isCmShowWifiNotificationDialog() {
		return getBoolean(KEY_CM_SHOW_WIFI_DIALOG, true);
	}

	public void setCmShowWifiNotificationDialog(boolean show) {
		putBoolean(KEY_CM_SHOW_WIFI_DIALOG, show);
	}

	// ---- update intervals, in days (1, 7, 30; -1 = never) ----

	/** App-update check interval, as chosen in Settings/RemindAcitvity. */
	public int getTimeInterval() {
		return getInt(KEY_APP_UPDATE_INTERVAL, DEFAULT_APP_UPDATE_INTERVAL);
	}

	public void setTimeInterval(int days) {
		putInt(KEY_APP_UPDATE_INTERVAL, days);
	}

	/** Same value as getTimeInterval, read by NetworkService. */
	public int getUpdateInterval() {
		return getTimeInterval();
	}

	/** Self-update check interval, as chosen in Settings/RemindAcitvity. */
	public int getSelfUpdateFrequence() {
		return getInt(KEY_SELF_UPDATE_INTERVAL, DEFAULT_SELF_UPDATE_INTERVAL);
	}

	public void setSelfUpdateFrequence(int days) {
		putInt(KEY_SELF_UPDATE_INTERVAL, days);
	}

	/** Same value as getSelfUpdateFrequence, read by NetworkService. */
	public int getGalreVanUpdateInterval() {
		return getSelfUpdateFrequence();
	}

	// ---- saved times; null when never saved ----

	public DateTime getBaiduTimeItem() {
		return getDateTime(KEY_BAIDU_TIME);
	}

	public void setBaiduTimeItem(DateTime time) {
		putDateTime(KEY_BAIDU_TIME, time);
	}

	public DateTime getGalreVanTimeItem() {
		return getDateTime(KEY_GALREVAN_TIME);
	}

	public void setGalreVanTimeItem(DateTime time) {
		putDateTime(KEY_GALREVAN_TIME, time);
	}

	public DateTime getGalreVanStatisticsTimeItem() {
		return getDateTime(KEY_GALREVAN_STATISTICS_TIME);
	}

	public void setGalreVanStatisticsTimeItem(DateTime time) {
		putDateTime(KEY_GALREVAN_STATISTICS_TIME, time);
	}

	public DateTime getWifiNotificationTime() {
		return getDateTime(KEY_WIFI_NOTIFICATION_TIME);
	}

	public void setWifiNotificationTime(DateTime time) {
		putDateTime(KEY_WIFI_NOTIFICATION_TIME, time);
	}

	// ---- one-time prompts of the main frame tiles; true once shown ----

	/** Contacts tile. */
	public boolean isAliveShareState() {
		return getBoolean(KEY_ALIVE_SHARE_STATE, false);
	}

	public void setAliveShareState(boolean shown) {
		putBoolean(KEY_ALIVE_SHARE_STATE, shown);
	}

	/** File tile. */
	public boolean isAliveShareState2() {
		return getBoolean(KEY_ALIVE_SHARE_STATE2, false);
	}

	public void setAliveShareState2(boolean shown) {
		putBoolean(KEY_ALIVE_SHARE_STATE2, shown);
	}

	/** Store tile. */
	public boolean isAppMarketState() {
		return getBoolean(KEY_APP_MARKET_STATE, false);
	}

	public void setAppMarketState(boolean shown) {
		putBoolean(KEY_APP_MARKET_STATE, shown);
	}

	/** App manager tile. */
	public boolean isAppMarketState2() {
		return getBoolean(KEY_APP_MARKET_STATE2, false);
	}

	public void setAppMarketState2(boolean shown) {
		putBoolean(KEY_APP_MARKET_STATE2, shown);
	}

	// ---- sharing ----

	/** Hotspot name for neighbour sharing, "" until one is chosen. */
	public String getApName() {
		return getString(KEY_AP_NAME, "");
	}

	public void setApName(String name) {
		putString(KEY_AP_NAME, name);
	}

	public boolean isInviteOpen() {
		return getBoolean(KEY_INVITE_OPEN, true);
	}

	public boolean isLightTheme() {
		return getBoolean(KEY_LIGHT_THEME, false);
	}

	// ---- remote manager (FTP) ----

	/** "UTF-8" unless "GBK" was chosen. */
	public String getFtpEncode() {
		return getString(KEY_FTP_ENCODE, "UTF-8");
	}

	public void setFtpEncode(String encode) {
		putString(KEY_FTP_ENCODE, encode);
	}

	/** FTP root; the external storage root unless another folder was chosen. */
	public String getFtpPath() {
		return getString(KEY_FTP_PATH, Environment.getExternalStorageDirectory().getPath());
	}

	public void setFtpPath(String path) {
		putString(KEY_FTP_PATH, path);
	}

	/** Whether FTP is stopped when the remote manager screen closes. */
	public boolean isFtpClose() {
		return getBoolean(KEY_FTP_CLOSE, true);
	}

	public void setFtpClose(boolean close) {
		putBoolean(KEY_FTP_CLOSE, close);
	}

	// ---- device and build ----

	/** Runs on an Android release before 4.0. */
	public boolean isLegacyVersion() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	/** Runs on a ZTE device. */
	public boolean isZteContained() {
		return isZteDevice();
	}

	/** Runs on a ZTE device. */
	public boolean isZteVersion() {
		return isZteDevice();
	}

	/** Runs on a device of the vendor (ZTE). */
	public boolean isVendorContained() {
		return isZteDevice();
	}

	/** Runs on a device of the vendor (ZTE). */
	public boolean isVendorVariant() {
		return isZteDevice();
	}

	/** An app installed in the system image is updated with the firmware, not by itself. */
	public boolean isSelfUpdateSupported() {
		ApplicationInfo info = context.getApplicationInfo();
		return info == null || (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
	}

	// ---- helpers ----

	private static boolean isZteDevice() {
		return containsZte(Build.MANUFACTURER) || containsZte(Build.BRAND);
	}

	private static boolean containsZte(String value) {
		return value != null && value.toLowerCase(Locale.US).contains("zte");
	}

	private int getInt(String key, int def) {
		try {
			return prefs.getInt(key, def);
		} catch (ClassCastException e) {
			return def;
		}
	}

	private void putInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	private boolean getBoolean(String key, boolean def) {
		try {
			return prefs.getBoolean(key, def);
		} catch (ClassCastException e) {
			return def;
		}
	}

	private void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	private String getString(String key, String def) {
		try {
			String value = prefs.getString(key, def);
			return value == null ? def : value;
		} catch (ClassCastException e) {
			return def;
		}
	}

	private void putString(String key, String value) {
		if (value == null) {
			prefs.edit().remove(key).commit();
		} else {
			prefs.edit().putString(key, value).commit();
		}
	}

	/** Stored as "year,month,day,hour,minute". */
	private DateTime getDateTime(String key) {
		String value = getString(key, null);
		if (value == null) {
			return null;
		}
		String[] parts = value.split(",");
		if (parts.length != 5) {
			return null;
		}
		try {
			DateTime time = new DateTime();
			time.setYear(Integer.parseInt(parts[0]));
			time.setMonth(Integer.parseInt(parts[1]));
			time.setDay(Integer.parseInt(parts[2]));
			time.setHour(Integer.parseInt(parts[3]));
			time.setMinute(Integer.parseInt(parts[4]));
			return time;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private void putDateTime(String key, DateTime time) {
		if (time == null) {
			prefs.edit().remove(key).commit();
			return;
		}
		putString(key, time.getYear() + "," + time.getMonth() + "," + time.getDay() + ","
				+ time.getHour() + "," + time.getMinute());
	}
}
