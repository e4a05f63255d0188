package com.galrevan.common.dm;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;

import com.galrevan.common.adapter.ReflectUtil;
import com.galrevan.common.datainterface.DataRecvInterface;
import com.galrevan.common.datainterface.DataSendInterface;
import com.galrevan.common.log.AppLog;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The DM module (ServiceType 1): 1 heartbeat, 5 identity (answers with the device's system,
 * screen and language information), 6 a sharing peer's progress (broadcast to the receive screen).
 * common.device.DeviceInfoReceiver is the name the session and the screens use.
 */
public class DeviceManage implements DataRecvInterface {

	private static final String TAG = "DM";
	public static final String ACTION_SYNC_PROGRESS = "com.galrevan.sync.conmpelete";

	protected Context mContext;

	public DeviceManage(Context context) {
		mContext = context;
	}

	@Override
	public boolean onReceiver(DataSendInterface sender, Object out, int messageId, int messageType, String jsonData) {
		try {
			switch (messageId) {
			case 1:
				// heartbeat: the session has ACKed it
				break;
			case 5:
				sender.sendRespone(out, 1, 5, 0, getDeviceInfo().toString());
				break;
			case 6:
				JSONObject progress = new JSONObject(jsonData);
				Intent intent = new Intent(ACTION_SYNC_PROGRESS);
				intent.putExtra("SyncField", progress.getInt("Field"));
				intent.putExtra("SyncProgress", progress.getInt("Progress"));
				mContext.sendBroadcast(intent);
				break;
			default:
				sender.ErrorPkgProcess(out, 1, messageId, 2, 2, 0, 0);
			}
		} catch (Exception e) {
			AppLog.error(TAG, e.toString());
			sender.ErrorPkgProcess(out, 1, messageId, 2, -1, 0, 0);
		}
		return true;
	}

	@Override
	public void onDisconnect() {
	}

	public ReflectUtil.DeviceStorage getDeviceStorage() {
		return new ReflectUtil().getDeviceStorageInfo_13(mContext);
	}

	DeviceSystemInfo getSystemInfo() {
		DeviceSystemInfo info = new DeviceSystemInfo();
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			info.imei = nonNull(tm.getDeviceId());
			info.imsi = nonNull(tm.getSubscriberId());
		} catch (Exception e) {
			AppLog.error(TAG, "no phone state: " + e);
		}
		info.deviceName = Build.MODEL;
		info.osVersion = Build.VERSION.RELEASE;
		info.osType = "Android";
		info.sw_internal_version = nonNull(Build.VERSION.INCREMENTAL);
		info.sw_version = nonNull(Build.DISPLAY);
		info.baseband_version = nonNull(Build.getRadioVersion());
		info.build_descrition = nonNull(Build.FINGERPRINT);
		info.build_incremental = nonNull(Build.VERSION.INCREMENTAL);
		info.build_display_id = nonNull(Build.DISPLAY);
		info.build_internal_id = nonNull(Build.ID);
		info.gsm_version_baseband = info.baseband_version;
		info.androidSDKVersion = Build.VERSION.SDK_INT;
		return info;
	}

	DeviceScreenInfo getScreenInfo() {
		DeviceScreenInfo info = new DeviceScreenInfo();
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		info.resolutionWidth = dm.widthPixels;
		info.resolutionHeight = dm.heightPixels;
		info.screenColorDepth = 32;
		return info;
	}

	DeviceLangLocal getLangLocal() {
		DeviceLangLocal info = new DeviceLangLocal();
		info.timeZone = TimeZone.getDefault().getID();
		String format = Settings.System.getString(mContext.getContentResolver(), Settings.System.DATE_FORMAT);
		info.dateFormat = nonNull(format);
		info.time1224 = DateFormat.is24HourFormat(mContext) ? "24" : "12";
		info.currLang = Locale.getDefault().toString();
		return info;
	}

	JSONObject getDeviceInfo() throws JSONException {
		DeviceSystemInfo sys = getSystemInfo();
		DeviceScreenInfo screen = getScreenInfo();
		DeviceLangLocal lang = getLangLocal();
		JSONObject jo = new JSONObject();
		jo.put("DeviceName", sys.deviceName);
		jo.put("IMEI", sys.imei);
		jo.put("IMSI", sys.imsi);
		jo.put("OSVersion", sys.osVersion);
		jo.put("OSType", sys.osType);
		jo.put("SWInternalVersion", sys.sw_internal_version);
		jo.put("SWVersion", sys.sw_version);
		jo.put("BasebandVersion", sys.baseband_version);
		jo.put("BuildDescription", sys.build_descrition);
		jo.put("BuildIncremental", sys.build_incremental);
		jo.put("BuildDisplayID", sys.build_display_id);
		jo.put("BuildInternalID", sys.build_internal_id);
		jo.put("GsmVersionBaseband", sys.gsm_version_baseband);
		jo.put("SDKVersion", sys.androidSDKVersion);
		jo.put("ScreenColorDepth", screen.screenColorDepth);
		jo.put("ResolutionWidth", screen.resolutionWidth);
		jo.put("ResolutionHeight", screen.resolutionHeight);
		jo.put("TimeZone", lang.timeZone);
		jo.put("DateFormat", lang.dateFormat);
		jo.put("Time1224", lang.time1224);
		jo.put("Language", lang.currLang);
		return jo;
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}

	/** Start and restart statistics, gathered on their own thread. */
	public static void startStatistic(Object out, Context context) {
		new HttpStatisticThread(context).start();
	}

	public static void sendStatisticInfo(Object out, Context context) {
		startStatistic(out, context);
	}

	/** The device's system information: no statistics server is named, so it is logged. */
	public static void sendStatisticInfo1(Object out, Context context) {
		try {
			AppLog.info(TAG, "statistic system " + new DeviceManage(context).getDeviceInfo());
		} catch (Exception e) {
			AppLog.error(TAG, e.toString());
		}
	}

	/** The device's storage sizes: no statistics server is named, so they are logged. */
	public static void sendStatisticInfo2(Object out, Context context) {
		try {
			ReflectUtil.DeviceStorage s = new DeviceManage(context).getDeviceStorage();
			AppLog.info(TAG, "statistic storage " + s.phoneStorage.used + "/" + s.phoneStorage.total);
		} catch (Exception e) {
			AppLog.error(TAG, e.toString());
		}
	}
}
