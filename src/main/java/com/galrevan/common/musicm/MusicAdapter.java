/*
 * Reads and writes audio rows in the platform media store through a ContentResolver, merging the
 * external and internal audio tables into one ID space in which internal rows carry their negated
 * _ID. Every read path sends cursor rows through dbRow2Music, which copies the columns into a
 * Music and applies that negation. Callers then pass negative IDs back to setDefaultRingtone,
 * while the write and delete methods refuse them. The context and resolver are static fields set
 * by the constructor, so all instances share the ones from the latest construction, and a
 * constructor must run before any method. Writes either go straight to the resolver or, in
 * writeMusic, trigger a media scan and then poll the external table for the path.
 */
package com.galrevan.common.musicm;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;

import com.galrevan.common.log.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音频适配器类，通过MediaStore读写外部与内部存储中的音频记录
 * 
 * 内部存储（系统）音频的ID以负数表示
 */
public class MusicAdapter {

	static final String  TAG				= "musicm";
	/**
	 * Static and replaced by each constructor call, so every instance uses the context passed most
	 * recently.
	 */
	static Context       m_context;
	static ContentResolver m_contentResolver; // 全局变量
	/**
	 * External audio table; rows read from it keep their positive _ID.
	 */
	static Uri  m_musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI; // 音频表uri
	/**
	 * Internal audio table; getAllMusics treats a query as internal only when it is given this
	 * exact Uri object.
	 */
	static Uri  m_musicInternalUri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
	
	/**
	 * Holds the last bitmap getArtworkFromFile decoded; a failed decode leaves the previous one in
	 * place.
	 */
	private static Bitmap  mCachedBit = null;
	/**
	 * Album art base URI; getArtworkFromFile appends an album ID to it.
	 */
	private static final Uri sArtworkUri = Uri .parse("content://media/external/audio/albumart");
	
	public MusicAdapter(Context context) {
		Log.i(TAG, "MusicAdapter is Create");
		m_context		 = context;
		m_contentResolver = context.getContentResolver();
	}
	
	/**
	 * 查询音频表下总共记录数量
	 */
	public int getCount() {

		// Both tables are queried in full, and a null cursor counts as zero rows, so the sum is
		// the size of the combined list that getMusicList fills.
		Cursor exCursor = m_contentResolver.query(m_musicUri, null, null, null, null);
		Cursor inCursor = m_contentResolver.query(m_musicInternalUri, null, null, null, null);
		int exCount=0;int inCount=0;
		if(null!=exCursor)
		{
			exCount = exCursor.getCount();	
			exCursor.close();
		}
		if(null!=inCursor)
		{
			inCount = inCursor.getCount();
			inCursor.close();
		}
		int count = inCount+exCount;
		
		return count;
	}
	/**
	 * 分页读取所有音乐曲目
	 */
	public JSONObject getAllMusics(int posStart, int count, Uri qUri) throws JSONException
	{
		Log.d(TAG, "MP getAllMusics ");
		// The whole table is queried and paging is done by moving the cursor, so each page request
		// scans from the query again.
		Cursor cursor = m_contentResolver.query(qUri,null,null,null,null);
		JSONObject result = new JSONObject();
		JSONArray Musics = new JSONArray();
		if(cursor == null || cursor.getCount()<=0)
		{
			if (cursor != null)
				cursor.close();
			result.put("Musics", Musics);   
			result.put("end", true);   
			return result;
		}
		else
		{
			int total = cursor.getCount();
			Log.d(TAG, "MP getAllMusics total= " + total);
			// A posStart equal to total is accepted: end becomes total, the loop runs zero times
			// and end is reported true.
			if(posStart < 0 ||	posStart > total )	
			{
				result.put("Musics", Musics);   
				result.put("end", true);   
				cursor.close();
				return result;			//如果冲出去直接返回空
			}
			// Clamps the page to the table, e.g. total 25, posStart 20, count 10 gives end 25, so
			// five rows are returned.
			int end = (posStart+count)>total?total:posStart+count;
			// Reference comparison, so a Uri equal in value but built elsewhere is read as
			// external and keeps positive IDs.
			boolean bIs_system = (qUri==m_musicInternalUri)?true:false;
			// Positions on the first row of the page; each loop pass converts the current row and
			// then advances.
			cursor.moveToPosition(posStart);
			for(int i = posStart;i<end;i++) {
				Music music = new Music();
				dbRow2Music(cursor,music, bIs_system);
				JSONObject tmp = music.toJsonObject();
				Musics.put(tmp);			
				cursor.moveToNext();
			}

			cursor.close();
			
			result.put("Musics", Musics);   
			// True once this page reaches the last row, which tells the caller to stop requesting
			// further pages.
			result.put("end", end==total?true:false);   
			return result;			
		}
	}

	/**
	 * 返回所有音频曲目（先外部存储，后内部存储）
	 * 
	 * @return Music[] //所有音乐曲目，无记录时为null
	 */
	public Music[] getMusicList() 
	{
		// Stays null when both queries fail or both tables are empty, so callers get null rather
		// than an empty array.
		Music[] MusicRet = null;		
		Cursor exCursor = m_contentResolver.query(m_musicUri, null, null, null, null);
		Cursor inCursor = m_contentResolver.query(m_musicInternalUri, null, null, null, null);

		if (null == exCursor && null == inCursor)
			return MusicRet;

		int inCount = 0;
		int exCount = 0;
		if(null!=exCursor)
			exCount = exCursor.getCount();
		if(null!=inCursor)
			inCount = inCursor.getCount();
		int count = inCount+exCount;
		if (count <= 0) {
			if (null != exCursor)
				exCursor.close();
			if (null != inCursor)
				inCursor.close();
			return MusicRet;
		}
		Log.i(TAG, "music count: inCount=" + inCount + ", exCount=" + exCount);
		// External rows fill indexes 0 to exCount-1 and internal rows follow, e.g. 40 external and
		// 12 internal give 52 slots with internal ones at 40 to 51.
		MusicRet = new Music[count];
		int i=0;
		// exCursor
		if (null != exCursor) 
		{
			exCursor.moveToFirst();
			for (i =0; i < exCount; i++)
			{
				if (null == MusicRet[i])
					MusicRet[i] = new Music();
				dbRow2Music(exCursor, MusicRet[i], false);

				exCursor.moveToNext();
			}
			exCursor.close();
		}
		if (null != inCursor)
			inCursor.moveToFirst();
		// i carries on from exCount; when the internal cursor is null, inCount is zero and this
		// loop does not run.
		for (; i < count; i++) 
		{
			if (null == MusicRet[i])
				MusicRet[i] = new Music();
			dbRow2Music(inCursor, MusicRet[i], true);

			inCursor.moveToNext();

		}
		if (null != inCursor)
			inCursor.close();

		return MusicRet;
	}

	/**
	 * 扫描音频文件，等待其进入媒体库后返回其ID，失败返回-1
	 * 
	 * @param path
	 *            //音频文件路径
	 */
	public int writeMusic(int mode, String path) {
		int id = -1;
		int count = 0;
		// The scan request is a broadcast handled asynchronously, so the row appears later and the
		// loop below polls for it.
		scanMusicFile(path);
		// Up to ten polls 300 ms apart, so the calling thread blocks for at most about three
		// seconds; the loop stops as soon as a matching row is found.
		for(int i=0; i<10 && count<=0;i++)
		{
			SystemClock.sleep(300);
			String where = "_data=?";
			// Matches on the exact path stored in _data; only the external table is searched, so a
			// found ID is positive.
			Cursor cursor = m_contentResolver.query(m_musicUri, null, where, new String[]{path},null);		

			if (null != cursor) 
			{
				count = cursor.getCount();
				Log.d(TAG, "writeMusic cursor count: "+count+",col count:"+cursor.getColumnCount());

				if(count > 0) 
				{
					cursor.moveToFirst();
					Music music = new Music();
					dbRow2Music(cursor, music, false);		//first one
					Log.d(TAG, "music added/updated: " + music.toJsonString());
					id = music.getM_nId();
				}
				cursor.close();
			}
		}
		return id;
	}

	/**
	 * 插入（mode 0）或更新（mode 1）一条音频记录
	 * 
	 * @param music
	 *            //需要写入的音频对象
	 */
	public int writeMusicDB(int mode, Music music) 
	{
		int id = -1;

		String path = music.getM_pPath();
		int musicId = music.getM_nId();
		// Negative IDs are internal rows, which this method refuses, returning -1.
		if(musicId < 0 ) 
		{
			Log.w(TAG, "internal music can't be operated!!! id="+musicId+", path="+path);
			return id;
		}
		// The file must already exist on disk; otherwise nothing is written and -1 is returned.
		File f = new File(path);
		if(!f.isFile()) {
			Log.e(TAG, "writeMusic music file:[" + music.getM_pPath() + "] is not valid!!!");
			return id;
		}

		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Media._ID, music.getM_nId());
		values.put(MediaStore.Audio.Media.TITLE, music.getM_pTitle());
		values.put(MediaStore.Audio.Media.DURATION, music.getM_iDuration());
		values.put(MediaStore.Audio.Media.ARTIST, music.getM_pArtist());
		values.put(MediaStore.Audio.Media.ALBUM, music.getM_pAlbum());
		values.put(MediaStore.Audio.Media.DATA, music.getM_pPath());
		values.put(MediaStore.MediaColumns.SIZE, music.getM_iSize());
		
		values.put(MediaStore.Audio.Media.IS_MUSIC,			music.getM_bIsMusic());
		values.put(MediaStore.Audio.Media.IS_RINGTONE,		music.getM_bIsRingtone());
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION,	music.getM_bIsNotification());
		values.put(MediaStore.Audio.Media.IS_ALARM,			music.getM_bIsAlarm());
		Log.i(TAG, "writeMusic values: " + values.toString());

		// Lets the media store choose the audio table that the path belongs to, and both edit and
		// insert target it.
		Uri base=MediaStore.Audio.Media.getContentUriForPath(path);
		try {
			if (1 == mode)// edit
			{							
				// Edit matches rows by path, and the value returned is the count of rows updated,
				// e.g. 1 for one matching row, or -1 when none matched.
				int rec = m_contentResolver.update(base, values, MediaStore.Audio.Media.DATA+"=?", new String[]{path});
				if(rec > 0){
					id = rec;
					Log.i(TAG, "modify music mode 1, succ");
				}else{
					id = -1;
					Log.i(TAG, "modify music mode 1, fail");
				}
			} 
			else if (0 == mode) // insert 
			{									
				Log.i(TAG, "writeMusic mode 0");		
				// The store assigns the ID on insert, so the caller's _ID is dropped.
				values.remove(MediaStore.Audio.Media._ID);
				Uri newUri = m_contentResolver.insert(base, values);
				Log.i(TAG, "writeMusic newUri: " + newUri.toString());
				for (int i = 0; i < newUri.getPathSegments().size(); ++i) {
					Log.e(TAG, "i:" + i + "]" + newUri.getPathSegments().get(i));
				}
				id = Integer.parseInt(newUri.getPathSegments().get(3));
				Log.i(TAG, "writeMusic newUri: " + newUri.toString()+", id="+id);			
			} 
			else 
			{
				Log.e(TAG, "writeMusic invalid mode: " + mode+"(0:insert, 1: edit)");
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}		
		return id;
	}

	/**
	 * 更新一条音频记录，返回 lUpdated 更新的行数
	 * 
	 * @param Music
	 *            //需要更新音频对象 need to update Music object
	 */
	public int ModifyMusic(Music music) 
	{
		// Returns 0 for internal IDs and when the update throws; otherwise it returns the row
		// count from the resolver.
		int lUpdated = 0;
		int id = music.getM_nId();
		String path = music.getM_pPath();
		if(id < 0 ) 
		{
			Log.w(TAG, "internal music can't be operated!!! id="+id+", path="+path);
			return lUpdated;
		}

		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Media._ID,			music.getM_nId());
		values.put(MediaStore.Audio.Media.TITLE, 		music.getM_pTitle());
		values.put(MediaStore.Audio.Media.DURATION, 	music.getM_iDuration());
		values.put(MediaStore.Audio.Media.ARTIST, 		music.getM_pArtist());
		values.put(MediaStore.Audio.Media.ALBUM, 		music.getM_pAlbum());
		values.put(MediaStore.Audio.Media.DATA, 		music.getM_pPath());
		values.put(MediaStore.MediaColumns.SIZE, 		music.getM_iSize());

		values.put(MediaStore.Audio.Media.IS_MUSIC,			music.getM_bIsMusic());
		values.put(MediaStore.Audio.Media.IS_RINGTONE,		music.getM_bIsRingtone());
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION,	music.getM_bIsNotification());
		values.put(MediaStore.Audio.Media.IS_ALARM,			music.getM_bIsAlarm());
		
		Log.i(TAG, "ModifyMusic values: " + values.toString());

		Uri base=MediaStore.Audio.Media.getContentUriForPath(path);
		try {
			// Rows are matched by path, so the values, including _ID, are applied to whichever row
			// holds that path.
			lUpdated = m_contentResolver.update(base, values, MediaStore.Audio.Media.DATA+"=?", new String[]{path});
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}		
		return lUpdated;
	}
	
	/**
	 * 删除一条音频记录及其文件，返回删除的记录数
	 * 
	 * @param int index //需要删除的音频ID
	 */
	public int deleteMusic(int index) 
	{
		int iRet = 0;
		// Negative IDs are internal rows; nothing is deleted and 0 is returned.
		if(index < 0 ) 
		{
			Log.w(TAG, "internal music can't be operated!!! id="+index);
			return iRet;
		}
		Uri uri = Uri.withAppendedPath(m_musicUri, "" + index);
		// The row is read before deletion because its file path is needed after the record is
		// gone.
		Cursor cursor = m_contentResolver.query(uri, null, null, null,null);
		Music music = new Music();
		if (null != cursor) {
			int count = cursor.getCount();
			Log.d(TAG, "getDefaultRingtone cursor count: " + count
					+ ",col count:" + cursor.getColumnCount());
			if (count > 0) {
				cursor.moveToFirst();
				dbRow2Music(cursor, music,false);
				iRet = m_contentResolver.delete(uri, null, null);
				// The file is removed only after the record was deleted; a failed file delete is
				// only logged and does not change the returned count.
				if(iRet > 0)
				{
					String path = new String(music.getM_pPath());
					Log.i(TAG, "delete music file:["+path+"]");
					File file = new File(path);
					boolean bDel = file.delete();
					if(!bDel)
						Log.e(TAG, "delete music file:["+path+"] error!!!");				
				}
				else
				{
					Log.e(TAG, "deleteMusic from db error!!!(iRet="+iRet+")");					
				}
			}
			cursor.close();
		}
		return iRet;
	}

	/**
	 * 获得默认铃声
	 *
	 * @param type //RingtoneManager铃声类型
	 */	
	public Music getDefaultRingtone(int type) 
	{
		Music MusicRet = null;
		// Asks the system settings for the current default of this type; null when none is set.
		Uri defaultUrl = RingtoneManager.getActualDefaultRingtoneUri(m_context, type);
		if (null == defaultUrl)
		{
			Log.w(TAG, "getActualDefaultRingtoneUri(type=" + type + ") return null");
			return MusicRet;
		}

		//music
		Cursor cursor = m_contentResolver.query(defaultUrl, null, null, null,null);
		
		if (null != cursor) {
			int count = cursor.getCount();
			Log.i(TAG, "getDefaultRingtone cursor count: " + count);
			if (count > 0) {
				cursor.moveToFirst();		//first one				
				MusicRet = new Music();
				// Internal status comes from the URI prefix, so a default that points at the
				// internal table yields a Music with a negative ID.
				boolean bIs_system= defaultUrl.toString().startsWith(MediaStore.Audio.Media.INTERNAL_CONTENT_URI.toString());
				dbRow2Music(cursor, MusicRet,bIs_system);										
			}
			cursor.close();
		}
		
		return MusicRet;
	}
	
	/**
	 * 设置默认铃声
	 *
	 * @param RingType //RingtoneManager铃声类型
	 * @param index    //音频ID，负数为内部存储音频
	 */	
	public int setDefaultRingtone(int RingType, int index) 
	{
		int lRet = 0;
		ContentValues cValues = new ContentValues();
		String qRingType = "";
		// Maps the ringtone type to its flag column; any other type falls back to the ringtone
		// flag.
		switch(RingType)
		{
		case RingtoneManager.TYPE_RINGTONE:
			qRingType = MediaStore.Audio.Media.IS_RINGTONE;
			break;
		case RingtoneManager.TYPE_NOTIFICATION:
			qRingType = MediaStore.Audio.Media.IS_NOTIFICATION;
			break;
		case RingtoneManager.TYPE_ALARM:
			qRingType = MediaStore.Audio.Media.IS_ALARM;
			break;
		default:
			qRingType = MediaStore.Audio.Media.IS_RINGTONE;
			break;
		}
		cValues.put(qRingType, 				true);
		Log.i(TAG, "setDefaultRing cValues: " + cValues.toString()+", type: "+RingType+", id: "+index);

		Uri uri;
		// For external rows the flag column is set first; if that update throws, -1 is returned
		// before the default is changed.
		if(index >= 0 )
		{
			uri = Uri.withAppendedPath(m_musicUri, "" + index);
			Log.i(TAG, "external uri: " + uri);
			try
			{
				int iUpdated = m_contentResolver.update(uri, cValues, null, null);
				Log.i(TAG, "m_contentResolver.update return: " + iUpdated + " rows updated!");
			} 
			catch (Exception e) 
			{
				Log.e(TAG, e.toString());
				return -1;
			}			
		}
		else
		{
			// Internal IDs are negated back to the row ID, e.g. -12 gives a URI ending in 12; no
			// flag column is updated for internal rows.
			uri = Uri.withAppendedPath(m_musicInternalUri, "" + (-index));	
			Log.i(TAG, "internal uri: " + uri);
		}
		try 
		{			
			RingtoneManager.setActualDefaultRingtoneUri(m_context,RingType,uri);
		}
		catch(Exception e)
		{
			Log.e(TAG, e.toString());
			lRet = -1;			
		}
		// 0 on success, -1 when the flag update or the setting of the default throws.
		return lRet;
	}
	
	/**
	 * 数据库某一行转换成Music object
	 *
	 * @param IsSystemMusic //是否内部存储音频，是则ID取负
	 */	
	private void dbRow2Music(Cursor cursor, Music music,boolean IsSystemMusic) {
		// Reads by column name, so getColumnIndexOrThrow throws IllegalArgumentException if the
		// cursor lacks any of these columns; the caller positions the cursor, and this method does
		// not move it.
		if (null != cursor) {
			if (null == music)
				music = new Music();
			int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
			// Internal _ID 12 becomes -12, which keeps internal IDs apart from the positive
			// external ones in the combined list.
			if(IsSystemMusic)
				id = -id;//混合
			music.setM_nId(id);
			String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
			music.setM_pTitle(title);
			int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
			music.setM_iDuration(duration);
			String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));			
			music.setM_pArtist(artist);
			String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
			music.setM_pAlbum(album);
			String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
			music.setM_pPath(path);
			int size = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
			music.setM_iSize(size);
			
			int isMusic = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_MUSIC));
			music.setM_bIsMusic((isMusic!=0)?true:false);
			int isRingtone = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_RINGTONE));
			music.setM_bIsRingtone((isRingtone!=0)?true:false);
			int isNotification = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_NOTIFICATION));
			music.setM_bIsNotification((isNotification!=0)?true:false);
			int isAlarm = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_ALARM));
			music.setM_bIsAlarm((isAlarm!=0)?true:false);
			music.setM_bIsSystemMusic(IsSystemMusic);
			// 不加载专辑封面
	        Bitmap bm = null;
	        music.setM_pArtwork(bm);
		}
	}	
	
	/**
	 * 返回音频专辑内封面
	 *
	 * @param songid  //歌曲ID，albumid小于0时使用
	 * @param albumid //专辑ID
	 */	      
	private static Bitmap getArtworkFromFile(Context context, long songid, long albumid) {
        // A non-negative album ID takes priority; the song ID builds a per-song albumart URI only
        // when the album ID is negative. Both negative throws IllegalArgumentException, and a
        // missing art file yields null.
        Bitmap bm = null;
        if (albumid < 0 && songid < 0) {
            throw new IllegalArgumentException("Must specify an album or a song id");
        }
        try {
            if (albumid < 0) {
                Uri uri = Uri.parse("content://media/external/audio/media/" + songid + "/albumart");
                ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
                if (pfd != null) {
                    FileDescriptor fd = pfd.getFileDescriptor();
                    bm = BitmapFactory.decodeFileDescriptor(fd);
                }
            } else {
                Uri uri = ContentUris.withAppendedId(sArtworkUri, albumid);
                ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
                if (pfd != null) {
                    FileDescriptor fd = pfd.getFileDescriptor();
                    bm = BitmapFactory.decodeFileDescriptor(fd);
                }
            }
        } catch (FileNotFoundException ex) {
        }
        // Only a successful decode replaces the cached bitmap.
        if (bm != null) {
            mCachedBit = bm;
        }
        return bm;
    }  

	
	private void scanMusicFile(String file) {
		// Builds a file URI from the absolute path and broadcasts it to the media scanner, which
		// adds or refreshes the row asynchronously.
		Uri data = Uri.parse("file://" + file);
		Log.d(TAG, "MA scan file: " + data.toString());
		m_context.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,data));
	}

	public Music getMusicByPath(String path)
	{
		// Returns the first external row whose _data equals path, or null when there is none or
		// the query throws; internal rows are not searched.
		Music music = null;
		try {
			// These are the selection arguments bound to the ? in _data=?.
			String[] projection = new String[]{path};
			Cursor cursor = m_contentResolver.query(m_musicUri, null, "_data=?", projection,null);

			if (null != cursor) {
				int count = cursor.getCount();
				Log.d(TAG, "MA getMusicByPath cursor count: " + count
						+ ",col count:" + cursor.getColumnCount());
				if (count > 0) {
					cursor.moveToFirst();		//first one
					music = new Music();
					dbRow2Music(cursor, music, false);
					Log.d(TAG, "MA getMusicByPath, music: "+music.toJsonString());					
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return music;
	}
}
