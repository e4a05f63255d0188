/*
 * Reads videos from the external MediaStore video table and turns each cursor row into an
 * ArrayInfo holding size, duration, MIME type, names, path and formatted dates. The thumbnail path
 * is looked up separately by video id. A single cursor stored in mCursor is shared: getFirstVideo
 * opens it, each getNextVideo advances it, and it is closed once the rows run out. getVideoList
 * and getFilterVideoList both follow that cycle to the end, and the filtered version skips rows
 * whose display name contains any of a fixed set of demo file names. getcount runs its own query
 * only to read the row count.
 */
package com.galrevan.ui.MediaManager.video;

import static android.provider.MediaStore.Video.Media.DATE_ADDED;
import static android.provider.MediaStore.Video.Media.DATE_MODIFIED;
import static android.provider.MediaStore.Video.Media.DESCRIPTION;
import static android.provider.MediaStore.Video.Media.DISPLAY_NAME;
import static android.provider.MediaStore.Video.Media.DURATION;
import static android.provider.MediaStore.Video.Media.MIME_TYPE;
import static android.provider.MediaStore.Video.Media.SIZE;
import static android.provider.MediaStore.Video.Media.TITLE;
import static android.provider.MediaStore.Video.Media._ID;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.provider.MediaStore.Video.Thumbnails;

import com.galrevan.ui.MediaManager.ArrayInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class VideoManager {

	private Context mContext;
	private ContentResolver mContentResolver;
	private Cursor mCursor;

	// 根据视频id 返回视频缩略图的路径
	private String getPathFormExternal(ArrayInfo arrayInfo) {
		Cursor cursor = null;
		// Returns "" when no thumbnail row exists or the query throws, and when several rows
		// match, the last one's path wins. The finally block closes the cursor even on the early
		// return.
		String path = "";
		try {
			cursor = mContext.getContentResolver().query(
					Thumbnails.EXTERNAL_CONTENT_URI, null, "video_id=?",
					new String[] { arrayInfo.getId() + "" }, null);
			if (cursor != null && cursor.getCount() != 0) {
				path = "";
				while (cursor.moveToNext()) {
					path = cursor.getString(cursor
							.getColumnIndexOrThrow(MediaColumns.DATA));
				}
			} else {
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return path;
	}

	public VideoManager(Context context) {
		this.mContext = context;
		this.mContentResolver = context.getContentResolver();
	}

	/**
	 * 视频具体信息
	 */
	private ArrayInfo getVideo() {
		// Reads the row mCursor is currently on and does not move it, so callers must position the
		// cursor first.
		ArrayInfo arrayInfo = new ArrayInfo();
		// 唯一编码
		arrayInfo.setId(mCursor.getInt(mCursor.getColumnIndexOrThrow(_ID)));
		// 返回视频大小
		arrayInfo
				.setSizeLong(mCursor.getLong(mCursor.getColumnIndexOrThrow(SIZE)));
		// 返回视频时长
		arrayInfo.setDuration(mCursor.getInt(mCursor
				.getColumnIndexOrThrow(DURATION)));
		// 返回视频类型
		arrayInfo.setType(mCursor.getString(mCursor
				.getColumnIndexOrThrow(MIME_TYPE)));
		// 返回视频包含的名字
		arrayInfo.setName(mCursor.getString(mCursor
				.getColumnIndexOrThrow(DISPLAY_NAME)));
		// 返回视频包含的标题
		arrayInfo.setTitle(mCursor.getString(mCursor
				.getColumnIndexOrThrow(TITLE)));
		// 返回视频包含的描述
		arrayInfo.setDescription(mCursor.getString(mCursor
				.getColumnIndexOrThrow(DESCRIPTION)));
		// 返回视频的具体路径
		arrayInfo.setPath(mCursor.getString(mCursor
				.getColumnIndexOrThrow(MediaColumns.DATA)));
		// 返回视频加入的时间
		long dateAdded = mCursor.getLong(mCursor
				.getColumnIndexOrThrow(DATE_ADDED));
		// 日期显示格式
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// 返回显示加入的时间
		arrayInfo.setDateAdded(format.format(dateAdded * 1000l));
		// 返回视频的修改的时间
		long dateModified = mCursor.getLong(mCursor
				.getColumnIndexOrThrow(DATE_MODIFIED));
		// MediaStore dates are seconds, so they are multiplied by 1000 to get milliseconds: a
		// stored 60 becomes 60000 ms, one minute after the epoch, shown in the device's time zone.
		// The raw seconds are also kept for sorting or comparison.
		arrayInfo.setDateModified(format.format(dateModified * 1000l));
		arrayInfo.setDateModifiedInt(dateModified);
		
		// 更新视频缩略图路径
		updateImagePath(arrayInfo);
		return arrayInfo;
	}

	/**
	 * 查找视频缩略图的路径
	 * @param arrayInfo
	 */
	private void updateImagePath(ArrayInfo arrayInfo) {
		String path = getPathFormExternal(arrayInfo);
		arrayInfo.setAlbumImagePath(path);
	}

	/**
	 * 过滤掉demo视频索引出的视频
	 * @return 过滤后的视频集合
	 */
	public List<ArrayInfo> getFilterVideoList(){
		List<ArrayInfo> list = new ArrayList<ArrayInfo>();
		ArrayInfo arrayInfo = getFirstVideo();
		while (arrayInfo != null) {
			// Reading the name again is valid because getVideo left the cursor on the same row. A
			// null name is skipped too, and because contains is used, a name such as
			// "JMdemo.avi.bak" is dropped as well.
			String name = mCursor.getString(mCursor.getColumnIndexOrThrow(DISPLAY_NAME));
			if(name != null && !name.contains("JMdemo.avi") && !name.contains("JMdemo.flv") 
					&& !name.contains("JMdemo.mkv") && !name.contains("JMdemo.mov")	
					&& !name.contains("JMdemo.mpg") && !name.contains("JMdemo.rmvb")
					&& !name.contains("JMdemo.swf") && !name.contains("JMdemo.vob")
					&& !name.contains("JMdemo.wmv"))
			list.add(arrayInfo);
			arrayInfo = getNextVideo();
		}
		return list;
	}
	
	/**
	 * 获取第一个视频
	 */
	public ArrayInfo getFirstVideo() {
		ArrayInfo arrayInfo = null;
		mCursor = mContentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				null, null, null, null);
		// Returns null when the query gives no cursor or no rows, and closes an empty cursor here.
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			arrayInfo = getVideo();
		} else if (mCursor != null) {
			mCursor.close();
		}
		return arrayInfo;
	}

	/**
	 * 获取其余的视频,直到把所有的视频读完
	 * 
	 */
	public ArrayInfo getNextVideo() {
		ArrayInfo arrayInfo = null;
		// Must follow a getFirstVideo that returned non-null; the cursor is closed when the rows
		// run out and null is returned.
		if (mCursor.moveToNext()) {
			arrayInfo = getVideo();
		} else {
			mCursor.close();
		}
		return arrayInfo;
	}

	/**
	 * 创建视频列表
	 */
	public List<ArrayInfo> getVideoList() {
		List<ArrayInfo> list = new ArrayList<ArrayInfo>();
		ArrayInfo arrayInfo = getFirstVideo();

		while (arrayInfo != null) {

			list.add(arrayInfo);

			arrayInfo = getNextVideo();

		}

		return list;
	}

	/**
	 * 获取视频的个数
	 */
	public int getcount() {

		int count = 0;
		// Reuses the mCursor field and closes it, so calling this while a
		// getFirstVideo/getNextVideo walk is still running would end that walk.
		mCursor = mContentResolver.query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null,
				null);
		if (mCursor != null && mCursor.getCount() > 0) {
			count = mCursor.getCount();
		}
		if (mCursor != null) {
			mCursor.close();
		}

		return count;

	}
}
