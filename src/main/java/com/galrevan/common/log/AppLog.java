package com.galrevan.common.log;

import android.util.Log;

/**
 * Every level goes to Log.w under the tag "GalreVan". The caller's tag is put in brackets in front
 * of the message.
 */
public class AppLog {

	public static void warn(String tag, String content) {
		Log.w("GalreVan", "[" + tag + "]" + content);
	}

	public static void info(String tag, String string) {
		warn(tag, string);
	}

	public static void error(String tag, String string) {
		warn(tag, string);
	}

	public static void debug(String tag, String string) {
		warn(tag, string);
	}
	
	public static void verbose(String tag, String string) {
		warn(tag, string);
	}
	
	public static void fatal(String tag, String string){
		warn(tag, string);
	}
}
