package com.galrevan.ui.market.view.manage.Provider;

import android.net.Uri;
import android.provider.BaseColumns;

// CategoryTableMetaData
public final class AppDownloadProviderMetaData$CategoryTableMetaData implements BaseColumns {

    private AppDownloadProviderMetaData$CategoryTableMetaData()
    {
    }

    public static final String TABLE_NAME = "category";
    public static final Uri CONTENT_URI = Uri.parse((new StringBuilder("content://")).append("com.galrevan.ui.market.view.manage.Provider").append("/").append("category").toString());
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.androidcategory.category";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.androidcategory.category";
    public static final String DEFAULT_SORT_ORDER = "modified DESC";
    /**
     * These strings are used as they stand, including the "cagegory_" spelling in three of the
     * names. Queries rely on these exact values.
     */
    public static final String CATEGORY_ID = "cagegory_id";
    public static final String CATEGORY_NAME = "cagegory_name";
    public static final String CATEGORY_TYPE = "category_type";
    public static final String CATEGORY_DESCRIPTION = "cagegory_description";
    public static final String CREATED_DATE = "created";
    public static final String MODIFIED_DATE = "modified";
}
