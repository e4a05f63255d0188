/*
 * Static helpers that read every image row from the external MediaStore, newest first by date
 * taken, into PicArrayInfo objects holding id, display name and file path, and that check whether
 * a path names an existing file.
 */
package com.galrevan.ui.MediaManager.picture;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PicManager {

	private static PicArrayInfo getPic(Cursor cursor) {
		PicArrayInfo picInfo = new PicArrayInfo();
		picInfo.setId(cursor.getLong(cursor
				.getColumnIndexOrThrow(Media._ID)));
		picInfo.setName(cursor.getString(cursor
				.getColumnIndexOrThrow(Media.DISPLAY_NAME)));
		picInfo.setPath(cursor.getString(cursor
				.getColumnIndexOrThrow(Media.DATA)));
		return picInfo;
	}

	/**
	 * 获取手机SD卡中的图片
	 */
	public static List<PicArrayInfo> getPicList(Context context) {
		List<PicArrayInfo> mediaInfos = null;
		mediaInfos = new ArrayList<PicArrayInfo>();
		Cursor cursor = context.getContentResolver().query(
				Media.EXTERNAL_CONTENT_URI, null, null, null, "datetaken desc");
		// A null cursor yields null rather than an empty list, so callers must check for null.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				mediaInfos.add(getPic(cursor));
			}
			cursor.close();
			return mediaInfos;
		}
		return null;
	}

	/**
	 * 判断图片在SDCARD中真实存在
	 */
	public static boolean isPicExistInPhone(String path) {
		boolean flag = false;
		File file = new File(path);

		// isFile already implies existence; a directory or a missing path gives false.
		if (file.isFile() && file.exists()) {
			flag = true;
		}
		return flag;
	}

}
