/*
 * Starts or reuses a download for one app, and records any newly enqueued download in the local
 * database on a background thread. The constructor enqueues on the caller's thread and then starts
 * the thread. run reads the fields that startDownload set.
 */
package com.galrevan.ui.market.view.manage;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.galrevan.ui.market.view.manage.Provider.ApkDataUtil;

public class DownloadApkThread extends Thread {
	
	private Context context;
	
	private Drawable drawable;
	
	private String imageFileName;
	
	private String apk_name;
	
	private String apk_uri;
	
	private long downloadId;
	
	private boolean isDownloading;
	

	private String apk_packageName;
	private String apk_versionCode;
	private String apk_signmd5;
	private int apk_marketId;
	private long size; 
	
	public DownloadApkThread(Context ctx, Drawable drawable, String apk_name, String apk_uri, long size
			, String packageName
			, String versionCode
			, String singMd5
			, int marketId)
	{
		this.context = ctx;
		
		this.drawable = drawable;
		this.apk_name = apk_name;
		this.apk_uri = apk_uri;
		this.apk_packageName = packageName;
		this.apk_versionCode = versionCode;
		this.apk_signmd5 = singMd5;
		this.apk_marketId = marketId;
		
		// -1 means no download, the same value that the getAppDownloadId result is checked
		// against.
		this.downloadId = -1;
		this.imageFileName = "Unkown image_destination";
		this.isDownloading = true;
		this.size = size;
		
		// Runs before start(), so getDownloadId is already set when the constructor returns.
		startDownload();
		
		this.start();
	}
	
	private void startDownload()
	{
		
		// Without a drawable, imageFileName keeps its "Unkown" default.
		if (this.drawable != null)
			this.imageFileName = ApkDataUtil.savdApkImageToLocal(context, drawable, apk_name);
		
		downloadId = DownloadManagerClient.getInstance(context).getAppDownloadId(apk_uri);
		if (downloadId == -1)
		{
			downloadId = DownloadManagerClient.getInstance(context).downloadApps(apk_name, apk_uri,size
					, apk_packageName
					, apk_versionCode
					, apk_signmd5
					, apk_marketId
					);
			// Only a newly enqueued download sets this to false. When an existing id is found, it
			// stays true and run records nothing.
			isDownloading = false;
		}
	}

	
	public long getDownloadId()
	{
		return this.downloadId;
	}
	
	@Override
	public void run() {
		// The database insert and the refresh broadcast run off the caller's thread, and apk_name
		// is passed for both name arguments.
		if (!isDownloading)
		{
			ApkDataUtil.insertApkDataToDatabase(context, this.apk_name, this.apk_name, this.downloadId, this.imageFileName);
			RefreshDownloadBroadcastUtil.sendRefrenshBoradcastToTasking(this.context, this.downloadId);
		}
	};


}
