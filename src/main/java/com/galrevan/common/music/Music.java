/*
 * A plain value object for one audio track that MusicAdapter2 fills from MediaStore cursor rows
 * and that can also be rebuilt from a JSONObject. toJsonObject writes the same keys the JSON
 * constructor reads, so a Music can be sent as JSON and parsed back. The title, artist and album
 * getters turn null into "", and the cover image is kept only as Base64 JPEG text, never as a
 * Bitmap.
 */
package com.galrevan.common.music;

import android.graphics.Bitmap;
import android.util.Base64;

import com.galrevan.common.log.AppLog;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class Music
{
	/**
	 * 设置music专辑
	 */
	public void setAlbum(String album)
	{
		this.album = album;
	}
	
	/**
	 * 设置music时长
	 */
	public void setDuration(int duration)
	{
		this.duration = duration;
	}
	
	/**
	 * 设置music是否是铃声
	 */
	public void setIsRingtone(boolean isRingtone)
	{
		this.isRingtone = isRingtone;
	}
	
	/**
	 * 设置music是否是闹钟
	 */
	public void setIsAlarm(boolean isAlarm)
	{
		this.isAlarm = isAlarm;
	}
	
	/**
	 * 设置music是否是通知提示
	 */
	public void setIsNotification(boolean isNotification)
	{
		this.isNotification = isNotification;
	}
	
	/**
	 * 设置music是否是音乐
	 */
	public void setIsMusic(boolean isMusic)
	{
		this.isMusic = isMusic;
	}
	
	/**
	 * 设置music ID
	 */
	public void setMusicId(int musicId)
	{
		this.musicId = musicId;
	}
	
	/**
	 * 设置music大小
	 */
	public void setSize(int size)
	{
		this.size = size;
	}

	/**
	 * 设置music 路径
	 */
	public void setPath(String path)
	{
		this.path = path;
	}

	/**
	 * 设置music封面
	 */
	public void setArtwork(Bitmap pArtwork)
	{
		// A null bitmap stores "" rather than null, so the "Artwork" key still appears in the JSON
		// output as an empty string.
		if (pArtwork == null) {
			this.artwork = "";
		}
		else {
			ByteArrayOutputStream output = new ByteArrayOutputStream();   
			// JPEG quality 50 on the 0-100 scale keeps the text small. Base64.DEFAULT wraps the
			// output with line breaks, and the stored string keeps them.
			pArtwork.compress(Bitmap.CompressFormat.JPEG, 50, output);// (0-100)压缩文件
			// Only the encoded text is kept. Nothing in this class decodes it back to a Bitmap.
			this.artwork = Base64.encodeToString(output.toByteArray(),Base64.DEFAULT);
		}
	}

	/**
	 * 设置music标题
	 */
	public void setTitle(String title)
	{
		this.title = title;
	}

	/**
	 * 设置music艺术家
	 */
	public void setArtist(String artist)
	{
		this.artist = artist;
	}

	/**
	 * 设置music是否是系统音乐
	 */
	public void setIsSystemMusic(boolean isSystemMusic)
	{
		this.isSystemMusic = isSystemMusic;
	}

	/**
	 * 获取music ID
	 */
	public int getMusicId()
	{
		return this.musicId;
	}

	/**
	 * 获取music大小
	 */
	public int getSize()
	{
		return this.size;
	}

	/**
	 * 获取music 路径
	 */
	public String getPath()
	{
		return this.path;
	}

	/**
	 * 获取music标题
	 */
	public String getTitle()
	{
		// Returns "" instead of null. The same applies to getArtist and getAlbum, so toJsonObject
		// always writes a string value for these keys.
		return this.title == null ? "" : this.title;
	}

	/**
	 * 获取music艺术家
	 */
	public String getArtist()
	{
		return this.artist == null ? "" : this.artist;
	}

	/**
	 * 获取music专辑
	 */
	public String getAlbum()
	{
		return this.album == null ? "" : this.album;
	}

	/**
	 * 获取music 时长
	 */
	public int getDuration()
	{
		return this.duration;
	}
	
	/**
	 * 获取music是否是音乐
	 */
	public boolean isMusic()
	{
		return this.isMusic;
	}

	/**
	 * 获取music是否是通知提示
	 */
	public boolean isNotification()
	{
		return this.isNotification;
	}

	/**
	 * 获取music是否是闹钟
	 */
	public boolean isAlarm()
	{
		return this.isAlarm;
	}
	
	/**
	 * 获取music是否是铃声
	 */
	public boolean isRingtone()
	{
		return this.isRingtone;
	}

	/**
	 * 构造函数
	 */
	public Music()
	{
	}
	
	/**
	 * 构造函数
	 */
	public Music(JSONObject oMusic) throws JSONException
	{
		try
		{
			// Each key must be present and convertible, or getInt, getString or getBoolean throws.
			// Keys are matched exactly, so "MusicID" differs from "MusicId".
			musicId = oMusic.getInt("MusicID");
			title = oMusic.getString("Title");
			duration = oMusic.getInt("Duration");
			artist = oMusic.getString("Artist");
			album = oMusic.getString("Album");
			path = oMusic.getString("Path");
			size = oMusic.getInt("Size");
			isMusic = oMusic.getBoolean("IsMusic");
			isRingtone = oMusic.getBoolean("IsRingtone");	
			isNotification = oMusic.getBoolean("IsNotification");
			isAlarm = oMusic.getBoolean("IsAlarm");
			isSystemMusic = oMusic.getBoolean("IsSystemMusic");
			// The Base64 text is taken as it is, without decoding.
			artwork = oMusic.getString("Artwork");
		}
		catch (JSONException e)
		{
			AppLog.debug("musicm", "Music constructor JSONObject convert error!");
			// Logs the failure and rethrows it, so no half-filled Music reaches the caller.
			throw e;
		}
	}
	
	/**
	 * 转换为JSON对象
	 */
	public JSONObject toJsonObject()
	{
		// Values come from the getters where one exists, so a null title, artist or album becomes
		// "".
		JSONObject oMusic = new JSONObject();
		try
		{
			// Path is put as it is, and a null artwork is put as "". With org.json, putting a null value removes
			// the key, so a null path omits "Path" and the JSONObject constructor would then
			// reject the result.
			oMusic.put("MusicID", musicId);
			oMusic.put("Title", getTitle());
			oMusic.put("Duration", duration);
			oMusic.put("Artist", getArtist());
			oMusic.put("Album", getAlbum());
			oMusic.put("Path", path);
			oMusic.put("Size", size);
			oMusic.put("IsMusic", isMusic);
			oMusic.put("IsRingtone", isRingtone);
			oMusic.put("IsNotification", isNotification);
			oMusic.put("IsAlarm", isAlarm);
			oMusic.put("IsSystemMusic", isSystemMusic);
			oMusic.put("Artwork", artwork == null ? "" : artwork);
		}
		catch (JSONException e)
		{
			// A failing put is logged, and the object is returned with whatever keys were already
			// added.
			AppLog.debug("musicm", "Music toJsonObject put error!");
			e.printStackTrace();
		}
		return oMusic;
	}
	
	/**
	 * 转换为JSON字串
	 */
	public String toJsonString()
	{
		// Builds a new JSONObject on each call. Changing a setter's value therefore shows up in
		// the next string.
		return toJsonObject().toString();
	}
	
	// 音乐ID(内部音乐ID为负数，外部音乐ID为正数)
	private int musicId;

	// 标题
	private String title;

	// 时长
	private int duration;

	// 艺术家
	private String artist;

	// 专辑
	private String album;

	// 路径
	private String path;

	// 封面
	private String artwork;
	
	// size 大小
	private int size;

	// 是否是音乐
	private boolean isMusic;

	// 是否是铃声	
	private boolean isRingtone;
	
	// 是否闹钟提醒
	private boolean isAlarm;
		
	// 是否是通知提示
	private boolean isNotification;
	
	// 是否是系统音乐
	private boolean isSystemMusic;
}
