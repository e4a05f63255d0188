/*
 * Lists, creates, renames and deletes playlists in the external media store table, converting each
 * row to a Playlist through dbRow2Playlist. Like the audio adapter, it keeps the context and
 * resolver in static fields set by the constructor, so every instance shares the most recent ones
 * and construction must come before any call.
 */
package com.galrevan.common.musicm;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.galrevan.common.log.Log;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 播放列表适配器类，通过MediaStore读写外部存储中的播放列表
 */
public class PlaylistAdapter {

	static final String  TAG				= "musicm";
	static Context       m_context;
	static ContentResolver m_contentResolver; // 全局变量
	static Uri  m_PlaylistUri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI; // 播放列表uri
	/**
	 * Volume name passed to getContentUri for writes; reads and deletes use m_PlaylistUri.
	 */
	static String  exVolumeName = "external"; 

	public PlaylistAdapter(Context context) {

		Log.i(TAG, "MusicAdapter is Create");
		m_context		 = context;
		m_contentResolver = context.getContentResolver();
	}
	
	
	public Playlist[] getPlaylists(){
		
		// Stays null when the query fails or the table is empty; otherwise it holds one Playlist
		// per row in cursor order.
		Playlist[] plRet = null;		
		Cursor cursor = m_contentResolver.query(m_PlaylistUri, null, null, null, null);
		
		int count = 0;
		if (null != cursor) {
			count = cursor.getCount();
			if(count > 0) {
				plRet = new Playlist[count];
				cursor.moveToFirst();
				for (int i =0; i < count; i++)
				{
					if(null==plRet[i])
						plRet[i] = new Playlist();
					dbRow2Playlist(cursor, plRet[i]);
					
					cursor.moveToNext();
				}	
			}
			cursor.close();
		}
		return plRet;		
	}
	
	/**
	 * 插入（mode 0）或更新（mode 1）一条播放列表记录
	 * 
	 * @param Playlist
	 */
	public int writePlaylist(int mode, Playlist playlist) {
		// Returns the playlist ID on success and -1 on failure, an invalid mode or any exception.
		int id = -1;

		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Playlists._ID, 		playlist.getM_nId());
		values.put(MediaStore.Audio.Playlists.NAME, 	playlist.getM_pName());
		
		Log.i(TAG, "writePlaylist values: " + values.toString());

		Uri base=MediaStore.Audio.Playlists.getContentUri(exVolumeName);	
		
		try {
			if (1 == mode)// edit
			{							
				// Edit returns the playlist's own ID only when a row was updated. The ID is
				// concatenated into the where clause.
				if (m_contentResolver.update(base, values, MediaStore.Audio.Playlists._ID+"="+playlist.getM_nId(), null) > 0)
					id = playlist.getM_nId();
		
			} 
			else if (0 == mode) // insert 
			{									
				// The store assigns the ID, so the caller's _ID is removed; the key string names
				// the same _id column.
				values.remove(MediaStore.Audio.Media._ID);
				Uri newUri = m_contentResolver.insert(base, values);
				id = Integer.parseInt(newUri.getPathSegments().get(3));
				Log.i(TAG, "writePlaylist newUri: " + newUri.toString()+", id="+id);
			} 
			else 
			{
				Log.e(TAG, "writePlaylist invalid mode: " + mode+"(0:insert, 1: edit)");
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}		
		return id;
	}
	
	/**
	 * 删除播放列表
	 * 
	 */
	public int deletePlaylist(int index) {
		// Deletes by appending the ID to the table URI; the result is the row count, 0 when no
		// such playlist exists.
		Uri uri=Uri.withAppendedPath(m_PlaylistUri, "" + index);
		Log.i(TAG, "deletePlaylist uri:"+uri.toString()+", index="+index);		
		
		int iRet = m_contentResolver.delete(uri, null, null);
		if(iRet > 0)
		{
			Log.i(TAG, "deletePlaylist:["+index+"] success");					
		}
		else
		{
			Log.i(TAG, "deletePlaylist:["+index+"] failed");	
		}
		return iRet;
		
	}
	
	/**
	 * 批量删除播放列表，返回删除的记录数
	 * 
	 * @param playlistList //播放列表ID数组
	 */	
	public int deletePlaylists(JSONArray playlistList) throws JSONException 
	{
		// Builds an ID list such as (3,5,8) from [3,5,8] for an _id in clause; a single element
		// gives (3). An empty array makes getLong(-1) throw JSONException before any delete.
		StringBuilder  sBuilder = new StringBuilder("(");
		for(int i =0;i<playlistList.length()-1;i++) {
			sBuilder.append(playlistList.getLong(i)+",");
		}
		sBuilder.append(playlistList.getLong(playlistList.length()-1));
		sBuilder.append(")");
		Log.d("dev","PP deletePicture pid="+sBuilder.toString());
		int iCount = 0;
		try {
			// A failing delete is printed and the method returns 0.
			iCount = m_contentResolver.delete(m_PlaylistUri, MediaStore.Audio.Playlists._ID+" in "+sBuilder.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return iCount;
	}

	
	/**
	 * 数据库某一行转换成Playlist object
	 */	
	private void dbRow2Playlist(Cursor cursor, Playlist playlist) {
		// Reads by column name and does not move the cursor; a missing column throws
		// IllegalArgumentException.
		if (null != cursor) {
			if (null == playlist)
				playlist = new Playlist();
			int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID));
			playlist.setM_nId(id);
			String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.NAME));
			playlist.setM_pName(name);
		}
	}
}
