package com.galrevan.common.musicm;

import android.graphics.Bitmap;
import android.util.Base64;

import com.galrevan.common.log.Log;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One audio item, converted to and from JSON. The JSON constructor and toJsonObject use the same
 * thirteen keys.
 */
public class Music 
{
	static final String TAG = "musicm";
	public static final String  MUSIC_ID_KEY="MusicID";
	public static final String  MUSIC_TITLE_KEY="Title";
	public static final String  MUSIC_DURATION_KEY="Duration";
	public static final String  MUSIC_ARTIST_KEY="Artist";	
	public static final String  MUSIC_ALBUM_KEY="Album";
	public static final String  MUSIC_PATH_KEY="Path";
	public static final String  MUSIC_SIZE_KEY="Size";
	public static final String  MUSIC_IS_MUSIC_KEY="IsMusic";
	public static final String  MUSIC_IS_RINGTONE_KEY="IsRingtone";
	public static final String  MUSIC_IS_NOTIFICATION_KEY="IsNotification";
	public static final String  MUSIC_IS_ALARM_KEY="IsAlarm";
	public static final String  MUSIC_IS_SYSTEM_MUSIC_KEY="IsSystemMusic";
	public static final String  MUSIC_ARTWORK_KEY="Artwork";
	
	private int m_nId;
	private String m_pTitle;
	private int m_iDuration;
	private String m_pArtist;
	private String m_pAlbum;
	private String m_pPath;
	/**
	 * Stored as an int, so sizes above 2147483647 cannot be held.
	 */
	private int m_iSize;
	private boolean m_bIsMusic;
	private boolean m_bIsRingtone;
	private boolean m_bIsNotification;
	private boolean m_bIsAlarm;
	private boolean m_bIsSystemMusic;
	private String  m_pArtwork;
	
	public int getM_iDuration()
	{
		return m_iDuration;
	}

	public void setM_iDuration(int m_iDuration)
	{
		this.m_iDuration = m_iDuration;
	}

	/**无参构造*/
	public  Music(){}

	public  Music(int nId, String pTitle, int iDuration,String pArtist, String pAlbum,
			String pPath, int pSize, boolean isMusic, boolean isRingtone, boolean isNotification, boolean isAlarm, boolean isSystemMusic, String pArtwork){
		m_nId = nId;
		m_pTitle = pTitle;
		m_iDuration = iDuration;
		m_pArtist = pArtist;
		m_pAlbum = pAlbum;
		m_pPath = pPath;
		m_iSize = pSize;
		m_bIsMusic = isMusic;
		m_bIsRingtone = isRingtone;
		m_bIsNotification = isNotification;
		m_bIsAlarm = isAlarm;
		m_bIsSystemMusic = isSystemMusic;
		m_pArtwork = pArtwork;
	}
	
	public int getM_nId()
	{
		return m_nId;
	}
	public void setM_nId(int mNId)
	{
		m_nId = mNId;
	}
	/**
	 * Returns "" for a null artist. Title and album do the same, but path and artwork are returned
	 * as stored.
	 */
	public String getM_pArtist()
	{
		return m_pArtist == null ? "" : m_pArtist;
	}
	
	public void setM_pArtist(String mPArtist)
	{
		m_pArtist = mPArtist;
	}
	
	public String getM_pPath()
	{
		return m_pPath;
	}
	public void setM_pPath(String mPPath)
	{
		m_pPath = mPPath;
	}
	
	public boolean getM_bIsMusic()
	{
		return m_bIsMusic;
	}
	
	public void setM_bIsMusic(boolean m_bIsMusic)
	{
		this.m_bIsMusic = m_bIsMusic;
	}
	
	public boolean getM_bIsRingtone()
	{
		return m_bIsRingtone;
	}
	
	public void setM_bIsRingtone(boolean m_bIsRingtone)
	{
		this.m_bIsRingtone = m_bIsRingtone;
	}
	
	public boolean getM_bIsNotification()
	{
		return m_bIsNotification;
	}
	
	public void setM_bIsNotification(boolean m_bIsNotification)
	{
		this.m_bIsNotification = m_bIsNotification;
	}
	
	public boolean getM_bIsAlarm()
	{
		return m_bIsAlarm;
	}
	
	public void setM_bIsAlarm(boolean m_bIsAlarm)
	{
		this.m_bIsAlarm = m_bIsAlarm;
	}
	
	public String getM_pTitle()
	{
		return m_pTitle == null ? "" : m_pTitle;
	}

	public void setM_pTitle(String mPTitle)
	{
		m_pTitle = mPTitle;
	}

	public String getM_pAlbum()
	{
		return m_pAlbum == null ? "" : m_pAlbum;
	}

	public void setM_pAlbum(String mPAlbum)
	{
		m_pAlbum = mPAlbum;
	}
	
	/**将json对象转为音乐对象*/
	public Music(JSONObject joMusic) throws JSONException{
	    try {
	        m_nId = joMusic.getInt(MUSIC_ID_KEY);
	        m_pTitle = joMusic.getString(MUSIC_TITLE_KEY);
	        m_iDuration = joMusic.getInt(MUSIC_DURATION_KEY);
	        m_pArtist = joMusic.getString(MUSIC_ARTIST_KEY);
	        m_pAlbum = joMusic.getString(MUSIC_ALBUM_KEY);
	        m_pPath = joMusic.getString(MUSIC_PATH_KEY);
	        m_iSize = joMusic.getInt(MUSIC_SIZE_KEY);
	        m_bIsMusic =joMusic.getBoolean(MUSIC_IS_MUSIC_KEY);
	        m_bIsRingtone =joMusic.getBoolean(MUSIC_IS_RINGTONE_KEY);
	        m_bIsNotification = joMusic.getBoolean(MUSIC_IS_NOTIFICATION_KEY);
	        m_bIsAlarm = joMusic.getBoolean(MUSIC_IS_ALARM_KEY);
	        m_bIsSystemMusic = joMusic.getBoolean(MUSIC_IS_SYSTEM_MUSIC_KEY);
	        m_pArtwork = joMusic.getString(MUSIC_ARTWORK_KEY);
	    } catch (JSONException e) {
	        Log.d(TAG,"Music constructor JSONObject convert error!");
	        throw e;
	    }
	}
	/**音乐对象转为json对象*/
	public JSONObject toJsonObject()
	{
		// Null title, artist, album and artwork are written as "". A null path makes put drop
		// its key, and reading that JSON back through the JSON constructor then throws.
		JSONObject joCal = new JSONObject();
		try
		{
			joCal.put(MUSIC_ID_KEY, m_nId);
			joCal.put(MUSIC_TITLE_KEY, getM_pTitle());
			joCal.put(MUSIC_DURATION_KEY, m_iDuration);
			joCal.put(MUSIC_ARTIST_KEY, getM_pArtist());
			joCal.put(MUSIC_ALBUM_KEY, getM_pAlbum());
			joCal.put(MUSIC_PATH_KEY, m_pPath);
			joCal.put(MUSIC_SIZE_KEY, m_iSize);
			joCal.put(MUSIC_IS_MUSIC_KEY, m_bIsMusic);
			joCal.put(MUSIC_IS_RINGTONE_KEY, m_bIsRingtone);
			joCal.put(MUSIC_IS_NOTIFICATION_KEY, m_bIsNotification);
			joCal.put(MUSIC_IS_ALARM_KEY, m_bIsAlarm);
			joCal.put(MUSIC_IS_SYSTEM_MUSIC_KEY, m_bIsSystemMusic);
			joCal.put(MUSIC_ARTWORK_KEY, m_pArtwork == null ? "" : m_pArtwork);
		}
		catch(JSONException e)
		{
			// On failure the partly filled object is still returned.
			Log.d(TAG,"Music toJsonObject put error!");
			e.printStackTrace();
		}
		return joCal;
	}
	
	/**音乐对象转为json字符串*/
	public String toJsonString()
	{
		return toJsonObject().toString();
	}
	
	public String getM_pArtwork() {
		return m_pArtwork;
	}
	
	public void setM_pArtwork(String ArtWork) {
		this.m_pArtwork = ArtWork;
	}
	
	/**
	 * A null bitmap stores "". Otherwise the image is stored as a JPEG at quality 50 and
	 * Base64-encoded with DEFAULT flags, which add a line break every 76 characters.
	 */
	public void setM_pArtwork(Bitmap bm) {
		if(bm == null)
		{
			m_pArtwork = "";
		}else{
			ByteArrayOutputStream os= new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.JPEG, 50, os);
			String res = Base64.encodeToString(os.toByteArray(), Base64.DEFAULT);
			m_pArtwork = res;
		}
	}
	
	public boolean getM_bIsSystemMusic()
	{
		return m_bIsSystemMusic;
	}
	
	public void setM_bIsSystemMusic(boolean m_bIsSystemMusic)
	{
		this.m_bIsSystemMusic = m_bIsSystemMusic;
	}
	
	public int getM_iSize()
	{
		return m_iSize;
	}
	
	public void setM_iSize(int mISize)
	{
		m_iSize = mISize;
	}
}
