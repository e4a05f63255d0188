/*
 * Static helpers for the app's own download records. They work out a percentage, read and write
 * rows in the downloads table of the local content provider, save an app icon as a PNG, and start
 * a download after checking the network and external storage. insertApkDataToDatabase stores an
 * icon path in IMAGE_DESTINATION, the column that getApkImageFromLocal reads back as a file Uri.
 */
package com.galrevan.ui.market.view.manage.Provider;

import com.galrevan.R;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.galrevan.common.utils.DirectoryManager;
import com.galrevan.ui.market.view.manage.DownloadApkThread;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ApkDataUtil {

	public static final String TAG = "ApkDataUtil";
	
	/**
	 * 获得一个下载项的percent
	 */
	public static String getPercentInProgress(String apkPercent, String apkSize) {

		String percent = "";
		// Both strings are parsed with Integer.valueOf, so non-numeric or out-of-int-range input
		// throws NumberFormatException to the caller; a size of 0 or less returns "0" instead of
		// dividing.
		if (Integer.valueOf(apkSize) <= 0) {
			percent = "0";
		} else {
			// The result is truncated by the int cast and not clamped: 512 of 2048 gives "25", and
			// 3000 of 2000 gives "150".
			percent = (int) ((double) Integer.valueOf(apkPercent) / (Integer.valueOf(apkSize)) * 100
					) + "";
		}
		return percent;
	}

	/**
	 * 获得apk图标的本地Uri
	 */
	public static Uri getApkImageFromLocal(Context context, String downId) {

		Cursor cursor = null;
		Uri uri = null;
		try {
			// Selects the rows whose download_id equals downId; only the first row is read.
			cursor = context.getContentResolver().query(
					AppDownloadProviderMetaData.DownloadsTableMetaData.CONTENT_URI, null,
					AppDownloadProviderMetaData.DownloadsTableMetaData.DOWNLOAD_ID + "=" + downId, null,
					null);
			if (cursor == null) {
				Log.i(TAG, "the cursor is null");
			} else {
				// If no row matches, moveToFirst returns false and getString throws, which the
				// catch turns into a null return.
				cursor.moveToFirst();
				String apk_image_dest = cursor.getString(cursor
						.getColumnIndex(AppDownloadProviderMetaData.DownloadsTableMetaData.IMAGE_DESTINATION));
				File file = new File(apk_image_dest);
				uri = Uri.fromFile(file);
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the cursor on the paths where it was not already closed above, such as an
			// exception after the query.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return uri;
	}

	/**
	 * 将downloadId，apk name，APK logo等信息保存在数据库中
	 * 
	 * @param apkLogoName
	 *            apk logo图片的名字
	 * @param downloadId
	 *            下载返回的downloadId
	 */
	public static void insertApkDataToDatabase(Context context, String apkName,
			String apkLogoName, long downloadId, String apkLogoDestination) {

		ContentValues values = new ContentValues();
		values.put(AppDownloadProviderMetaData.DownloadsTableMetaData.APK_NAME, apkName);
		values.put(AppDownloadProviderMetaData.DownloadsTableMetaData.IMAGE_NAME, apkLogoName);
		values.put(AppDownloadProviderMetaData.DownloadsTableMetaData.DOWNLOAD_ID, downloadId);
		values.put(AppDownloadProviderMetaData.DownloadsTableMetaData.IMAGE_DESTINATION,
				apkLogoDestination);
		context.getContentResolver().insert(
				AppDownloadProviderMetaData.DownloadsTableMetaData.CONTENT_URI, values);
	}

	/**
	 * 将apk所对应的icon图片保存为png文件
	 * 
	 * @return 图片保存的路径，无可用目录时为null
	 */
	public static String savdApkImageToLocal(Context context,
			Drawable apkLogo, String apkLogoName) {

		String imageDest = null;
		// A null path means no directory is available, and the method then returns null without
		// writing anything.
		String apkImagePath = DirectoryManager.getDownloadImagePath(context, 10L);
		if (apkImagePath != null) {

			// apkLogo must be a BitmapDrawable; the cast sits outside the try, so any other
			// Drawable throws ClassCastException to the caller.
			BitmapDrawable bd = (BitmapDrawable) apkLogo;
			Bitmap bitmap = bd.getBitmap();

			FileOutputStream fos = null;

			// imageDest is set before writing, so the path is returned even when the write threw.
			imageDest = apkImagePath + "/" + apkLogoName
					+ ".png";
			try {
				fos = new FileOutputStream(imageDest);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return imageDest;
	}

	/**
	 * 开始下载一个App
	 * 
	 * @return 下载的downloadId，无网络或无sdcard时为-1
	 */
	public static long startDownloadApk(Context context,Drawable apkLogo, String apkName, String apkLogoName,
			long apkSize, String downloadURL, String versionName,String changeLog, int appId) {
		
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// -1 is the result when the network or storage check fails; in both cases a toast says
		// which check failed.
		long downloadId = -1;
		if(activeNetInfo!=null&&activeNetInfo.isConnected()){

			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				DownloadApkThread downloadThread = new DownloadApkThread(context,
						apkLogo, apkName, apkLogoName, apkSize,
						downloadURL, versionName, changeLog,appId);
				// The returned id is whatever getDownloadId reports for the newly constructed
				// thread object.
				downloadId = downloadThread.getDownloadId();
			} else {
				Toast.makeText(context, context.getResources().getString(R.string.no_sdcard_notification), Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(context, context.getResources().getString(R.string.no_network_notification), Toast.LENGTH_SHORT).show();
		}
		
		return downloadId;
	}
}
