/*
 * Manages the members of media-store playlists on the external volume through one ContentResolver.
 * It reads members into PlaylistMember objects, inserts, updates, deletes and reorders them, and
 * keeps a playlist named "Favorite List". getFavoritePlaylistId finds that playlist or creates it.
 * addToFavoritePlaylist then asks queryMaxPlayOrder for the highest play order so the new entry
 * goes to the end. New ids come from fixed path-segment positions of the URIs the provider
 * returns.
 */
package com.galrevan.common.music;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.galrevan.common.log.AppLog;

public class PlaylistMemberAdapter {

	static String volumeName = "external";
	private ContentResolver resolver;

	public PlaylistMemberAdapter(Context context) {
		AppLog.info("musicm", "MusicAdapter is Create");
		this.resolver = context.getContentResolver();
	}

	/**
	 * Fills the PlaylistMember passed in from the current cursor row, so getPlaylistMembers
	 * creates each element first; any of the four columns missing makes getColumnIndexOrThrow
	 * throw.
	 */
	private void fillMember(Cursor cursor, PlaylistMember member) {
		if (cursor != null) {
			if(member == null)
				member = new PlaylistMember();

			member.setMemberId(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members._ID)));
			member.setPlaylistId(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.PLAYLIST_ID)));
			member.setMusicId(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.AUDIO_ID)));
			member.setPlayOrder((cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.PLAY_ORDER))));
		}
	}

	private int queryMaxPlayOrder(int playlistId){
		// Returns -1 when the cursor is null, has no row, or max_order is NULL because the
		// playlist has no members, so a caller adding one starts at play order 0.
		int result = -1;
		Uri uri =  MediaStore.Audio.Playlists.Members.getContentUri(volumeName, playlistId);
		String selections = MediaStore.Audio.Playlists.Members.PLAYLIST_ID +"="+playlistId;
		// The max aggregate is aliased as max_order so the column can be found by that name below.
		String[] projection = new String[]{"max("+MediaStore.Audio.Playlists.Members.PLAY_ORDER+")as max_order"};
		Cursor cursor = resolver.query(uri, projection, selections, null, null);
		if(cursor != null) {

			int count = cursor.getCount();
			if(count > 0) {
				cursor.moveToFirst();
				int column = cursor.getColumnIndexOrThrow("max_order");
				if (!cursor.isNull(column))
					result = cursor.getInt(column);
			} else {
				result = -1;
			}

			cursor.close();
		}

		return result;
	}


	public int getFavoritePlaylistId() {
		int result = -1;
		Uri uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
		// Matches the name exactly, and only the first matching row's _ID is used.
		String selections = MediaStore.Audio.Playlists.NAME +"='"+"Favorite List"+"'";
		Cursor cursor = resolver.query(uri, null, selections, null, null);
		if(cursor != null) {
			int count = cursor.getCount();
			if(count > 0) {
				cursor.moveToFirst();
				result = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID));
			} else {
				// create the favorite playlist when it does not exist yet
				Uri newUri = null;
				try {
					ContentValues values = new ContentValues();
					values.put(MediaStore.Audio.Playlists.NAME, "Favorite List");
					uri =  MediaStore.Audio.Playlists.getContentUri(volumeName);
					newUri = resolver.insert(uri, values);
					result = Integer.parseInt(newUri.getPathSegments().get(3));
				} catch (Exception e) {
					e.printStackTrace();
					result = -1;
				}
			}

			cursor.close();
		}

		// -1 also when the query returns no cursor, in which case nothing is created.
		return result;
	}

	/**
	 * delete playlist member
	 * @param playlistId play list id
	 * @param id delete member id
	 * @return number of deleted rows
	 */
	public int deletePlaylistMember(int playlistId, int id) {
		Uri uri = MediaStore.Audio.Playlists.Members.getContentUri(volumeName, playlistId);
		AppLog.info("musicm", "deletePlaylistMember uri:" +uri.toString() +", index="+playlistId);
		// Appends the member id to the playlist's members URI, e.g. playlist 7 and member 12 give
		// .../audio/playlists/7/members/12, so the delete needs no selection.
		uri = Uri.withAppendedPath(uri, id + ""); 
		AppLog.info("musicm", "deletePlaylistMember uri:" +uri.toString() +", id="+id);
		int index = resolver.delete(uri, null, null);
		if(index > 0)
			AppLog.info("musicm", "deletePlaylistMember:[" +id +"] success");
		else
			AppLog.info("musicm", "deletePlaylistMember:[" +id +"] failed");
		return index;
	}

	/**
	 * insert/edit external playlist  data 
	 * @param mode 0: insert; 1: edit
	 * @param member
	 * @return inserted/edited id of playlist member
	 */
	public int writePlaylistMember(int mode, PlaylistMember member){
		ContentValues values = new ContentValues();
		// Stays -1 for an unknown mode, a failed insert or any exception caught below.
		int result = -1;
		values.put(MediaStore.Audio.Playlists.Members._ID, member.getMemberId());
		int playlistId = member.getPlaylistId();
		values.put(MediaStore.Audio.Playlists.Members.PLAYLIST_ID, playlistId);
		values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, member.getMusicId());
		values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, member.getPlayOrder());
		AppLog.info("musicm", "writePlaylistMember values: " + values.toString());

		// Both update and insert go through the members URI of the member's own playlistId, so
		// that field must be set before calling.
		Uri uri =  MediaStore.Audio.Playlists.Members.getContentUri(volumeName, playlistId);
		Uri newUri = null;

		try {
			if(mode == 1){
				// edit existing member
				int rows = resolver.update(uri, values, MediaStore.Audio.Playlists.Members._ID + "="+member.getMemberId(), null);
				// The update is selected by the member's _ID, and that id is returned only when a
				// row changed.
				result = rows > 0 ? member.getMemberId() : -1;
			} else if (mode == 0){
				// insert new member
				values.remove(MediaStore.Audio.Playlists.Members._ID);	
				// _ID was removed above so the provider assigns the new member id.
				newUri = resolver.insert(uri, values);
				result = Integer.parseInt(newUri.getPathSegments().get(5));
				AppLog.info("musicm", "writePlaylistMember newUri: "+newUri.toString() +", id="+ result);
			} else {
				AppLog.error("musicm", "writePlaylistMember invalid mode: " +mode +"(0:insert, 1: edit)");		
				result = -1;
			}
		} catch (Exception e) {
			AppLog.error("musicm", e.toString());
		}


		return result;
	}

	/**
	 * move a playlist member from one index to another
	 * @param playlistId 
	 * @param from
	 * @param to 
	 * @return boolean:true success; fail: false
	 */
	public boolean movePlaylistMember(int playlistId, int from, int to) {
		AppLog.info("musicm", "movePlaylistMember:playlistId="+playlistId+ ",from=" +from +",to="+to);
		// Passes the playlist id and both positions to MediaStore's moveItem and returns its
		// boolean unchanged.
		boolean result = MediaStore.Audio.Playlists.Members.moveItem(resolver, playlistId, from, to);

		return result;
	}

	public PlaylistMember[] getPlaylistMembers(int playlistId) {
		String selections = null;
		String[] selectionArgs = null;
		String sortOrder = null;
		// Stays null, not an empty array, when the query returns no cursor or no rows; rows come
		// in the provider's default order since sortOrder is null.
		PlaylistMember[] plaMembers = null;

		Uri uri = MediaStore.Audio.Playlists.Members.getContentUri(volumeName, playlistId);
		AppLog.info("Ring", "Playlists.Members.getContentUri["+playlistId +"]:" +uri.toString());
		Cursor cursor = resolver.query(uri, null, selections, selectionArgs, sortOrder);
		if (cursor != null) {
			int count = cursor.getCount();
			if (count > 0) {
				plaMembers = new PlaylistMember[count];
				cursor.moveToFirst();
				for(int i=0; i< count; i++) {
					if(plaMembers[i] == null) {
						plaMembers[i] = new PlaylistMember();
					}

					fillMember(cursor, plaMembers[i]);
					cursor.moveToNext();
				}
			}

			cursor.close();
		}

		return plaMembers;
	}

	public int addToFavoritePlaylist(int musicId) {
		int playlistId = getFavoritePlaylistId();
		// Must run after the favorite playlist id is known, since the max play order is queried
		// per playlist.
		int maxOrder = queryMaxPlayOrder(playlistId);
		
		ContentValues values = new ContentValues();
		int result = -1;
		values.put(MediaStore.Audio.Playlists.Members.PLAYLIST_ID, playlistId);
		values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, musicId);
		// Appends after the last entry: a max of 4 gives play order 5, and an empty playlist (-1)
		// gives 0.
		values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, maxOrder+1);
		AppLog.info("musicm", "addToFavoritePlaylist values: " + values.toString());

		Uri uri =  MediaStore.Audio.Playlists.Members.getContentUri(volumeName, playlistId);
		Uri newUri = null;

		try {
				// append to the end of the favorite playlist
				newUri = resolver.insert(uri, values);
				// Same index 5 member id as in writePlaylistMember; a null URI throws and the
				// method returns -1.
				result = Integer.parseInt(newUri.getPathSegments().get(5));
				AppLog.info("musicm", "addToFavoritePlaylist newUri: "+newUri.toString() +", id="+ result);

		} catch (Exception e) {
			AppLog.error("musicm", e.toString());
		}


		return result;		
	}
}
