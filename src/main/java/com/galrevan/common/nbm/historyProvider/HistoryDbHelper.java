package com.galrevan.common.nbm.historyProvider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The share history database: send_history and receive_history, with the columns HistoryProvider
 * projects.
 */
class HistoryDbHelper extends SQLiteOpenHelper {

	HistoryDbHelper(Context context) {
		super(context, "share_history.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String table : new String[] { "send_history", "receive_history" }) {
			db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, transfer_time INTEGER,"
					+ " device_name TEXT, transfer_state INTEGER, device_ip TEXT,"
					+ " cm INTEGER, clm INTEGER, sms INTEGER, calm INTEGER)");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
