/*
 * Holds one playlist membership as four ints: the row id, the track id, the playlist id and the
 * play order. It converts to and from a JSONObject through the four key constants. Because
 * toJsonObject writes the same keys that the JSON constructor reads, its output can be passed
 * straight back in. A member is filled through the setters one field at a time, all at once by the
 * four-int constructor, or from JSON.
 */
package com.galrevan.common.musicm;

import com.galrevan.common.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistMember {
	static final String	TAG = "musicm";

	/**
	 * Row id of the membership entry itself, separate from the track id and the playlist id below.
	 */
	private int 	m_nId;						// pKey = _id
	private int 	m_nMusicId;					// MusicID
	private int 	m_nPlaylistId;				// PlaylistID
	private int 	m_nPlayOrder;				// PlayOrder

	public static final String PLAYLIST_MEMBER_ID_KEY = "PlaylistMemberID";
	public static final String PLAYLIST_MEMBER_MUSIC_ID_KEY = "MusicID";
	public static final String PLAYLIST_MEMBER_PLAYLIST_ID_KEY = "PlaylistID";
	public static final String PLAYLIST_MEMBER_PLAY_ORDER_KEY = "PlayOrder";
	public static final String PLAYLIST_MEMBER_COUNT = "Count";

	public PlaylistMember() {
	}

	public PlaylistMember(int id, int music_id, int playlist_id, int play_order) {
		m_nId		= id;
		setM_nMusicId(music_id);
		setM_nPlaylistId(playlist_id);
		setM_nPlayOrder(play_order);
	}

	public int getM_nId() {
		return m_nId;
	}
	public void setM_nId(int m_nId) {
		this.m_nId = m_nId;
	}
	public int getM_nMusicId() {
		return m_nMusicId;
	}
	public void setM_nMusicId(int m_nMusicId) {
		this.m_nMusicId = m_nMusicId;
	}
	public int getM_nPlaylistId() {
		return m_nPlaylistId;
	}
	public void setM_nPlaylistId(int m_nPlaylistId) {
		this.m_nPlaylistId = m_nPlaylistId;
	}
	public int getM_nPlayOrder() {
		return m_nPlayOrder;
	}
	public void setM_nPlayOrder(int m_nPlayOrder) {
		this.m_nPlayOrder = m_nPlayOrder;
	}

	/**
	 * Each getInt throws if its key is missing or cannot be read as an int; the error is logged
	 * and rethrown, so the caller never receives a partly filled member.
	 */
	public PlaylistMember(JSONObject joPlaylistMember) throws JSONException {
		try {
			m_nId 		= joPlaylistMember.getInt(PLAYLIST_MEMBER_ID_KEY);
			m_nMusicId 	= joPlaylistMember.getInt(PLAYLIST_MEMBER_MUSIC_ID_KEY);
			m_nPlaylistId 	= joPlaylistMember.getInt(PLAYLIST_MEMBER_PLAYLIST_ID_KEY);
			m_nPlayOrder= joPlaylistMember.getInt(PLAYLIST_MEMBER_PLAY_ORDER_KEY);
		}
		catch (JSONException e) {
			Log.d(TAG, "Playlist constructor JSONObject convert error!");
			throw e;
		}
	}
	
	/************************************************************
	 * Summary   :  Convert Application object to JSONObject to 
	 * 				user for sending application layer data
	 * @param  	 :  none
	 * @return    :  JSONObject for application layer data
	************************************************************/
	public JSONObject toJsonObject(){
		// Uses the same keys the JSON constructor reads; a JSONException is logged and swallowed,
		// so the caller always gets an object, which may lack the keys after the failing put.
		JSONObject joCal = new JSONObject();
		try {
			joCal.put(PLAYLIST_MEMBER_ID_KEY, m_nId);
			joCal.put(PLAYLIST_MEMBER_MUSIC_ID_KEY, m_nMusicId);
			joCal.put(PLAYLIST_MEMBER_PLAYLIST_ID_KEY, m_nPlaylistId);
			joCal.put(PLAYLIST_MEMBER_PLAY_ORDER_KEY, m_nPlayOrder);
		} catch (JSONException e) {
			Log.d(TAG, "Playlist toJsonObject put error!");
			e.printStackTrace();
		}
		return joCal;
	}
	
	/************************************************************
	 * Summary   :  Convert JSONObject to String
	 * @param  	 :  none
	 * @return    :  String
	************************************************************/
	public String toJsonString(){
		// Takes its error handling from toJsonObject, so a failed put does not throw here.
		JSONObject joCal = toJsonObject();
		return joCal.toString();
	}
}
