/*
 * Constants that name the local content provider's authority, database file and version, and the
 * tables and columns of its category and downloads tables, with a content URI and MIME types for
 * each table. Private constructors keep these classes from being instantiated, and each table
 * class also gets _ID and _COUNT from BaseColumns.
 */
package com.galrevan.ui.market.view.manage.Provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class AppDownloadProviderMetaData {

	public static final String AUTHORITY = "com.galrevan.ui.market.view.manage.Provider";
	public static final String DBTABASE_NAME = "galrevan_downloads.db";
	public static final int DBTABASE_VERSION = 1;
	
	/**
	 * Sorts newest first by the modified column, which both table classes name as MODIFIED_DATE.
	 */
	public static final String DEFAULT_SORT_ORDER = "modified DESC";
	
	private AppDownloadProviderMetaData() {
		
	}

	// CategoryTableMetaData
	public static final class CategoryTableMetaData implements BaseColumns {

	    private CategoryTableMetaData()
	    {
	    }

	    public static final String TABLE_NAME = "category";
	    public static final Uri CONTENT_URI = Uri.parse((new StringBuilder("content://")).append("com.galrevan.ui.market.view.manage.Provider").append("/").append("category").toString());
	    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.androidcategory.category";
	    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.androidcategory.category";
	    public static final String DEFAULT_SORT_ORDER = "modified DESC";
	    public static final String CATEGORY_ID = "cagegory_id";
	    public static final String CATEGORY_NAME = "cagegory_name";
	    public static final String CATEGORY_TYPE = "category_type";
	    public static final String CATEGORY_DESCRIPTION = "cagegory_description";
	    public static final String CREATED_DATE = "created";
	    public static final String MODIFIED_DATE = "modified";
	}

	// DownloadsTableMetaData
	public static final class DownloadsTableMetaData implements BaseColumns {

	    private DownloadsTableMetaData()
	    {
	    }

	    public static final String TABLE_NAME = "downloads";
	    public static final Uri CONTENT_URI = Uri.parse((new StringBuilder("content://")).append("com.galrevan.ui.market.view.manage.Provider").append("/").append("downloads").toString());
	    /**
	     * Follows the Android content type convention: the dir type describes a set of rows and
	     * the item type a single row.
	     */
	    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.androiddownload.download";
	    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.androiddownload.download";
	    public static final String APK_NAME = "apk_name";
	    /**
	     * ApkDataUtil stores the download id in this column and queries by it.
	     */
	    public static final String DOWNLOAD_ID = "download_id";
	    public static final String IMAGE_NAME = "image_name";
	    public static final String IMAGE_DESTINATION = "image_destination";
	    public static final String CREATED_DATE = "created";
	    public static final String MODIFIED_DATE = "modified";
	}
}
