package com.qihoo.gamead;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Qihoo game-ad SDK (not served): loadAd only logs, no ad service is rebuilt.
 */
public final class QihooAdAgent {

	private QihooAdAgent() {
	}

	public static void loadAd(Activity activity) {
		Log.i("QihooAdAgent", "loadAd from " + activity.getClass().getSimpleName() + ": no ad service");
	}
}
