/*
 * Holds the content URIs for the send and receive history tables, which HistoryProvider notifies
 * after it changes rows.
 */
package com.galrevan.common.nbm.historyProvider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class HistoryContract implements BaseColumns {
	
	public static final Uri SEND_HISTORY_URI = Uri.parse("content://com.galrevan.maindaemon.sharemanager.history.provider/send_history");
	public static final Uri RECEIVE_HISTORY_URI = Uri.parse("content://com.galrevan.maindaemon.sharemanager.history.provider/receive_history");
}
