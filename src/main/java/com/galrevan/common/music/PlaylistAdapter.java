/*
 * Reads, writes and deletes playlists in the external media store through the ContentResolver
 * taken from the Context in the constructor. Each row's _ID and NAME columns map to a Playlist.
 * getAllPlaylists walks a cursor and fills one Playlist per row. writePlaylist either updates a
 * row by id or inserts one and reads the new id back from the returned URI. deleteByIds removes
 * several rows with a single "in" selection.
 */
package com.galrevan.common.music;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.json.JSONArray;
import org.json.JSONException;

import com.galrevan.common.log.AppLog;

public class PlaylistAdapter {

	static Uri playlistsUri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
	static String volumeName = "external";
	private ContentResolver resolver;

	public PlaylistAdapter(Context context) {
		AppLog.info("musicm", "MusicAdapter is Create");
		this.resolver = context.getContentResolver();
	}

	/**
	 * Writes into the Playlist passed in, so getAllPlaylists creates each array element before
	 * calling, and the cursor must already be on the wanted row; getColumnIndexOrThrow throws
	 * IllegalArgumentException if _ID or NAME is absent.
	 */
	private void fillPlaylist(Cursor cursor, Playlist pl) {
		if (cursor != null) {
			if(pl == null)
				pl = new Playlist();

			pl.setPlaylistId(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID)));
			pl.setName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.NAME)));
		}
	}

	/**
	 * insert/edit external playlist data 
	 * @param mode 0: insert; 1: edit
	 * @param pl
	 * @return inserted/edited id of playlist
	 */
	public int writePlaylist(int mode, Playlist pl){
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Playlists._ID, pl.getPlaylistId());
		values.put(MediaStore.Audio.Playlists.NAME, pl.getName());
		AppLog.info("musicm", "writePlaylist values: " + values.toString());

		// Stays -1 for an unknown mode, an update that changes no row, or any exception caught
		// below.
		int result = -1;
		Uri uri =  MediaStore.Audio.Playlists.getContentUri(volumeName);
		Uri newUri = null;

		try {
			if(mode == 1){
				// edit existing playlist
				int id = pl.getPlaylistId();
				// Only the row whose _ID equals the playlist's id is updated, and its id is
				// returned only when at least one row changed.
				if (resolver.update(uri, values, MediaStore.Audio.Playlists._ID + "="+id, null) > 0)
					result = id;
			} else if (mode == 0){
				// insert new playlist
				values.remove( MediaStore.Audio.Playlists._ID);	
				// _ID was removed above so the provider assigns a new one.
				newUri = resolver.insert(uri, values);
				result = Integer.parseInt(newUri.getPathSegments().get(3));
				AppLog.info("musicm", "writePlaylist newUri: "+newUri.toString() +", id="+ result);
			} else {
				AppLog.error("musicm", "writePlaylist invalid mode: " +mode +"(0:insert, 1: edit)");		
				result = -1;
			}
		} catch (Exception e) {
			AppLog.error("musicm", e.toString());
		}


		return result;
	}

	public int deleteByIds(JSONArray pids) throws JSONException  {
        
        Uri uri = playlistsUri;
		StringBuilder sb = new StringBuilder();
		int result = 0;
        sb.append("(");
        // Appends every id but the last with a trailing comma, then the last alone, so [5, 9]
        // becomes "(5,9)" and the selection "_id in (5,9)"; an empty array makes getLong(-1) throw
        // JSONException.
        for (int i =0; i<pids.length()-1; i++) {
        	sb.append(pids.getLong(i)+",");
        }
        sb.append(pids.getLong(pids.length()-1));
        sb.append(")");
        AppLog.debug("tomas",  "PP deletePicture pid=" +sb.toString());
		try {
			result = resolver.delete(uri, MediaStore.Audio.Playlists._ID + " in " + sb.toString(), null);
		}
		catch (Exception e){
			  e.printStackTrace();  
		}
		
		// Number of rows deleted, or 0 if the delete threw.
		return result;
	}
	
	public Playlist[] getAllPlaylists() {
		String selections = null;
		String[] selectionArgs = null;
		String sortOrder = null;
		// Stays null, not an empty array, when the query returns no cursor or no rows.
		Playlist[] plaLists = null;

		Cursor cursor = resolver.query(playlistsUri, null, selections, selectionArgs, sortOrder);
		if (cursor != null) {
			int count = cursor.getCount();
			if (count > 0) {
				plaLists = new Playlist[count];
				cursor.moveToFirst();
				for(int i=0; i< count; i++) {
					if(plaLists[i] == null) {
						plaLists[i] = new Playlist();
					}

					fillPlaylist(cursor, plaLists[i]);
					cursor.moveToNext();
				}
			}

			cursor.close();
		}

		return plaLists;
	}
}
