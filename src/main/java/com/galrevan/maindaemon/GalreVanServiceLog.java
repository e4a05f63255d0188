/*
 * Writes a given log string at info level under the "Service" tag through the shared Log class.
 */
package com.galrevan.maindaemon;

import android.content.Context;

import com.galrevan.common.log.Log;

public class GalreVanServiceLog {
	private static final String TAG = "Service";
    GalreVanServiceLog() {
        
    }

    public static void Print(Context c, String log) {
        Log.i(TAG, log);
    }
}
