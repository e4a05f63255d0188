/*
 * Reads and writes MediaStore playlist members on the "external" volume through a ContentResolver,
 * mapping each row to a PlaylistMember with dbRow2PlaylistMember. Besides plain reads, inserts,
 * updates, deletes and moves, it keeps a playlist named "Favorite List", creating it on first use,
 * and appends tracks after its highest play order. The context and resolver are static, so a
 * constructor must run before any method, and each new instance replaces them for all instances.
 */
package com.galrevan.common.musicm;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Audio.Playlists;

import com.galrevan.common.log.Log;

import java.util.List;

public class PlaylistMemberAdapter {

	static final String TAG = "musicm";

	/**
	 * Static and shared: set by every constructor call, read by every method.
	 */
	static Context m_context = null;
	static ContentResolver m_contentResolver = null;
	/**
	 * Volume name passed to every getContentUri call, so all reads and writes target external
	 * storage.
	 */
	static String exVolumeName = "external";

	public PlaylistMemberAdapter(Context context) {
		Log.i(TAG, "MusicAdapter is Create");

		m_context = context;
		m_contentResolver = context.getContentResolver();
	}

	
	/**
	 * Returns null, not an empty array, when the query gives no cursor or no rows; otherwise
	 * returns one member per row in cursor order.
	 */
	public PlaylistMember[] getMembersByPlaylistId(int playlist_id) {
		PlaylistMember[] pl_mbr_array = null;
		Uri uri = Playlists.Members.getContentUri(exVolumeName, playlist_id);
		Log.i("Kestrel", "Playlists.Members.getContentUri[" + playlist_id + "]:" + uri.toString());

		Cursor cur = m_contentResolver.query(uri, null, null, null, null);
		if(cur != null) {
			int count = cur.getCount();
			if(count > 0){
				pl_mbr_array = new PlaylistMember[count];
				// A new cursor sits before the first row, so it must be moved before any column is
				// read.
				cur.moveToFirst();
				for (int i = 0; i < count; i++) {
					if (pl_mbr_array[i] == null) {
						pl_mbr_array[i] = new PlaylistMember();
					}
					dbRow2PlaylistMember(cur, pl_mbr_array[i]);
					cur.moveToNext();
				}
			}
			cur.close();
		}

		return pl_mbr_array;
	}

	/**
	 * With operate 1, updates the row whose _ID is the member's id and returns that id, or -1 if
	 * no row was updated. With 0,
	 * inserts and returns the new member id, or -1 if the insert throws. Any other value writes
	 * nothing and returns -1.
	 */
	public int writePlaylistMember(int operate, PlaylistMember pl_mbr) {
		int id = -1;

		// create values
		ContentValues values = new ContentValues();

		// _ID is also put on insert but removed there, so the provider assigns the new row's id.
		values.put(Playlists.Members._ID, pl_mbr.getM_nId());
		int playlist_id = pl_mbr.getM_nPlaylistId();
		values.put(Playlists.Members.PLAYLIST_ID, playlist_id);
		values.put(Playlists.Members.AUDIO_ID, pl_mbr.getM_nMusicId());
		values.put(Playlists.Members.PLAY_ORDER, pl_mbr.getM_nPlayOrder());
		Log.i(TAG, "writePlaylistMember values: " + values.toString());

		Uri uri = Playlists.Members.getContentUri(exVolumeName, playlist_id);

		// write
		try {
			if (operate == 1) { // update
				if (m_contentResolver.update(uri, values, Playlists.Members._ID + "=" + pl_mbr.getM_nId(), null) > 0)
					id = pl_mbr.getM_nId();
			} else if (operate == 0) { // insert
				values.remove(Playlists.Members._ID);
				Uri newUri = m_contentResolver.insert(uri, values);
				// The returned URI ends in .../playlists/<playlistId>/members/<newId>, so segment
				// 5 is the new id; for example, playlist 7 and new row 42 give segments [external,
				// audio, playlists, 7, members, 42]. A null URI raises a NullPointerException that
				// the catch turns into -1.
				List<String> list = newUri.getPathSegments();
				id = Integer.parseInt(list.get(5));
				Log.i(TAG, "writePlaylistMember newUri: " + newUri.toString()
						+ ", id=" + id);
			} else {
				Log.e(TAG, "writePlaylistMember invalid mode: " + operate + "(0:insert, 1: edit)");
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

		return id;
	}

	/**
	 * Deletes through the member's own URI (the playlist URI with the id appended) and returns the
	 * row count from delete, 0 when nothing matched; exceptions from delete are not caught here.
	 */
	public int deletePlaylistMemberById(int playlist_id, int id) {
		int iResult = -1;

		Uri uri = Playlists.Members.getContentUri(exVolumeName,playlist_id);
		Log.i(TAG, "deletePlaylistMember uri:" + uri.toString() + ", index="
				+ playlist_id);

		Uri tempUri = Uri.withAppendedPath(uri, "" + id);
		Log.i(TAG, "deletePlaylistMember uri:" + tempUri.toString() + ", id="
				+ id);

		iResult = m_contentResolver.delete(tempUri, null, null);
		if(iResult > 0) {
			Log.i(TAG, "deletePlaylistMember:[" + id + "] success");
		} else {
			Log.i(TAG, "deletePlaylistMember:[" + id + "] failed");
		}

		return iResult;
	}
	
	/**
	 * Removes every row of that track in the playlist, so a track added twice loses both entries;
	 * the count of deleted rows is returned.
	 */
	public int deletePlaylistMemberByMusicId(int playlist_id, int music_id) {
		int iResult = -1;

		Uri uri = Playlists.Members.getContentUri(exVolumeName, playlist_id);
		Log.i(TAG, "deletePlaylistMember uri:" + uri.toString());

		String where = Playlists.Members.PLAYLIST_ID + "=" + playlist_id + " and "
					 + Playlists.Members.AUDIO_ID + "=" + music_id;
		Log.i(TAG, "deletePlaylistMember where:" + where);

		iResult = m_contentResolver.delete(uri, where, null);
		if (iResult > 0) {
			Log.i(TAG, "deletePlaylistMember:[playlistId="
					+ playlist_id + ",musicId=" + music_id + "] success");
		} else {
			Log.i(TAG, "deletePlaylistMember:[playlistId="
					+ playlist_id + ",musicId=" + music_id + "] failed");
		}

		return iResult;
	}

	public boolean movePlaylistMember(int playlist_id, int from, int to) {
		boolean bResult = false;
		Log.i(TAG, "movePlaylistMember:playlistId=" + playlist_id
				+ ",from=" + from + ",to=" + to);
		// MediaStore's moveItem takes the item's current and target positions within the playlist
		// and returns whether the move succeeded.
		bResult = Playlists.Members.moveItem(m_contentResolver, playlist_id, from, to);
		return bResult;
	}

	/**
	 * Looks the playlist up by exact name and returns the first match's _ID. If there is no match,
	 * it inserts a playlist with that name and parses the id from the returned URI. It returns -1
	 * when the query gives no cursor or the insert fails.
	 */
	private int getFavoritePlaylistId() {
		int iResult = -1;
		String path = "Favorite List";

		String where = Playlists.NAME + "='" + path
				+ "'";
		Uri uri = Playlists.EXTERNAL_CONTENT_URI;
		Cursor cur = m_contentResolver.query(uri, null, where, null, null);
		if (cur != null) {
			if (cur.getCount() > 0) {
				cur.moveToFirst();
				iResult = cur
						.getInt(cur.getColumnIndexOrThrow(Playlists._ID));
			} else { // playlist doesn't exist, create a new one
				try
				{
					ContentValues values = new ContentValues();
					values.put(Playlists.NAME, path);
					// insert playlist :
					Uri t_uri = Playlists
							.getContentUri(exVolumeName);
					Uri newuri = m_contentResolver.insert(t_uri, values);
					// get the auto list id
					List<String> list = newuri.getPathSegments();
					// The new playlist URI ends in .../audio/playlists/<id>, so segment 3 is the
					// id.
					iResult = Integer.parseInt(list.get(3));

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			cur.close();
		}
		return iResult;
	}

	/**
	 * Returns the highest PLAY_ORDER in the playlist. It returns -1 when the query gives no
	 * cursor or no row, or the playlist has no members.
	 */
	private int getLastPlaylistOrder(int playlist_id) {
		int iResult = -1;

		Uri uri = Playlists.Members.getContentUri(exVolumeName, playlist_id);

		// The SQL aggregate yields a single row even for an empty playlist, with a NULL value,
		// which is why the isNull check keeps -1.
		String[] projection = { "max("
				+ Playlists.Members.PLAY_ORDER + ")as max_order" };
		String selection = Playlists.Members.PLAYLIST_ID
				+ "=" + playlist_id;

		Cursor cur = m_contentResolver.query(uri, projection, selection,
				null, null);
		if (cur != null) {
			if (cur.getCount() > 0) {
				cur.moveToFirst();
				int column = cur.getColumnIndexOrThrow("max_order");
				if (!cur.isNull(column))
					iResult = cur.getInt(column);
			}
			cur.close();
		}

		return iResult;
	}

	/**
	 * Appends the track to the favorite playlist, creating the playlist if needed, with play order
	 * one past the current maximum: an empty playlist gives -1 + 1 = 0, and a maximum of 4 gives
	 * 5. Returns the new member id, parsed as in writePlaylistMember, or -1 if the insert fails.
	 */
	public int addToFavoritePlaylist(int music_id) {
		int id = -1;

		int playlist_id = getFavoritePlaylistId();
		int max_order = getLastPlaylistOrder(playlist_id);

		// create values
		ContentValues values = new ContentValues();

		values.put(Playlists.Members.PLAYLIST_ID, playlist_id);
		values.put(Playlists.Members.AUDIO_ID, music_id);
		values.put(Playlists.Members.PLAY_ORDER, max_order + 1);
		Log.i(TAG, "addToFavoritePlaylist values: " + values.toString());

		Uri uri = Playlists.Members.getContentUri(exVolumeName, playlist_id);

		// insert
		try {
			Uri newUri = m_contentResolver.insert(uri, values);
			List<String> list = newUri.getPathSegments();
			id = Integer.parseInt(list.get(5));
			Log.i(TAG, "addToFavoritePlaylist newUri: " + newUri.toString()
					+ ", id=" + id);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

		return id;
	}

	/**
	 * Copies the cursor's current row into the given member in place, so the caller must position
	 * the cursor first; getColumnIndexOrThrow throws if any of the four columns is missing.
	 */
	private void dbRow2PlaylistMember(Cursor cur, PlaylistMember pl_mbr) {
		if (cur != null) {

			if (pl_mbr == null) {
				pl_mbr = new PlaylistMember();
			}

			int id = cur.getInt(cur.getColumnIndexOrThrow(Playlists.Members._ID));
			pl_mbr.setM_nId(id);

			int playlist_id = cur.getInt(cur.getColumnIndexOrThrow(Playlists.Members.PLAYLIST_ID));
			pl_mbr.setM_nPlaylistId(playlist_id);

			int music_id = cur.getInt(cur.getColumnIndexOrThrow(Playlists.Members.AUDIO_ID));
			pl_mbr.setM_nMusicId(music_id);

			int order = cur.getInt(cur.getColumnIndexOrThrow(Playlists.Members.PLAY_ORDER));
			pl_mbr.setM_nPlayOrder(order);
		}
	}

}
