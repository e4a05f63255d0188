/*
 * Posts and removes the FTP status notification through NotificationManager; both look it up by
 * the id passed in, so posting again with the same id replaces the earlier one.
 */
package com.galrevan.ui.RemoteManager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.galrevan.R;

public class FtpNotification {
	public static final int FTP_NOTIFICATION_ID = 1510339329;

	public static void notify(Context context, int _id, CharSequence ticker, CharSequence title, CharSequence content,
			Class<?> page, boolean ongoing) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// Timestamped with the current time; the ticker text shows when it is posted.
		Notification notification = new Notification(R.drawable.ic_launcher_ftp, ticker, System.currentTimeMillis());
		Intent intent = new Intent(context, page);
		// Request code 0: later calls for the same page class match an existing PendingIntent, and
		// FLAG_UPDATE_CURRENT gives it this call's (empty) extras.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		notification.setLatestEventInfo(context, title, content, contentIntent);
		// Auto-cancel drops it when tapped; with ongoing also set, the user cannot swipe it away.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		if (ongoing) {
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
		}
		notificationManager.notify(_id, notification);
	}

	/**
	 * Removes the notification with this id; nothing happens if none is shown.
	 */
	public static void cancel(Context context, int _id) {
		NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		nMgr.cancel(_id);
	}

}
