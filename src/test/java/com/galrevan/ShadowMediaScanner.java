package com.galrevan;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the system's media scanner, which Robolectric lacks (its own shadow only records
 * the paths): a scanned file gets its row in the media store (the stand-in provider) unless it has
 * one, and the caller's listener hears of it, on a thread of its own as with the real scanner; a
 * missing file is reported with no URI. Used with @Config(shadows = ShadowMediaScanner.class).
 */
@Implements(MediaScannerConnection.class)
public class ShadowMediaScanner {

	@Implementation
	protected static void scanFile(final Context context, final String[] paths, String[] mimeTypes,
			final MediaScannerConnection.OnScanCompletedListener callback) {
		new Thread() {
			public void run() {
				for (String path : paths) {
					Uri uri = scan(context.getContentResolver(), path);
					if (callback != null) callback.onScanCompleted(path, uri);
				}
			}
		}.start();
	}

	static Uri scan(ContentResolver resolver, String path) {
		File file = new File(path);
		if (!file.isFile()) return null;
		String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
		String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext == null ? "" : ext.toLowerCase());
		if (mime == null) mime = "application/octet-stream";
		Uri table = mime.startsWith("image/") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
				: mime.startsWith("video/") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
				: mime.startsWith("audio/") ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
				: MediaStore.Files.getContentUri("external");
		Cursor c = resolver.query(table, new String[] { "_id" }, "_data=?", new String[] { path }, null);
		try {
			if (c != null && c.moveToFirst()) return ContentUris.withAppendedId(table, c.getLong(0));
		} finally {
			if (c != null) c.close();
		}
		String name = file.getName();
		ContentValues v = new ContentValues();
		v.put("_data", path);
		v.put("_display_name", name);
		v.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
		v.put("_size", file.length());
		v.put("mime_type", mime);
		v.put("date_added", file.lastModified() / 1000);
		v.put("date_modified", file.lastModified() / 1000);
		v.put("datetaken", file.lastModified());
		v.put("bucket_display_name", file.getParentFile().getName());
		if (mime.startsWith("audio/") || mime.startsWith("video/")) {
			// no tags to read: the scanner's defaults
			v.put("duration", 0);
			v.put("artist", "<unknown>");
			v.put("album", "<unknown>");
		}
		if (mime.startsWith("audio/")) {
			v.put("is_music", 1);
			v.put("is_ringtone", 0);
			v.put("is_notification", 0);
			v.put("is_alarm", 0);
		}
		return resolver.insert(table, v);
	}
}
