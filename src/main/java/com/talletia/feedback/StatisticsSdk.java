/*
 * Sets up a statistics SDK and sends user feedback. init stores the application context and fills
 * the static SdkConfig once per process. SdkConfig receives the API key and market tag from
 * manifest meta-data, carrier and network data, account names, an encoded device identifier, and
 * the app version and label. sendFeedback builds a FeedbackPayload and posts its JSON through
 * DataSender, so it should run after init. Both entry points hold the same lock, so a send never
 * overlaps initialization or another send.
 */
package com.talletia.feedback;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.talletia.stats.device.DeviceUtil;
import com.talletia.stats.net.ApiConstants;
import com.talletia.stats.net.DataSender;
import com.talletia.stats.payload.FeedbackPayload;

import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;

public class StatisticsSdk {
    private static Context appContext = null;
    /**
     * Shared monitor for init and sendFeedback. It is public, so outside code that synchronizes on
     * it also blocks both methods.
     */
    public static final Byte[] lock = new Byte[0];
    private static void initSdk() {
        // The flag is set only at the very end, so if any earlier step throws, the next init call
        // runs every step again.
        if (SdkConfig.initialized) {
            SdkLogger.debug("Already initialized...");
            return;
        }
        SdkLogger.debug("Initializing...");
        GregorianCalendar greg = new GregorianCalendar(2000, 1, 1, 0, 0,
                0);
        greg.setTimeZone(new SimpleTimeZone(0, "GMT"));
        // Seconds from the Unix epoch to this fixed GMT instant; getSecondsSince2000 subtracts it
        // from the current time.
        SdkConfig.sinceEpoch2000 = greg.getTimeInMillis() / 1000;

        String apiKey = null;
        String marketInfo = null;
        try {
            ApplicationInfo ai = appContext.getPackageManager().getApplicationInfo(
                    appContext.getPackageName(), PackageManager.GET_META_DATA);
            apiKey = (ai != null && ai.metaData != null && ai.metaData.containsKey("appuid")) ? ai.metaData.getString("appuid") : null;
            marketInfo = (ai != null && ai.metaData != null && ai.metaData.containsKey("marketinfo")) ? ai.metaData.getString("marketinfo") : null;
        } catch (Exception e) {
            // A failure here leaves both values null, which leads to the warning below and the
            // default market tag.
            SdkLogger.error("Unexpected error while reading application info.", e, new Object[0]);
        }

        if (apiKey == null || apiKey.equals("")) {
            SdkLogger
                    .warn("No VendorStatistics api key specified. Please make sure you have specified your api key in your AndroidManifest.xml");
        }
        // A missing or empty marketinfo entry becomes "preload", while an empty api key is stored
        // as it is after the warning.
        if (marketInfo == null || marketInfo.equals("")) {
            marketInfo = "preload";
        }
        SdkConfig.apiKey = apiKey;
        SdkConfig.marketInfo = marketInfo;

        TelephonyManager mTelephonyMgr = (TelephonyManager) appContext
                .getSystemService(Context.TELEPHONY_SERVICE);

        SdkConfig.simOperatorName = mTelephonyMgr.getSimOperatorName();
        SdkConfig.networkOperatorName = mTelephonyMgr.getNetworkOperatorName();
        SdkConfig.networkType = mTelephonyMgr.getNetworkType();
        SdkConfig.packageName = appContext.getPackageName();
        SdkConfig.androidId = Settings.Secure
                .getString(appContext.getContentResolver(),
                        Settings.Secure.ANDROID_ID);

        SdkConfig.emailAccount = DeviceUtil
                .getEmailAccountOrEmpty(appContext);
        SdkConfig.accountName = DeviceUtil
                .getAccountNameOrEmpty(appContext);

        if (mTelephonyMgr.getDeviceId() != null) {
            SdkConfig.imei = mTelephonyMgr.getDeviceId();
        } else {
            SdkLogger.warn("NO IMEI");
            SdkConfig.imei = ApiConstants.defaultImei;
        }

        // The raw or fallback identifier is always replaced by its encoded hex form before
        // anything reads it.
        SdkConfig.imei = DeviceUtil.encodeDeviceId(SdkConfig.imei);
        try {
            PackageManager pm = appContext.getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(appContext.getPackageName(), 0);

            SdkConfig.appVersion = Integer.toString(pInfo.versionCode);

            // read application name
            ApplicationInfo appInfo = pm.getApplicationInfo(pInfo.packageName, 0);
            SdkConfig.appName = pm.getApplicationLabel(appInfo)
                    .toString();
        } catch (PackageManager.NameNotFoundException e) {
            // On this path appVersion is not assigned, so it keeps whatever value SdkConfig
            // already held.
            SdkConfig.appName = "this app";
        }

        SdkConfig.initialized = true;
        SdkLogger.debug("Done initializing...");
    }

    public static void init(Context context) {
        synchronized (lock) {
            // Each call replaces the context, even when initSdk then returns early because setup
            // already ran.
            appContext = context.getApplicationContext();
            initSdk();
        }
    }

    public static boolean sendFeedback(String subject, String content) {
        synchronized (lock) {
            FeedbackPayload feedback = new FeedbackPayload();
            feedback.setContent(content);
            feedback.setSubject(subject);
            // The request runs on the calling thread while holding the lock, so a slow server
            // blocks other callers until the sender's timeouts expire.
            int response = new DataSender().send(feedback.toJsonString());
            // Only 2xx counts as success; a transport failure reported as -1 also yields false.
            return response >= 200 && response < 300;
        }
    }
}
