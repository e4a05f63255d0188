package com.talletia.feedback;

import android.util.Log;

/**
 * The SDK's log, under one tag.
 */
public final class SdkLogger {
	private static final String TAG = "VendorStatistics";

	private SdkLogger() {
	}

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void debug(String format, Object... args) {
		Log.d(TAG, String.format(format, args));
	}

	public static void info(String msg) {
		Log.i(TAG, msg);
	}

	public static void warn(String msg) {
		Log.w(TAG, msg);
	}

	public static void warn(String where, String msg) {
		Log.w(TAG, where + ": " + msg);
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}

	public static void error(String format, Throwable t, Object[] args) {
		Log.e(TAG, String.format(format, args), t);
	}
}
