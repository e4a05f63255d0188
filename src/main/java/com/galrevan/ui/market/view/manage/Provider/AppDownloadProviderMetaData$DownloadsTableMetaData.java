package com.galrevan.ui.market.view.manage.Provider;

import android.net.Uri;
import android.provider.BaseColumns;

// DownloadsTableMetaData
public final class AppDownloadProviderMetaData$DownloadsTableMetaData implements BaseColumns {

    private AppDownloadProviderMetaData$DownloadsTableMetaData()
    {
    }

    public static final String TABLE_NAME = "downloads";
    public static final Uri CONTENT_URI = Uri.parse((new StringBuilder("content://")).append("com.galrevan.ui.market.view.manage.Provider").append("/").append("downloads").toString());
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.androiddownload.download";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.androiddownload.download";
    public static final String APK_NAME = "apk_name";
    /**
     * ApkDataUtil stores a long here and matches against it with an unquoted selection.
     */
    public static final String DOWNLOAD_ID = "download_id";
    public static final String IMAGE_NAME = "image_name";
    public static final String IMAGE_DESTINATION = "image_destination";
    public static final String CREATED_DATE = "created";
    public static final String MODIFIED_DATE = "modified";
}
