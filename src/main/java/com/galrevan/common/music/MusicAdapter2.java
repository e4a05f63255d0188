/*
 * Reads and changes Android MediaStore audio rows through the context's ContentResolver, mapping
 * each cursor row to a Music with fillMusic. Rows from the internal table get their _ID negated,
 * so one int carries both the row id and which table it came from. Delete, update and
 * default-ringtone calls branch on that sign. The list methods page through a cursor and return a
 * JSONObject with a "Musics" array of Music JSON plus, in most cases, an "end" flag that is true
 * once the last row is reached. Favourites come from a playlist named "Favorite List", whose
 * members PlaylistMemberAdapter supplies.
 */
package com.galrevan.common.music;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.galrevan.common.log.AppLog;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicAdapter2
{
	public MusicAdapter2(Context context) {
		AppLog.info("musicm", "MusicAdapter is Create");
		// The context is kept for RingtoneManager calls. The resolver serves every MediaStore
		// query, update and delete.
		m_context = context;
		m_contentResolver = context.getContentResolver();
	}

	/**
	 * 通过cursor填充music对象
	 */
	private void fillMusic(Cursor cursor, Music music, boolean isInternal)
	{
		// 将cursor中数据存入music
		if(cursor == null)
			return;
		if(music == null)
			music = new Music();

		// Reads only the row the cursor is on, so callers must move the cursor first.
		// getColumnIndexOrThrow throws IllegalArgumentException if a queried table lacks any
		// listed column.
		int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
		// For example, internal row _ID 12 becomes -12, while external _ID 12 stays 12.
		music.setMusicId(isInternal ? -id : id); // 内部音乐ID为负数，外部音乐ID为正数
		music.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
		music.setDuration(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)));
		music.setArtist(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)));
		music.setAlbum(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)));
		music.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
		music.setSize(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)));
		// The flag columns hold integers, and any nonzero value counts as true.
		music.setIsMusic(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_MUSIC))!=0);
		music.setIsRingtone(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_RINGTONE))!=0);
		music.setIsNotification(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_NOTIFICATION))!=0);
		music.setIsAlarm(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_ALARM))!=0);
		music.setIsSystemMusic(isInternal);
		// The cast picks setArtwork(Bitmap), which stores "" for artwork. Cover images are never
		// loaded here.
		music.setArtwork((Bitmap) null);
	}

	/**
	 * 获取音乐总量
	 */
	public int getMusicCount()
	{
		// 查询外部音乐
		Cursor internalCursor = m_contentResolver.query(externalContentUri, null, null, null, null);

		// 查询内部音乐
		Cursor externalCursor = m_contentResolver.query(internalContentUri, null, "is_music!=1", null, null);

		// The result adds every external row to the internal rows whose is_music is not 1. For
		// example, 40 external rows and 15 such internal rows give 55. A null cursor adds 0.
		int count = 0;
		if (internalCursor != null)
		{
			count = internalCursor.getCount();
			internalCursor.close();
		}
		if (externalCursor != null)
		{
			count += externalCursor.getCount();
			externalCursor.close();
		}
		return count;
	}

	/**
	 * 通过音乐ID,删除指定音乐
	 */
	public int deleteMusic(int musicId)
	{
		// Returns the number of database rows deleted. Negative ids, missing rows and a null
		// cursor all give 0.
		int iRet = 0;
		
		// 内部音乐不能删除
		if(musicId < 0)
		{
			AppLog.fatal("musicm", "internal music can't be operated!!! id=" + musicId);
			return iRet;
		}

		// 通过音乐ID,创建查询URI
		Uri uri = Uri.withAppendedPath(externalContentUri, musicId+"");
		Cursor cursor = m_contentResolver.query(uri, null, null, null, null);
		
		Music musicToDelete= new Music();
		if (cursor != null){

			// 读取cursor中数据
			int nCount = cursor.getCount();
			int nCol = cursor.getColumnCount();
			AppLog.debug("musicm", "getDefaultRingtone cursor count: " + nCount+ ",col count:" + nCol);
			if(nCount > 0){
				cursor.moveToFirst();
				// 通过cursor填充music对象
				fillMusic(cursor, musicToDelete, false);
							
				// 执行删除操作
				iRet = m_contentResolver.delete(uri, null, null);
				if(iRet > 0)
				{
					// 成功删除db中记录后,根据音乐路径删除存储在存储器中的音乐
					String strFilePath = musicToDelete.getPath();
					AppLog.info("musicm", "delete music file:["+strFilePath+"]");
					// The file is removed only after the database row is gone. Failing to delete
					// the file is only logged, and the return value still reports the database
					// count.
					File deleteFile = new File(strFilePath);  
					if(!deleteFile.delete())
						AppLog.error("musicm", "delete music file:["+strFilePath+"] error!!!");
				}
				else {
					AppLog.error("musicm", "deleteMusic from db error!!!(iRet="+iRet+")");
				}
			}
			else{
				iRet = 0;
			}
			cursor.close();
		}
		else{
			iRet = 0;
		}
		
		return iRet;
	}

	/**
	 * 通过音乐ID,设置默认铃音,通知提示音
	 */
	public int setDefaultRingtone(int iType, int iMusicId)
	{
		int iRet = 0;
		
		ContentValues cValues = new ContentValues();
		// The type picks which flag column is set to true. Any type other than the three
		// RingtoneManager constants sets IS_RINGTONE.
		switch(iType){
			case RingtoneManager.TYPE_RINGTONE:
				cValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
				break;
			case RingtoneManager.TYPE_NOTIFICATION:
				cValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
				break;
			case RingtoneManager.TYPE_ALARM:
				cValues.put(MediaStore.Audio.Media.IS_ALARM, true);
				break;
			default:
				cValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
				break;
		}
		AppLog.info("musicm", "setDefaultRing cValues: " + cValues.toString() + ", type: " + iType + ", id: " + iMusicId);
		
		Uri uri = null;
		// A non-negative id first flags its external row and then becomes the default. A negative
		// id, such as -7, maps to internal row 7 with no database update.
		if(iMusicId>=0){

			// 创建外部音乐的URI
			uri = Uri.withAppendedPath(externalContentUri, String .valueOf(iMusicId));
			AppLog.info("musicm", "external uri: " + uri);
			
			// 设置cValues
			try{
				iRet = m_contentResolver.update(uri, cValues, null, null);
			}
			catch(Exception e){
				AppLog.error("musicm", e.toString());
				// Returns -1 when either step throws and 0 on success. The count of updated rows
				// is only logged.
				return -1;
			}
			
			AppLog.info("musicm", "m_contentResolver.update return: " + iRet + " rows updated!");
		}
		else{

			// 创建内部音乐的URI
			uri = Uri.withAppendedPath(internalContentUri, String .valueOf(-iMusicId));
			AppLog.info("musicm", "internal uri: " + uri);
			
			// 内部音乐不需要设置cValues
		}

		// 设置默认铃音
		try{
			// Stores the URI as the system default for iType, so the app needs permission to write
			// system settings.
			RingtoneManager.setActualDefaultRingtoneUri(m_context, iType, uri);
		}
		catch(Exception e){
			AppLog.error("musicm", e.toString());
			return -1;
		}

		return 0;
	}

	/**
	 * 获取我的收藏列表中音乐个数
	 */
	public int getFavoriteCount(Context pContext)
	{
		
		Uri pUri=MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
		// Only the first playlist with this exact name is used. Its _ID selects the members.
		Cursor pCursor = m_contentResolver.query(pUri, null, "name='" + "Favorite List" + "'", null,null);
		if(pCursor != null) {
			if(pCursor.getCount() > 0) {		
			      if(pCursor.getCount() > 0)
			      {		    	 
			    	  pCursor.moveToFirst();		    	  
			    	  int Id=pCursor.getInt(pCursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID));
			    	  
			    	  PlaylistMemberAdapter pPlaylistMemberadapter=new PlaylistMemberAdapter(pContext);
			    	  PlaylistMember[] pPlaylistMembers=pPlaylistMemberadapter.getPlaylistMembers(Id);
			 		 JSONArray musicArray = new JSONArray();
			 		 // The playlist cursor is closed once its id has been read. The members come
			 		 // from a separate adapter.
			 		 pCursor.close();
			 		if(pPlaylistMembers!=null)
					{
			 			for(int i=0,length=pPlaylistMembers.length;i<length;i++)
						{
							try
							{
								musicArray.put(i, pPlaylistMembers[i].toJsonObject());
							}
							catch (JSONException e)
							{
								e.printStackTrace();
							}
						}
						// The result is the length of the member array, not a count of matching
						// audio rows.
						return musicArray.length();
					}
			      }					
			}
			else{
				pCursor.close();
				return 0;
		}
		}
		// Also reached when the member array is null.
		return 0;
	}

	/**
	 * 通过音乐路径,修改指定音乐信息
	 */
	public int updateMusic(Music music)
	{
		// Returns the number of rows updated. Negative ids and a failed update both return 0.
		int iRet = 0;

		int musicId = music.getMusicId();
		String strFilePath = music.getPath();
		
		// 内部音乐不能修改
		if(musicId < 0)
		{
			
			AppLog.fatal("musicm", "internal music can't be operated!!! id=" + musicId + ", path=" + strFilePath);
			return iRet;
		}
		
		// 通过音乐对象生成更新ContentValues
		ContentValues values = new ContentValues();
		// Every Music field except artwork and isSystemMusic is written back, including _ID and
		// the path itself.
		values.put(MediaStore.Audio.Media._ID, music.getMusicId());
		values.put(MediaStore.Audio.Media.TITLE, music.getTitle());
		values.put(MediaStore.Audio.Media.DURATION, music.getDuration());
		values.put(MediaStore.Audio.Media.ARTIST, music.getArtist());
		values.put(MediaStore.Audio.Media.ALBUM, music.getAlbum());
		values.put(MediaStore.Audio.Media.DATA, music.getPath());
		values.put(MediaStore.Audio.Media.SIZE, music.getSize());
		values.put(MediaStore.Audio.Media.IS_MUSIC, music.isMusic());
		values.put(MediaStore.Audio.Media.IS_RINGTONE, music.isRingtone());
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, music.isNotification());
		values.put(MediaStore.Audio.Media.IS_ALARM, music.isAlarm());
		AppLog.info("musicm", "ModifyMusic values: " + values.toString());

		// 更新db中检索到的内容
		try{
			// Rows are matched by DATA equal to the path, not by _ID, and getContentUriForPath
			// chooses the table from the path. If no row has that path, 0 rows change.
			iRet = m_contentResolver.update(MediaStore.Audio.Media.getContentUriForPath(strFilePath), values, MediaStore.Audio.Media.DATA+"=?", new String[] { strFilePath });
		}
		catch(Exception e){
			AppLog.error("musicm", e.toString());
		}
		return iRet;
	}

	/**
	 * 通过音乐路径,获取指定音乐信息
	 */
	public Music getMusicByPath(String strFilePath)
	{
		// Stays null when no row matches, the cursor is null or the query throws.
		Music musicFinded = null;
		
		String whereClause;

		// 通过音乐路径获取cursor
		try 
		{
			whereClause = MediaStore.Audio.Media.DATA + "=?";
			String[] whereArgs = {strFilePath};
			// Only the external table is searched. Of several matching rows, the first one wins.
			Cursor musicCurosr = m_contentResolver.query(externalContentUri, null, whereClause, whereArgs, null);
			
			if (musicCurosr != null)
			{			
				// 读取cursor中数据
				int nCount = musicCurosr.getCount();
				int nCol = musicCurosr.getColumnCount();
				AppLog.debug("musicm", "MA getMusicByPath cursor count: " + nCount + ","+ "col count:" + nCol);
				if(nCount > 0){
					musicCurosr.moveToFirst();
					musicFinded = new Music();
					fillMusic(musicCurosr, musicFinded, false);
					AppLog.debug("musicm", "MA getMusicByPath, music: " + musicFinded.toJsonString());
				}

				musicCurosr.close();
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		return musicFinded;
	}

	/**
	 * 获取全部铃声,提示音,闹铃信息
	 */
	public JSONObject getAllRingtones(int offset, int count, int ringtones) throws JSONException
	{
		JSONObject object = new JSONObject();
		JSONArray musicArray = new JSONArray();
		Cursor cur = null;
		AppLog.debug("musicm", "MM getAllRing ");

		// 根据ringtones取不同音乐组
		if(ringtones == 2){
			cur=m_contentResolver.query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, null, MediaStore.Audio.Media.IS_RINGTONE + "=? or " + MediaStore.Audio.Media.IS_ALARM + "=? or " + MediaStore.Audio.Media.IS_NOTIFICATION + "=?", new String[] { String.valueOf(1), String.valueOf(1), String.valueOf(1) }, null);
		}
		else if(ringtones == 3){
			cur=m_contentResolver.query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, null, MediaStore.Audio.Media.IS_RINGTONE + "=?", new String[] { String.valueOf(1) }, null);
		}
		else if(ringtones == 4){
			cur=m_contentResolver.query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, null, MediaStore.Audio.Media.IS_ALARM + "=?", new String[] { String.valueOf(1) }, null);
		}
		else if(ringtones == 5){
			cur=m_contentResolver.query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, null, MediaStore.Audio.Media.IS_NOTIFICATION + "=?", new String[] { String.valueOf(1) }, null);
		}
		else{
			object.put("Musics", musicArray);
			object.put("end",true);
			return object;
		}
		
		if (cur == null){
			object.put("Musics", musicArray);
			object.put("end", true);
			return object;
		}
		else{
			// 检查offset合法性
			int musicCount = cur.getCount();
			// An offset equal to the row count is allowed and returns an empty array with end set
			// to true.
			if (offset < 0 || offset > musicCount)
			{
				object.put("Musics", musicArray);
				object.put("end", true);
				cur.close();
				return object;
			}

			// 计算所取信息项结束列表索引号
			int end = offset + count;
			if (offset + count > musicCount)
			{
				end = musicCount;
			}

			// 读取cursor中单项信息.填充到music对象
			cur.moveToPosition(offset);
			while (offset < end)
			{
				Music music = new Music();
				// Every row here comes from the internal table, so each id is negated.
				fillMusic(cur, music, true);
				// 把music转换成json形式.已备输出
				musicArray.put(music.toJsonObject());
				cur.moveToNext();
				offset++;
			}
			// 关闭cursor
			cur.close();
			object.put("Musics", musicArray);
			object.put("end", end==musicCount?true:false); 
		}
		
		return object;
	}

	/**
	 * 获取全部收藏音乐
	 */
	public JSONObject getFavoriteMusics(int offset, int count,Context pContext) throws JSONException
	{
		JSONObject object = new JSONObject();
		JSONArray musicArray = new JSONArray();
		
		Uri pUri=MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
		// Found with the same name lookup as getFavoriteCount.
		Cursor pCursor = m_contentResolver.query(pUri, null, "name='" + "Favorite List" + "'", null,null);
		if(pCursor == null) {
			object.put("Musics", musicArray);
			object.put("end", true);
			return object;
		}
		if(pCursor.getCount() <= 0) {
			pCursor.close();
			object.put("Musics", musicArray);
			object.put("end", true);
			return object;
		}
		if(pCursor.getCount() > 0)
	      {		    			    
			  pCursor.moveToFirst();			
	    	  int Id=pCursor.getInt(pCursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID));	    	    	  
	    	  PlaylistMemberAdapter pPlaylistMemberadapter=new PlaylistMemberAdapter(pContext);
	    	  // Members are turned into JSON only so that their "MusicID" can be read back for
	    	  // each page entry.
	    	  PlaylistMember[] pPlaylistMembers=pPlaylistMemberadapter.getPlaylistMembers(Id);
	    	  JSONArray musicIdArray = new JSONArray();
	    	  pCursor.close();
				if(pPlaylistMembers!=null)
				{
					for(int i=0,length=pPlaylistMembers.length;i<length;i++)
					{
						try
						{
							musicIdArray.put(i, pPlaylistMembers[i].toJsonObject());
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
				}
			
							int musicCount = musicIdArray.length();
							// 检查offset合法性
							if (offset < 0 || offset > musicCount)
							{
								object.put("Musics", musicArray);
								object.put("end", true);
								return object;
							}
					
							// 计算所取信息项结束列表索引号
							int end = offset + count;
							if (end > musicCount)
							{
								end = musicCount;
							}
					
							// 读取cursor中单项信息.填充到music对象
							while (offset < end)
							{
								// Each member is looked up again in the external table by id. A
								// member whose row is gone is skipped, so a page can hold fewer
								// than count entries while end still follows member positions.
								int iMusicId = musicIdArray.getJSONObject(offset).getInt("MusicID");
								
								Cursor cur = m_contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,null, MediaStore.Audio.Media._ID + " =?", new String[] { String.valueOf(iMusicId) }, null);
								if(cur != null && cur.getCount() != 0)
								{
									cur.moveToFirst();
									Music music = new Music();
									fillMusic(cur, music, false);
									// 把music转换成json形式.已备输出
									musicArray.put(music.toJsonObject());
									cur.close();
									cur = null;
								}
								if(cur != null)
									cur.close();
								offset++;
							}
							object.put("Musics", musicArray);
							object.put("end", end==musicCount?true:false);
							return object;
	       }      
		return object;
	}

	/**
	 * 获取全部音乐(支持内外部音乐)
	 */
	public JSONObject getAllMusics(int offset, int count, Uri uri) throws JSONException
	{
		AppLog.debug("musicm", "MP getAllMusics ");
		// The whole table at uri is queried with no filter or sort order.
		Cursor cur = m_contentResolver.query(uri, null, null, null, null);
		JSONObject object = new JSONObject();
		JSONArray musicArray = new JSONArray();
		if (cur == null || cur.getCount() <= 0)
		{
			if (cur != null)
				cur.close();
			object.put("Musics", musicArray);
			object.put("end", true);
			return object;
		}

		// 检查offset合法性		
		int musicCount = cur.getCount();
		AppLog.debug("musicm", "MP getAllMusics total= " + musicCount);
		
		if (offset < 0 || offset > musicCount)
		{
			object.put("Musics", musicArray);
			object.put("end", true);
			cur.close();
			return object;
		}

		// 计算所取信息项结束列表索引号
		int end = offset + count;
		// Same clipping as in getAllRingtones. For example, 3 rows with offset 1 and count 10
		// return rows 1 and 2 with end set to true.
		if (offset + count > musicCount)
		{
			end = musicCount;
		}

		// 读取cursor中单项信息.填充到music对象
		boolean isInternal = uri == internalContentUri;
		cur.moveToPosition(offset);
		while (offset < end)
		{
			Music music = new Music();
			
			fillMusic(cur, music, isInternal);
			// 把music转换成json形式.以备输出
			musicArray.put(music.toJsonObject());
			cur.moveToNext();
			offset++;
		}

		cur.close();
		
		object.put("Musics", musicArray);
		object.put("end", end==musicCount?true:false);
		return object;
	}

	/**
	 * 根据分组项获取明细音乐信息
	 */
	public int[] getInfoByGroup(Uri uri)
	{
		// Layout is [music, all, ring, inform, clock], and all stay zero for a null or empty
		// cursor.
		int[] info = new int[5];
		info[0] = 0;
		info[1] = 0;
		info[2] = 0;
		info[3] = 0;
		info[4] = 0;
		
		AppLog.debug("musicm", "MM getInfoByGroup ");
		Cursor cur = m_contentResolver.query(uri, null, null, null, null);
		if (cur == null || cur.getCount() <= 0)
		{
			if (cur != null)
				cur.close();
			return info;
		}

		// 遍历表获取音乐项明细信息
		int music = 0;
		int all = 0;
		int ring = 0;
		int inform = 0;
		int clock = 0;
		int musicCount = cur.getCount();
		cur.moveToFirst();
		for (int i = 0; i < musicCount; i++)
		{
			
			int isMusic = cur.getInt(cur.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_MUSIC));
			int isRing = cur.getInt(cur.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_RINGTONE));
			int isInform = cur.getInt(cur.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_NOTIFICATION));
			int isClock = cur.getInt(cur.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_ALARM));
			// Each row lands in the first matching group, in the order music, ringtone,
			// notification, alarm. "all" counts non-music rows that matched one of the last three.
			// A row with both is_ringtone and is_alarm set to 1 adds only to ring and all.
			if (1 == isMusic)
			{
				music++;
			}
			else if (1 == isRing)
			{
				ring++;
				all++;
			}
			else if (1 == isInform)
			{
				inform++;
				all++;
			}
			else if (1 == isClock)
			{
				clock++;
				all++;
			}
			cur.moveToNext();
		}
		cur.close();

		info[0] = music;
		info[1] = all;
		info[2] = ring;
		info[3] = inform;
		info[4] = clock;
		
		return info;
	}

	/**
	 * 获取默认铃音音乐
	 */
	public Music getDefaultRingtone(int iType){
		Music music = null;
		
		// Reads the system default for iType. A null result is logged and the method returns null.
		Uri uri = RingtoneManager.getActualDefaultRingtoneUri(m_context, iType);
		if (uri == null){
			AppLog.fatal("musicm", "getActualDefaultRingtoneUri(type=" + iType + ") return null");
		}
		else{
			Cursor cur = m_contentResolver.query(uri, null, null, null, null);
			if (cur != null){
	
				// 读取cursor中数据
				int nCount = cur.getCount();
				AppLog.info("musicm", "getDefaultRingtone cursor count: " + nCount);
				if(nCount > 0){
					cur.moveToFirst();
					
					music = new Music();
					// A URI under the internal audio table marks the row internal, so its id is
					// negated.
					fillMusic(cur, music, uri.toString().startsWith(MediaStore.Audio.Media.INTERNAL_CONTENT_URI.toString()));
				}
				cur.close();
			}
		}
		return music;
	}

	/**
	 * 根据页码和项数 获取指定的music信息(支持内外部音乐)
	 */
	public JSONObject getAllMusic(int pageCount, int itemPerPage) throws JSONException
	{
		// pageCount is used as a start index into one combined list, with internal rows first and
		// external rows after them. itemPerPage is the number of entries taken.
		JSONObject object = new JSONObject();
		JSONArray musicArray = new JSONArray();
		AppLog.debug("musicm", "MM getAllMusic ");

		// 查询内部音乐信息
		Cursor curInternal = m_contentResolver.query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, null, null, null, null);
		
		// 查询外部音乐信息
		Cursor curExternal = m_contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);

		if (curInternal == null || curExternal == null){
			if (curInternal != null)
				curInternal.close();
			if (curExternal != null)
				curExternal.close();
			object.put("Musics", musicArray);
			object.put("end", true);
			return object;
		}

		// 检查pageCount合法性
		int nCountInternal = curInternal.getCount();
		int nCountExternal = curExternal.getCount();
		// Puts the internal cursor at the start index for the internal-only path and the internal
		// part of the mixed path.
		curInternal.moveToPosition(pageCount);
		curExternal.moveToFirst();
		if (pageCount < 0 || pageCount > (nCountInternal+nCountExternal))
		{
			object.put("Musics", musicArray);
			object.put("end", true);
			curInternal.close();
			curExternal.close();
			return object;
		}

		// 先查询内部音乐
		if((pageCount+itemPerPage)<=nCountInternal){
			int end = pageCount+itemPerPage;
			for ( ; pageCount < end; pageCount++)
			{
				Music music = new Music();
				fillMusic(curInternal, music, true);
				musicArray.put(music.toJsonObject());
				curInternal.moveToNext();
			}
			curInternal.close();
			curExternal.close();
			object.put("Musics", musicArray);
			object.put("end", false);
			return object;
		}
		else{
			// 先查询完内部,再查询外部音乐
			int inCount = nCountInternal-pageCount;
			int exStart = 0;
			if(inCount < 0){
				exStart = -inCount;
				inCount = 0;
			}
			// The external share is capped at the external rows left after exStart.
			int exCount = itemPerPage-inCount;
			if(exCount > nCountExternal-exStart)
				exCount = nCountExternal-exStart;
			
			for ( ; pageCount < nCountInternal; pageCount++)
			{
				Music music = new Music();
				fillMusic(curInternal, music, true);
				musicArray.put(music.toJsonObject());
				curInternal.moveToNext();
			}
			curInternal.close();
			
			curExternal.moveToPosition(exStart);
			for (int i=0; i<exCount; i++)
			{
				Music music = new Music();
				fillMusic(curExternal, music, false);
				musicArray.put(music.toJsonObject());
				curExternal.moveToNext();
			}
			curExternal.close();
			object.put("Musics", musicArray);
			// end is true only when the page reaches the last external row.
			object.put("end", exStart+exCount == nCountExternal);
			return object;
		}
	}

	/**
	 * 根据关键字取信息
	 */
	public JSONObject getMusicsByKeyword(String strKeyword) throws JSONException
	{
		AppLog.debug("musicm", "MM getInfoByKeyword ");
		JSONArray musicArray = new JSONArray();
		JSONObject object = new JSONObject();
		// The keyword matches anywhere in the file path. A % or _ inside the keyword also acts as
		// a LIKE wildcard.
		String strMatch = "%"+strKeyword+"%";

		// 查询内部音乐
		Cursor internalCursor = m_contentResolver.query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, null, MediaStore.Audio.Media.DATA + " like ? ", new String[] { strMatch }, null);
		
		// 查询外部音乐
		Cursor externalCursor = m_contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.Media.DATA + " like ? ", new String[] { strMatch }, null);
		// Unlike the paged methods, this result has no "end" key and returns every match at once.
		if (internalCursor == null && externalCursor == null)
		{
			object.put("Musics", musicArray);
			return object;
		}

		// 读取内部音乐信息.填充并格式化输出
		if (internalCursor != null)
		{
			int nCount = internalCursor.getCount();
			internalCursor.moveToFirst();
			for (int i = 0; i < nCount; i++)
			{
				// 读取cursor中数据
				Music music = new Music();
				fillMusic(internalCursor, music, true);
				musicArray.put(music.toJsonObject());
				internalCursor.moveToNext();
			}
			internalCursor.close();
		}
		
		// 读取外部音乐信息.填充并格式化输出
		if (externalCursor != null)
		{
			int nCount = externalCursor.getCount();
			externalCursor.moveToFirst();
			for (int i = 0; i < nCount; i++)
			{
				// 读取cursor中数据
				Music music = new Music();
				fillMusic(externalCursor, music, false);
				musicArray.put(music.toJsonObject());
				externalCursor.moveToNext();
			}
			externalCursor.close();
		}
		
		object.put("Musics", musicArray);
		return object;
	}


	/**
	 * Shared by every instance. getAllMusics compares against internalContentUri by reference.
	 */
	static Uri externalContentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
	static Uri internalContentUri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
	
	/**
	 * Both are set once in the constructor.
	 */
	private ContentResolver m_contentResolver;
	private Context m_context;
	
    private static Bitmap cachedArtwork = null;
    private static final Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");

}
