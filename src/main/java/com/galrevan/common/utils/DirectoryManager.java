package com.galrevan.common.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Where the app keeps its files. The app root is GalreVanAssistant on external storage, with the
 * media folders App, Picture, Music, Video, Document and Others (received files, FTP root),
 * download (APK downloads, emptied by "clear cache"), icons (market icons) and test (demo media
 * that is scanned once and then deleted).
 */
public class DirectoryManager {

	private static final String APP_DIR = "GalreVanAssistant";
	private static final String DOWNLOAD_DIR = "download";
	private static final String ICON_DIR = "icons";
	private static final String TEST_DIR = "test";
	private static final String[] TEST_SUB_DIRS = { "picture", "music", "video" };
	private static final String[] MEDIA_DIRS = { "App", "Picture", "Music", "Video", "Document",
			"Others" };

	/** The app root: on external storage when mounted, else in the app's private files. */
	public static File getGalreVanDir(Context context) {
		if (isExternalMounted()) {
			File dir = getOrCreateDir(getExternalAppDir(), null);
			if (dir.isDirectory()) {
				return dir;
			}
		}
		return getOrCreateDir(context.getFilesDir(), APP_DIR);
	}

	/** parent/name (or parent itself when name is null), created when missing. */
	public static File getOrCreateDir(File parent, String name) {
		File dir = (name == null) ? parent : new File(parent, name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * Creates the media folders and returns the external app root that holds them, or null when
	 * external storage is not usable.
	 */
	public static File createMediaDirs(Context context) {
		if (!isExternalMounted()) {
			return null;
		}
		File root = getOrCreateDir(getExternalAppDir(), null);
		if (!root.isDirectory()) {
			return null;
		}
		for (String name : MEDIA_DIRS) {
			getOrCreateDir(root, name);
		}
		return root;
	}

	// ---- demo media ----

	/** Root of the demo media; MediaScanListener deletes it after scanning. Never null. */
	public static String getRootPath(Context context) {
		return getTestDir().getPath();
	}

	/**
	 * The demo media folder, created with its picture, music and video folders; null when
	 * external storage is not usable.
	 */
	public static String getTestDirPath(Context context) {
		if (!isExternalMounted()) {
			return null;
		}
		File dir = getOrCreateDir(getTestDir(), null);
		if (!dir.isDirectory()) {
			return null;
		}
		for (String name : TEST_SUB_DIRS) {
			getOrCreateDir(dir, name);
		}
		return dir.getPath();
	}

	public static String getTestPicturePath(Context context) {
		return getTestSubDir("picture");
	}

	public static String getTestMusicPath(Context context) {
		return getTestSubDir("music");
	}

	public static String getTestVideoPath(Context context) {
		return getTestSubDir("video");
	}

	// ---- APK downloads ----

	/**
	 * The two download folders, external first and internal second. An entry is "" when its
	 * storage is not usable.
	 */
	public static ArrayList<String> getAppDownloadDirs(Context context) {
		ArrayList<String> dirs = new ArrayList<String>();
		dirs.add(isExternalMounted() ? getExternalDownloadDir().getPath() : "");
		dirs.add(getInternalDownloadDir(context).getPath());
		return dirs;
	}

	/**
	 * A download folder with at least bytesNeeded bytes free, created: external storage first,
	 * then internal. Null when neither has room.
	 */
	public static String getAppDownloadPath(Context context, long bytesNeeded) {
		if (isExternalMounted()) {
			File dir = getOrCreateDir(getExternalDownloadDir(), null);
			if (dir.isDirectory() && hasSpace(dir, bytesNeeded)) {
				return dir.getPath();
			}
		}
		File dir = getOrCreateDir(getInternalDownloadDir(context), null);
		if (dir.isDirectory() && hasSpace(dir, bytesNeeded)) {
			return dir.getPath();
		}
		return null;
	}

	/**
	 * Path of the downloaded "title.apk": the existing file in either download folder, else where
	 * a new download would go. Never null; the file may not exist.
	 */
	public static String findApkPath(Context context, String title) {
		String fileName = title + ".apk";
		ArrayList<String> dirs = getAppDownloadDirs(context);
		for (String dir : dirs) {
			if (dir.length() > 0) {
				File file = new File(dir, fileName);
				if (file.isFile()) {
					return file.getPath();
				}
			}
		}
		String dir = getAppDownloadPath(context, 0L);
		if (dir == null) {
			dir = dirs.get(0).length() > 0 ? dirs.get(0) : dirs.get(1);
		}
		return new File(dir, fileName).getPath();
	}

	// ---- market icons ----

	/**
	 * The icon folder (same as getDefaultImagePath), created, when external storage has
	 * bytesNeeded bytes free; else null.
	 */
	public static String getDownloadImagePath(Context context, long bytesNeeded) {
		if (!isExternalMounted()) {
			return null;
		}
		File dir = getOrCreateDir(getIconDir(), null);
		if (!dir.isDirectory() || !hasSpace(dir, bytesNeeded)) {
			return null;
		}
		File noMedia = new File(dir, ".nomedia");
		if (!noMedia.exists()) {
			try {
				noMedia.createNewFile();
			} catch (IOException e) {
				// only keeps the icons out of the gallery
			}
		}
		return dir.getPath();
	}

	/** The icon folder; the file names in it are image_name + ".png". */
	public static String getDefaultImagePath() {
		return getIconDir().getPath();
	}

	// ---- helpers ----

	private static boolean isExternalMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	private static File getExternalAppDir() {
		return new File(Environment.getExternalStorageDirectory(), APP_DIR);
	}

	private static File getExternalDownloadDir() {
		return new File(getExternalAppDir(), DOWNLOAD_DIR);
	}

	private static File getInternalDownloadDir(Context context) {
		return new File(context.getFilesDir(), DOWNLOAD_DIR);
	}

	private static File getIconDir() {
		return new File(getExternalAppDir(), ICON_DIR);
	}

	private static File getTestDir() {
		return new File(getExternalAppDir(), TEST_DIR);
	}

	/**
	 * Never null, so callers can use it as a path prefix. Not created here: MediaFileHelper asks
	 * for it while deleting the demo folder; getTestDirPath creates it.
	 */
	private static String getTestSubDir(String name) {
		return new File(getTestDir(), name).getPath();
	}

	@SuppressWarnings("deprecation")
	private static boolean hasSpace(File dir, long bytesNeeded) {
		if (bytesNeeded <= 0) {
			return true;
		}
		try {
			StatFs stat = new StatFs(dir.getPath());
			long available;
			if (Build.VERSION.SDK_INT >= 18) {
				available = stat.getAvailableBytes();
			} else {
				available = (long) stat.getAvailableBlocks() * stat.getBlockSize();
			}
			return available >= bytesNeeded;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
