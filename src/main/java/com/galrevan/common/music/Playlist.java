/*
 * Holds one playlist's id and name and converts it to and from a JSON object keyed "PlaylistID"
 * and "Name". Both directions use the same keys, so the output of toJsonObject can be read back by
 * the JSON constructor.
 */
package com.galrevan.common.music;

import org.json.JSONException;
import org.json.JSONObject;

import com.galrevan.common.log.AppLog;

public class Playlist {
	
	private int playlistId;
	private String name;
	
	
	public Playlist() {
	}
	
	public Playlist(JSONObject jobj) throws JSONException {
		// Both keys are required; a missing or non-integer "PlaylistID" or a missing "Name" is
		// logged and the JSONException is rethrown to the caller.
		try {
			playlistId = jobj.getInt("PlaylistID");
			name = jobj.getString("Name");
		} catch(JSONException e) {
			AppLog.debug("musicm", "Playlist constructor JSONObject convert error!");
			throw e;
		}
	}

	public int getPlaylistId() {
		return playlistId;
	}

	public void setPlaylistId(int playlistId) {
		this.playlistId = playlistId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public JSONObject toJsonObject() {
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("PlaylistID", playlistId);
			jobj.put("Name", name);
		} catch (JSONException e) {
			AppLog.debug("musicm", "Playlist toJsonObject put error!");
			e.printStackTrace();
		}

		return jobj;
	}
}
