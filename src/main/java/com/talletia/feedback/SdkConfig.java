package com.talletia.feedback;

import com.talletia.stats.net.ApiConstants;

/**
 * The SDK's settings and the device facts gathered once by StatisticsSdk.init, read by the
 * payloads and DataSender.
 */
public final class SdkConfig {
	public static boolean initialized = false;
	public static long sinceEpoch2000;
	public static String apiKey;
	public static String marketInfo;
	public static String simOperatorName;
	public static String networkOperatorName;
	public static int networkType;
	public static String packageName;
	public static String androidId;
	public static String emailAccount;
	public static String accountName;
	public static String imei;
	public static String appVersion;
	public static String appName;
	public static String baseUrl = ApiConstants.baseUrl;

	private SdkConfig() {
	}
}
