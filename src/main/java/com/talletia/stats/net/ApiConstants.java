/*
 * Holds a base URL and the fallback device identifier as mutable statics.
 */
package com.talletia.stats.net;

public final class ApiConstants {

	public static String baseUrl = "http://cloud.vendor.example/dcs/";

	public static String defaultImei = "999999999999999";
}
