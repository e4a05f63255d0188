/*
 * Posts and cancels status-bar notifications. Each notify call builds a Notification with the
 * stat_connect icon and the current time, wraps an activity intent in a PendingIntent with request
 * code 0 and FLAG_UPDATE_CURRENT, and posts it under the given id, replacing any notification with
 * that id. The connected helpers open MainConnectionActivity on page 1 under ID_CONNECTED, which
 * connectedNotificationCancel removes.
 */
package com.galrevan.ui.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.galrevan.R;
import com.galrevan.ui.ConnectManage.MainConnectionActivity;

public class NotificationUtil {

    public static void cancel(Context context, int id) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }

    public static void connectedNotificationCancel(Context context) {
        cancel(context, NotificationID.ID_CONNECTED);
    }

    /**
     * Sends -1 as the "notification" extra; the overload below lets the caller choose that value.
     */
    public static void connectedNotify(Context context, CharSequence ticker, CharSequence contentTitle, CharSequence contentText) {
        Intent intent = new Intent(context, MainConnectionActivity.class);
        intent.putExtra("current_page", 1);
        intent.putExtra("notification", -1);
        notify(context, NotificationID.ID_CONNECTED, ticker, contentTitle, contentText, intent, true);
    }

    public static void connectedNotify(Context context, CharSequence ticker, CharSequence contentTitle, CharSequence contentText, int notificationExtra) {
        Intent intent = new Intent(context, MainConnectionActivity.class);
        intent.putExtra("current_page", 1);
        intent.putExtra("notification", notificationExtra);
        notify(context, NotificationID.ID_CONNECTED, ticker, contentTitle, contentText, intent, true);
    }

    public static void notify(Context context, int id, CharSequence ticker, CharSequence contentTitle, CharSequence contentText, Intent notificationIntent, boolean isClearWhenClick) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = new Notification(R.drawable.stat_connect, ticker, System.currentTimeMillis());

        // Request code 0 for every call; FLAG_UPDATE_CURRENT gives the tap this call's extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);

        // Tapping the notification removes it from the status bar.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        notificationManager.notify(id, notification);

    }

    public static void notify(Context context, int id, CharSequence ticker, CharSequence contentTitle, CharSequence contentText, Class<?> cls, boolean isClearWhenClick) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = new Notification(R.drawable.stat_connect, ticker, System.currentTimeMillis());

        // A bare intent for cls with no extras; if a PendingIntent for the same class already
        // exists, FLAG_UPDATE_CURRENT replaces its extras with this empty set.
        Intent notificationIntent = new Intent(context, cls);

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);

        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        notificationManager.notify(id, notification);
    }
}
