/*
 * Holds a playlist's media store ID and name and converts them to and from a JSON object keyed by
 * PlaylistID and Name.
 */
package com.galrevan.common.musicm;

import com.galrevan.common.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Playlist {
	
	public static final String PLAYLIST_ID_KEY			 	= "PlaylistID";
	public static final String PLAYLIST_NAME_KEY			= "Name";
	
	/**
	* Constants for debugging
	*/
	static final String  TAG					= "musicm";
		
	private int  			m_nId;			    //playlist id，
	private String  		m_pName;     		//名字
	
	public Playlist(){
		
	}
	public Playlist(int id,String name){
		this.m_nId = id;
		this.m_pName = name;
	}
	public int getM_nId() {
		return m_nId;
	}
	public void setM_nId(int m_nId) {
		this.m_nId = m_nId;
	}
	public String getM_pName() {
		return m_pName;
	}
	public void setM_pName(String m_pName) {
		this.m_pName = m_pName;
	}
	/**
	 * Both keys must be present with fitting types; the JSONException is logged and rethrown, so
	 * no half-filled playlist is returned.
	 */
	public Playlist(JSONObject joPlaylist) throws JSONException 
	{
		try{			
			m_nId = joPlaylist.getInt(PLAYLIST_ID_KEY);
			m_pName = joPlaylist.getString(PLAYLIST_NAME_KEY);
		}
		catch(JSONException e){
			Log.d(TAG,"Playlist constructor JSONObject convert error!");
			throw e;
		}			
	}
	/**
	 * A put failure is logged and swallowed, so the caller can get an object with keys missing; a
	 * null name leaves the Name key out.
	 */
	public JSONObject toJsonObject()
	{
		JSONObject joCal = new JSONObject();
		try {			
			joCal.put(PLAYLIST_ID_KEY,				m_nId);		
			joCal.put(PLAYLIST_NAME_KEY,			m_pName);
		} catch (JSONException e) {
			Log.d(TAG,"Playlist toJsonObject put error!");
			e.printStackTrace();
		}

		return joCal;		
	}
	
	public String toJsonString()
	{
		return toJsonObject().toString();		
	}

}
