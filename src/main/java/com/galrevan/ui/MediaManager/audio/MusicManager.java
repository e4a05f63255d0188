/*
 * Reads audio entries from MediaStore's external audio table into ArrayInfo objects. The
 * constructor runs the query once and keeps the cursor. Each list or count method then walks or
 * measures that cursor and closes it, so an instance can serve only one such call.
 * getMusicSpecialList groups an already built list by album id.
 */
package com.galrevan.ui.MediaManager.audio;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.galrevan.ui.MediaManager.ArrayInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MusicManager {

	public Context mContext = null;
	public ContentResolver mContentResolver = null;
	public Cursor mCursor = null;

	List<ArrayInfo> musicList = new ArrayList<ArrayInfo>();

	public MusicManager(Context ml) {
		mContext = ml;
		mContentResolver = mContext.getContentResolver();
		// Queries all columns with no selection and no sort order.
		mCursor = mContentResolver.query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
				null);
	}

	/**
	 * Copies the cursor's current row, so it may only run while the cursor is positioned on a row,
	 * as inside the moveToNext loops.
	 */
	private ArrayInfo getMusic() {
		ArrayInfo m = new ArrayInfo();
		m.setId(mCursor.getInt(mCursor
				.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)));
		m.setSizeLong(mCursor.getInt(mCursor
				.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)));
		m.setDuration(mCursor.getInt(mCursor
				.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)));
		m.setType(mCursor.getString(mCursor
				.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE)));
		m.setName(mCursor.getString(mCursor
				.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME))); 
		m.setTitle(mCursor.getString(mCursor
				.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
		m.setAlbumId(mCursor.getString(mCursor
				.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)));
		m.setAlbum(mCursor.getString(mCursor
				.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)));
		m.setArtist(mCursor.getString(mCursor
				.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)));
		m.setPath(mCursor.getString(mCursor
				.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
		long dateAdded = mCursor.getLong(mCursor
				.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED));
		SimpleDateFormat adf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The stored value is in seconds and is multiplied by 1000 because SimpleDateFormat takes
		// milliseconds.
		String add = adf.format(dateAdded * 1000L);
		m.setDateAdded(add);
		long dateModified = mCursor.getLong(mCursor
				.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED));
		SimpleDateFormat mdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String mod = mdf.format(dateModified * 1000L);
		m.setDateModified(mod);
		m.setDateModifiedInt(dateModified);
		return m;
	}

	public List<ArrayInfo> getFilterMusicList() {
		if (mCursor != null && mCursor.getCount() > 0) {
			while (mCursor.moveToNext()) {
				//将不需要的文件过滤掉
				String fileName = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
				// The checks use contains, so a listed extension anywhere in the name skips the
				// row. For example, "mix.flac.mp3" is skipped along with "song.flac".
				if( fileName==null || fileName.contains(".m4a") || fileName.contains(".aac") || fileName.contains(".flac") ||
						  		fileName.contains(".m4r") || fileName.contains(".mmf") || fileName.contains(".wv") ||
								fileName.contains("JMdemo.wma") || fileName.contains("JMdemo.wmv")){//过滤掉不支持的音乐文件
					continue;
				}
				musicList.add(getMusic());
			}
		}
		if (mCursor != null) {
			mCursor.close();
		}
		return musicList;
	}

	public List<ArrayInfo> getMusicList() {

		if (mCursor != null && mCursor.getCount() > 0) {
		while (mCursor.moveToNext()) {
				musicList.add(getMusic());
			}
		}
		if (mCursor != null) {
			mCursor.close();
		}
		return musicList;
	}

	/**
	 * 按专辑分类
	 */

	public List<List<ArrayInfo>> getMusicSpecialList(List<ArrayInfo> musicList) {
		// Items are added in input order within each album. Group order in the result follows
		// HashMap iteration, not input order.
		Map<String, List<ArrayInfo>> albumMusicMap = new HashMap<String, List<ArrayInfo>>();
		for (ArrayInfo mt : musicList) {
			String albumId = mt.getAlbumId();
			if (albumId != null && ! albumId.equals("")) {
				if (albumMusicMap.get(albumId) == null) {
					List<ArrayInfo> mTemp = new ArrayList<ArrayInfo>();
					mTemp.add(mt);
					albumMusicMap.put(albumId, mTemp);
				} else {
					albumMusicMap.get(albumId).add(mt);
				}
			} else {
				/*
				 * 专辑ID为空的放到同一组
				 */
				List<ArrayInfo> mTemp = albumMusicMap.get("-1");
				// All items with a null or empty album id share one group under the key "-1".
				if (mTemp == null) {
					mTemp = new ArrayList<ArrayInfo>();
					albumMusicMap.put("-1", mTemp);
				}
				mTemp.add(mt);
			}

		}
		List<List<ArrayInfo>> result = new ArrayList<List<ArrayInfo>>();
		Set<String> keys = albumMusicMap.keySet();
		for (String key : keys) {
			result.add(albumMusicMap.get(key));
		}
		return result;
	}

	public int getcount() {
		int count = 0;
		// Zero when the query returned no cursor; the cursor is closed either way.
		if (mCursor != null && mCursor.getCount() > 0) {
			count = mCursor.getCount();
		}
		if (mCursor != null) {
			mCursor.close();
		}
		return count;
	}

}
