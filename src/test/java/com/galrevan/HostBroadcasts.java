package com.galrevan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

/**
 * The system's part for broadcasts to the receivers that the manifest declares, which the
 * Robolectric host does not deliver on its own: each receiver whose filter matches gets the intent,
 * a fresh instance per delivery as on a device.
 */
public final class HostBroadcasts {

	private HostBroadcasts() {
	}

	/** Delivers the intent to the manifest's receivers; returns how many got it. */
	public static int deliver(Context context, Intent intent) {
		int n = 0;
		for (ResolveInfo r : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
			try {
				BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(r.activityInfo.name).getDeclaredConstructor().newInstance();
				receiver.onReceive(context, intent);
				n++;
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		return n;
	}
}
