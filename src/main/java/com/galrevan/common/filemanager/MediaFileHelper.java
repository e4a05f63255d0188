/*
 * Manages the app's media files: it lists and deletes files under the GalreVan directory, removes
 * deleted files from the MediaStore, and tracks which file extensions exist among the demo media.
 * saveMediaNames writes extensions from MediaStore rows into the "settings" preferences as
 * underscore-joined strings. getFileTypes reads them back and appends them to built-in default
 * lists. scanFiles asks the media scanner to index paths; each completion reaches this instance's
 * MediaScanListener, which calls saveMediaNames again. Static helpers handle recursive deletion
 * and map a path to the image, video or audio table by its directory prefix.
 */
package com.galrevan.common.filemanager;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.galrevan.common.calendar.TwoDigitFormatter;
import com.galrevan.common.log.AppLog;
import com.galrevan.common.utils.DirectoryManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaFileHelper {
	Context context;
	private ContentResolver resolver;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	/**
	 * There is one listener per helper, so its scan counter is shared by every scanFiles call on
	 * this instance.
	 */
	private MediaScannerConnection.OnScanCompletedListener scanListener = new MediaScanListener(this);

	public MediaFileHelper(Context ctx) {
		context = ctx;
		resolver = context.getContentResolver();
		prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
	}

	/**
	 * mediaType follows mediaTypeOf: 0 for images, 1 for video, 2 for audio. Rows are matched on
	 * the DATA column equal to the full path, and any exception from the delete is printed and
	 * swallowed.
	 */
	public static void deleteMediaEntry(int mediaType, Context context, String filePath) {
		Uri tableUri = null;

		switch (mediaType) {

		case 0:
			tableUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			break;
		case 1:
			tableUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			break;
		case 2:
			tableUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			break;
		default:
			break;
		}
		try {
			context.getContentResolver().delete(tableUri, MediaStore.MediaColumns.DATA + " =? ",
					new String[] { filePath });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes a file or directory tree and removes deleted files from the media store.
	 */
	public static void deleteRecursive(File file, Context context) {
		if (file == null) {
			return;
		}
		// Children are removed first because File.delete fails on a non-empty directory; a null
		// listFiles result goes straight to the delete attempt. Only files get their MediaStore
		// entry removed, never directories.
		if (file.isDirectory()) {
			File[] ff = file.listFiles();
			if (ff != null && ff.length > 0) {
				for (File f : ff) {
					deleteRecursive(f, context);
				}
			}
			boolean delete = file.delete();
			if (!delete) {
				AppLog.debug("FP", " could not delete " + file.getPath());
			}
		}

		else if (file.exists() && file.isFile()) {
			String path = file.getPath();
			// The media entry is removed whether or not the file delete succeeded.
			file.delete();
			deleteMediaEntry(mediaTypeOf(context, path), context, path);
		}
	}

	// 0 = image, 1 = video, 2 = music, -1 = other
	private static int mediaTypeOf(Context context, String path) {
		// The prefixes are checked in this order, so a path under more than one of them takes the
		// first match.
		if (path.startsWith(DirectoryManager.getTestPicturePath(context))) {
			return 0;
		}
		if (path.startsWith(DirectoryManager.getTestVideoPath(context))) {
			return 1;
		}
		if (path.startsWith(DirectoryManager.getTestMusicPath(context))) {
			return 2;
		}
		return -1;
	}

	// Stores the extensions of the demo media files in the preferences
	final void saveMediaNames(Context context) {
		ArrayList<String> imageName = new ArrayList<String>();
		ArrayList<String> videoName = new ArrayList<String>();
		ArrayList<String> musicName = new ArrayList<String>();

		String str = "";
		Cursor imageCursor = null;
		try {

			// The LIKE pattern matches any stored path containing picture/JMdemo, wherever it
			// sits. An empty or null cursor stores "", which clears extensions saved by an earlier
			// run.
			imageCursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media.DATA }, "_data like ?",
					new String[] { "%picture/JMdemo%" }, null);
			String firstTypeName = "";
			if (imageCursor == null || imageCursor.getCount() == 0) {
				prefsEditor.putString("Picture", "");
				prefsEditor.commit();
			} else {
				while (imageCursor.moveToNext()) {
					int columnIndex = imageCursor.getColumnIndex(MediaStore.Images.Media.DATA);
					String fileName = imageCursor.getString(columnIndex);
					if ("".equals(firstTypeName)) {
						firstTypeName = fileName;
					}
					// Everything after the first dot in the file name:
					// "/sdcard/picture/JMdemo/a.jpg" gives "jpg", while a path with no dot in the
					// file name is kept whole.
					String type = fileName.substring(fileName.indexOf(".", fileName.lastIndexOf("/")) + 1);
					imageName.add(type);

					// Each extension is prefixed with "_", so files a.jpg and b.png give
					// "_jpg_png". getFileTypes splits on "_" and skips the empty leading item.
					str = str + "_" + type;
				}
				prefsEditor.putString("Picture", str);
				prefsEditor.commit();
			}
		} finally {
			if (imageCursor != null) {
				imageCursor.close();
			}
		}

		str = "";
		Cursor videoCursor = null;

		try {

			videoCursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Video.Media.DATA }, "_data like ?",
					new String[] { "%video/JMdemo%" }, null);
			if (videoCursor == null || videoCursor.getCount() == 0) {
				prefsEditor.putString("Video", "");
				prefsEditor.commit();
			} else {
				while (videoCursor.moveToNext()) {
					int columnIndex = videoCursor.getColumnIndex(MediaStore.Video.Media.DATA);
					String fileName = videoCursor.getString(columnIndex);
					// This uses the same extension rule as for pictures: the text after the first
					// dot of the last path segment.
					String type = fileName.substring(fileName.indexOf(".", fileName.lastIndexOf("/")) + 1);
					videoName.add(type);

					str = str + "_" + type;
			
				}
				prefsEditor.putString("Video", str);
				prefsEditor.commit();
			}
		} finally {
			if (videoCursor != null) {
				videoCursor.close();
			}
		}

		str = "";
		Cursor musicCursor = null;
		try {

			musicCursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Audio.Media.DATA }, "_data like ?",
					new String[] { "%music/JMdemo%" }, null);
			if (musicCursor == null || musicCursor.getCount() == 0) {
				prefsEditor.putString("Music", "");
				prefsEditor.commit();
			} else {
				while (musicCursor.moveToNext()) {
					int columnIndex = musicCursor.getColumnIndex(MediaStore.Audio.Media.DATA);
					String fileName = musicCursor.getString(columnIndex);
					String type = fileName.substring(fileName.indexOf(".", fileName.lastIndexOf("/")) + 1);
					musicName.add(type);

					str = str + "_" + type;
				}
				prefsEditor.putString("Music", str);
				prefsEditor.commit();
			}
		} finally {
			if (musicCursor != null) {
				musicCursor.close();
			}
		}

	}

	public int countOthers(Context context) {
		// files in the Others directory
		File dir = DirectoryManager.getOrCreateDir(DirectoryManager.getGalreVanDir(context), "Others");
		// Counts every entry listFiles returns, subdirectories included; a path that is not a
		// directory gives 0.
		int count = 0;
		if (dir.isDirectory()) {
			File[] tfile = dir.listFiles();
			count = tfile.length;
		}
		return count;
	}

	/**
	 * Formats as year-month-day hours:minutes:seconds in the device's default time zone. Month,
	 * day and time fields are zero-padded to two digits by TwoDigitFormatter.
	 */
	public String formatTime(long Time) {
		Calendar _calendar = Calendar.getInstance();
		_calendar.setTime(new Date(Time));
		int _dateYear = _calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence the +1.
		int _dateMonth = _calendar.get(Calendar.MONTH) + 1;
		int _dateDay = _calendar.get(Calendar.DAY_OF_MONTH);
		int _dateHours = _calendar.get(Calendar.HOUR_OF_DAY);
		int _dateMinutes = _calendar.get(Calendar.MINUTE);
		int _dateSeconds = _calendar.get(Calendar.SECOND);
		String dateYear = String.valueOf(_dateYear);
		String dateMonth = TwoDigitFormatter.formatTwoDigits(_dateMonth);
		String dateDay = TwoDigitFormatter.formatTwoDigits(_dateDay);
		String dateHours = TwoDigitFormatter.formatTwoDigits(_dateHours);
		String dateMinutes = TwoDigitFormatter.formatTwoDigits(_dateMinutes);
		String dateSeconds = TwoDigitFormatter.formatTwoDigits(_dateSeconds);
		return dateYear + "-" + dateMonth + "-" + dateDay + " " + dateHours + ":" + dateMinutes + ":" + dateSeconds;
	}

	/**
	 * Returns null for a non-directory; getFileInfo then puts null, which org.json treats as
	 * removing the "Result" key. Each entry gets Name, absolute Path, byte Size and formatted
	 * Date. Subdirectories are listed as entries, without descending into them.
	 */
	public JSONArray listFilesInfo(File tfile) throws JSONException {
		JSONArray files = new JSONArray();
		if (tfile.isDirectory()) {
			File[] fList = tfile.listFiles();
			for (int i = 0; i < fList.length; i++) {
				JSONObject record = new JSONObject();

				record.put("Name", fList[i].getName());
				record.put("Path", fList[i].getAbsolutePath());
				record.put("Size", fList[i].length());
				record.put("Date", formatTime(fList[i].lastModified()));
				files.put(record);
			}
		} else {
			return null;
		}

		return files;
	}

	public JSONObject getFileInfo(Context context, String Type) throws JSONException {

		AppLog.debug("FP", " getAllInfo ");
		JSONObject record = new JSONObject();
		// All five subdirectories are resolved through getOrCreateDir on every call, whatever Type
		// is requested.
		File joinmdir = DirectoryManager.getGalreVanDir(context);
		File Picturedir = DirectoryManager.getOrCreateDir(joinmdir, "Picture");
		File Musicdir = DirectoryManager.getOrCreateDir(joinmdir, "Music");
		File Videodir = DirectoryManager.getOrCreateDir(joinmdir, "Video");
		File Appdir = DirectoryManager.getOrCreateDir(joinmdir, "App");
		File Filedir = DirectoryManager.getOrCreateDir(joinmdir, "Others");
		if (Type.equals("Video")) {
			record.put("Result", listFilesInfo(Videodir));
		} else if (Type.equals("Music")) {
			record.put("Result", listFilesInfo(Musicdir));
		} else if (Type.equals("Picture")) {
			record.put("Result", listFilesInfo(Picturedir));
		} else if (Type.equals("App")) {
			record.put("Result", listFilesInfo(Appdir));
		} else if (Type.equals("File")) {
			record.put("Result", listFilesInfo(Filedir));
		}
		return record;
	}

	public void scanFiles(String[] paths) {
	
		// Scanning is asynchronous: the media scanner later calls scanListener's onScanCompleted
		// once per path.
		MediaScannerConnection.scanFile(context, paths, null, scanListener);
	}

	/**
	 * Each array starts with fixed defaults, then adds the stored extensions in stored order.
	 * Duplicates are not removed, so a stored "_jpg" yields jpg twice in the picture list.
	 */
	public JSONObject getFileTypes(Context context) throws JSONException {
		JSONObject record = new JSONObject();
		String music = prefs.getString("Music", "");
		String picture = prefs.getString("Picture", "");
		String video = prefs.getString("Video", "");
		JSONArray musicArr = new JSONArray();
		musicArr.put("mp3");
		musicArr.put("amr");
		musicArr.put("wav");
		musicArr.put("ogg");
		
		for (String item : music.split("_")) {
			if (!item.equals("")){
				musicArr.put(item);
			}
		}
		JSONArray pictureArr = new JSONArray();
		pictureArr.put("jpg");
		pictureArr.put("png");
		pictureArr.put("jpeg");
		pictureArr.put("gif");
		pictureArr.put("bmp");
		
		for (String item : picture.split("_")) {
			if (!item.equals("")){
				pictureArr.put(item);
			}
		}
		JSONArray videoArr = new JSONArray();
		videoArr.put("mp4");
		videoArr.put("3gp");
		for (String item : video.split("_")) {
			if (!item.equals("")){
				videoArr.put(item);
			}
		}
		record.put("Music", musicArr);
		record.put("Picture", pictureArr);
		record.put("Video", videoArr);
		return record;
	}

	/**
	 * Path is relative to the GalreVan directory and is refused when null or when it resolves
	 * outside it.
	 */
	public JSONObject deleteFile(Context context, String Path) throws JSONException {

		AppLog.debug("FP", " deleteFile ");
		JSONObject record = new JSONObject();
		File baseDir = DirectoryManager.getGalreVanDir(context);
		// The containment check runs before any File is built for deletion, so a path such as
		// "../x" never reaches delete.
		if (Path == null || !isInsideDir(baseDir, Path)) {
			record.put("Result", "false");
			return record;
		}
		File file = new File(baseDir, Path);
		if (file.exists()) {
			if (file.delete()) {
				record.put("Result", "true");
			}
		} else {
			record.put("Result", "false");
		}

		return record;
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before comparing. With base /data/GalreVan,
	 * "Music/a.mp3" resolves to /data/GalreVan/Music/a.mp3 and passes. The separator suffix stops
	 * /data/GalreVanX from passing as a plain prefix match. Any IOException counts as outside.
	 */
	private static boolean isInsideDir(File base, String name) {
		try {
			String basePath = base.getCanonicalPath();
			String target = new File(base, name).getCanonicalPath();
			return target.equals(basePath) || target.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

}
