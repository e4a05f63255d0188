/*
 * Holds one playlist entry: its own member id, the music item it refers to, the playlist it
 * belongs to and its position in play order. Converts to and from a JSON object keyed
 * "PlaylistMemberID", "MusicID", "PlaylistID" and "PlayOrder".
 */
package com.galrevan.common.music;

import org.json.JSONException;
import org.json.JSONObject;

import com.galrevan.common.log.AppLog;

public class PlaylistMember {
	
	private int memberId;
	private int musicId;
	private int playlistId;
	private int playOrder;
		
		
	public PlaylistMember() {
	}
		
	public PlaylistMember(JSONObject jobj) throws JSONException {
		// All four keys are required; the first missing or non-integer value is logged and
		// rethrown, and the fields after it are left unread.
		try {
			memberId = jobj.getInt("PlaylistMemberID");
			musicId = jobj.getInt("MusicID");
			playlistId = jobj.getInt("PlaylistID");
			playOrder = jobj.getInt("PlayOrder");
		} catch(JSONException e) {
			AppLog.debug("musicm", "Playlist constructor JSONObject convert error!");
			throw e;
		}
	}

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public int getMusicId() {
		return musicId;
	}

	public void setMusicId(int musicId) {
		this.musicId = musicId;
	}

	public int getPlaylistId() {
		return playlistId;
	}

	public void setPlaylistId(int playlistId) {
		this.playlistId = playlistId;
	}

	public int getPlayOrder() {
		return playOrder;
	}

	public void setPlayOrder(int playOrder) {
		this.playOrder = playOrder;
	}

	public JSONObject toJsonObject() {
		JSONObject jobj = new JSONObject();
		// If a put throws, the error is printed and the object is returned holding only the keys
		// put so far.
		try {
			jobj.put("PlaylistMemberID", memberId);
			jobj.put("MusicID", musicId);
			jobj.put("PlaylistID", playlistId);
			jobj.put("PlayOrder", playOrder);
		} catch (JSONException e) {
			AppLog.debug("musicm", "Playlist toJsonObject put error!");
			e.printStackTrace();
		}

		return jobj;
	}
}
