/*
 * Holds one transfer entry: names, paths, size, device fields and a ProgressInfo, plus a thumbnail
 * decoded on demand. The constructor and reset() put it in a blank state, with state -1 and a
 * fresh ProgressInfo. setPath also derives fileName from the text after the last separator. The
 * manager's lookup matches items by device id and type, and it writes the item's list index into
 * state.
 */
package com.galrevan.common.transfer;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.galrevan.common.app.BitmapUtil;

import java.io.File;

public class FileItem {
	private String name;
	private long offset;
	private int type;
	private String path;
	private String extra;
	private int state = -1;
	private Drawable thumbnail = null;
	private String thumbnailPath = "";
	private long fileSize;
	private int deviceId;
	private String localPath;// 保存到本地的目录
	private String remotePath;
	private String fileName;
	/**
	 * reset() replaces this object, so a reference taken earlier from getProgress no longer tracks
	 * the item.
	 */
	public ProgressInfo progress;
	private int progressValue;
	private String deviceIp;
	private String deviceName;
	private Long notifyTime;
	

	public FileItem() {
		offset = 0;
		state = -1;
		thumbnail = null;
		thumbnailPath = "";
		reset();
	}

	/**
	 * Picks the largest unit the size reaches, in steps of 1024: 500 gives "500 B", 1536 gives
	 * "1.50 KB", and a negative size gives an empty string.
	 */
	public String formatSize(float size) {
		String ret = "";
		final long KB = 1024;
		final long MB = 1024 * 1024;
		final long GB = MB * 1024;

		if (size >= 0) {
			if (size < KB) {
				ret = String.format("%d B", (int) size);
			} else if (size < MB) {
				ret = String.format("%.2f KB", size / KB);
			} else if (size < GB) {
				ret = String.format("%.2f MB", size / MB);
			} else {
				ret = String.format("%.2f GB", size / GB);
			}
		}
		return ret;
	}

	/**
	 * Clears only name, offset, type, path, extra, state, progress and fileName; local and remote
	 * paths, size, device data and the thumbnail survive a reset.
	 */
	public void reset() {
		name = "";
		offset = 0;
		type = 65451;
		path = "";
		extra = "";
		state = -1;
		progress = new ProgressInfo();
		fileName = "";
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return this.type;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setPath(String path) {
		this.path = path;
		int index = -1;
		// path must not be null. A path with no separator leaves fileName unchanged; "/sd/a.jpg"
		// yields "a.jpg", and a path ending in the separator yields an empty name.
		if (-1 != path.lastIndexOf(String.valueOf(File.separatorChar))) {
			index = path.lastIndexOf(String.valueOf(File.separatorChar));
			int start;
			String filename;
			if (-1 != index) {
				start = index + 1;
				filename = path.substring(start);
				updateFileName(filename);
			}
		}
	}

	private void updateFileName(String fileNme) {
		this.fileName = fileNme;

	}

	public long getOffset() {
		return this.offset;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;

	}

	public String getPath() {
		return this.path;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setRemotePath(String remotePath) {
		this.remotePath = remotePath;

	}

	public void setThumbnailPath(String thumbailPath) {
		this.thumbnailPath = thumbailPath;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public String getLocalPath() {
		return this.localPath;
	}

	public String getRemotePath() {
		return this.remotePath;
	}

	public ProgressInfo getProgress() {
		return this.progress;
	}

	public int getState() {
		return this.state;
	}

	public Drawable getThumbnail() {
		// The drawable is built from thumbnailPath on the first call and cached. A null bitmap
		// caches nothing, so the next call decodes again.
		if (thumbnail == null) {
			Bitmap bitmap = BitmapUtil.decodeBase64(thumbnailPath);
			if (null == bitmap) {
				return null;
			}
			thumbnail = new BitmapDrawable(bitmap);
		}
		return thumbnail;
	}

	public String getFileName() {
		return this.fileName;
	}

	/**
	 * Stores only the plain int progressValue; the ProgressInfo returned by getProgress is
	 * separate and stays as it was.
	 */
	public void setProgress(int progressValue) {
		this.progressValue = progressValue;
	}

	public void setDeviceIp(String deviceIp) {
		this.deviceIp = deviceIp;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setNotifyTime(Long notifyTime) {
		this.notifyTime = notifyTime;
	}

	/** The sender's IP, the label progress reports carry. */
	public String getLabel() {
		return this.deviceIp;
	}

}
