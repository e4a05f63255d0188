/*
 * Notification ids shared by the app. Each is a distinct offset from ID_BASE, and posting or
 * cancelling with the same id replaces or removes that notification.
 */
package com.galrevan.ui.notification;

public class NotificationID {
    public static final int ID_BASE = 973415169;

    public static final int ID_APP_UPDATE_SELF = ID_BASE + 1;

    public static final int ID_APP_UPDATE_SYSTEM = ID_BASE + 2;

    public static final int ID_CONNECTED = ID_BASE + 3;

    public static final int ID_DOWNLOAD_MANAGER = ID_BASE + 4;
}
