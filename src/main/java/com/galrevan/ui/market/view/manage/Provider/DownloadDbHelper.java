/*
 * Opens galrevan_downloads.db and creates the downloads and category tables the first time it is
 * opened at version 1. When the version increases, it drops both tables and recreates them empty,
 * discarding all stored rows. The column names used here are the same keys the provider writes and
 * queries.
 */
package com.galrevan.ui.market.view.manage.Provider;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Opens galrevan_downloads.db at schema version 1 for the provider.
 */
final class DownloadDbHelper extends SQLiteOpenHelper {
	
	final AppDownloadedDataProvider provider;
    
    public DownloadDbHelper(AppDownloadedDataProvider provider,Context context) {

        super(context, "galrevan_downloads.db", null,1);
        this.provider=provider;
    }
	/**
	 * Both CREATE statements share one try block. If the first fails, the second is skipped, and
	 * the failure is only logged at info level, not rethrown.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		 try

	        {

	            db.execSQL("CREATE TABLE "

	                    + "downloads"

	                    + "("

	                    + "_id" + " INTEGER PRIMARY KEY ,"

	                    + "apk_name" + " TEXT, "

	                    + "image_name" + " TEXT, "

	                    + "download_id" + " TEXT, "
	                    
	                    + "image_destination" + " TEXT, "

	                    + "created" + " INTEGER, "

	                    + "modified" + " INTEGER"

	                    + ");");
	            
	            db.execSQL("CREATE TABLE "

	                    + "category"

	                    + "("

	                    + "_id" + " INTEGER PRIMARY KEY ,"

	                    + "cagegory_name" + " TEXT, "

	                    + "cagegory_id" + " TEXT, "

	                    + "cagegory_description" + " TEXT, "
	                    
	                    + "category_type" + " TEXT, "

	                    + "created" + " INTEGER, "

	                    + "modified" + " INTEGER"

	                    + ");");

	        } catch (SQLException e)

	        {

	            Log.i(AppDownloadedDataProvider.TAG, "couldn't create table in galrevan-downloads database");

	        }

	}
	/**
	 * Runs for any higher version, whatever oldVersion is, and recreates the schema through
	 * onCreate on the same database.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + "downloads");
		db.execSQL("DROP TABLE IF EXISTS " + "category");
        onCreate(db);
	}
}
