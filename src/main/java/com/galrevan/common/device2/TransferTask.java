package com.galrevan.common.device2;

import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds the state of one transfer: file lists and the current index per type, the enabled flags,
 * and the byte counters used for progress.
 */
public class TransferTask {
	private String path;
	private Object payload = null;
	private HashMap<Integer, Integer> indexByType;// key: Field_Name, value: index
	/**
	 * Default chunk size in bytes.
	 */
	private int chunkSize = 65500;
	private int total;
	private boolean active = true;
	private boolean retryable = false;
	private boolean resumable = true;
	private boolean finished = false;
	private int priority = 1;
	private int mode = 0;
	private int threadCount = 1;
	private String timestamp = "";
	private int index = -1;
	private CharSequence title, content;
	String label = "", tag = "";
	long bytesDone = 0, offset = 0;
	long totalSize = -1;
	String directory = "";
	HashMap<Integer, ArrayList<String>> filesByType = new HashMap<Integer, ArrayList<String>>();

	private HashMap<Integer, Boolean> enabledTypes = new HashMap<Integer, Boolean>();

	public int getThreadCount() {
		return threadCount;
	}

	public void setThreadCount(int threadCount) {
		this.threadCount = threadCount;
	}

	public TransferTask() {
		enabledTypes.put(4, false);
		enabledTypes.put(3, false);
		enabledTypes.put(10, false);
		enabledTypes.put(5, false);
		enabledTypes.put(2, false);
		enabledTypes.put(7, false);
		enabledTypes.put(6, false);
		enabledTypes.put(8, false);
		enabledTypes.put(9, false);

		indexByType = new HashMap<Integer, Integer>();
		// Types 4, 3, 10 and 5 start at -4095, and types 2, 7, 6, 8 and 9 start at 0.
		// getCurrentFile reads only the latter group.
		indexByType.put(4, -4095);
		indexByType.put(3, -4095);
		indexByType.put(10, -4095);
		indexByType.put(5, -4095);
		indexByType.put(2, 0);
		indexByType.put(7, 0);
		indexByType.put(6, 0);
		indexByType.put(8, 0);
		indexByType.put(9, 0);

	}

	public void setTitle(CharSequence title) {
		this.title = title;
	}

	public void setPayload(Object payload) {
		this.payload = payload;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Stores the caller's map itself; later changes by the caller show here.
	 */
	public void setEnabledTypes(HashMap<Integer, Boolean> enabledTypes) {
		this.enabledTypes = enabledTypes;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setContent(CharSequence content) {
		this.content = content;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	public void setIndexByType(HashMap<Integer, Integer> indexByType) {
		this.indexByType = indexByType;
	}

	public void setRetryable(boolean retryable) {
		this.retryable = retryable;
	}

	/**
	 * Returns the first type whose list contains path, or -1. The order of a HashMap is
	 * unspecified, so if a path sits in several lists the result may be any of them. A null list
	 * throws NullPointerException.
	 */
	public int findTypeOf(String path) {
		if (filesByType.size() != 0) {
			Iterator it = filesByType.entrySet().iterator();
			while (it.hasNext()) {
				@SuppressWarnings("unchecked")
				Map.Entry<Integer, ArrayList<String>> entry = (Map.Entry<Integer, ArrayList<String>>) it
						.next();
				int fieldName = (Integer) entry.getKey();
				ArrayList<String> fileList = (ArrayList<String>) entry
						.getValue();
				if (fileList.contains(path)) {
					return fieldName;
				}
			}
		}
		return -1;
	}

	public Integer getPriority() {
		return this.priority;
	}

	public void setChunkSize(int chunkSize) {
		this.chunkSize = chunkSize;
	}

	/**
	 * Resets the counters, so getBytesTransferred restarts at 0 and totalSize reads -1 until
	 * calculateTotalSize runs. The map is stored as given, not copied.
	 */
	public void setFilesByType(HashMap<Integer, ArrayList<String>> filesByType) {
		this.bytesDone = 0;
		this.offset = 0;
		this.totalSize = -1;
		this.filesByType = filesByType;
	}

	public void setResumable(boolean resumable) {
		this.resumable = resumable;
	}

	public CharSequence getTitle() {
		return this.title;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void updateTimestamp() {
		// "kk" is hour 1-24, so midnight formats as 24 rather than 00.
		this.timestamp = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss")
				.format(new Date());
	}

	public void addBytesDone(long size) {
		this.bytesDone += size;
	}

	public CharSequence getContent() {
		return this.content;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getChunkSize() {
		return this.chunkSize;
	}

	public boolean isRetryable() {
		return this.retryable;
	}

	public boolean isResumable() {
		return this.resumable;
	}

	public HashMap<Integer, Boolean> getEnabledTypes() {
		return enabledTypes;
	}

	public HashMap<Integer, Integer> getIndexByType() {
		return indexByType;
	}

	public Object getPayload() {
		return this.payload;
	}

	public int getTotal() {
		return total;
	}

	public String getLabel() {
		return label;
	}

	public String getTag() {
		return tag;
	}

	/**
	 * Sums File.length() over every listed file. Missing files count as 0, and null or empty lists
	 * are skipped.
	 */
	public void calculateTotalSize() {
		ArrayList<Long> photoLengthList = new ArrayList<Long>();
		long len = 0;
		Log.i("fileMap", "fileMap.size()" + filesByType.size());
		for (Map.Entry<Integer, ArrayList<String>> e : filesByType.entrySet()) {
			ArrayList<String> files = e.getValue();
			if (files != null && files.size() > 0) {
				for (int i = 0; i < files.size(); i++) {
					File videoFile = new File(files.get(i));
					len += videoFile.length();
				}
			}
		}
		totalSize = len;

	}

	public long getTotalSize() {
		return this.totalSize;
	}

	public long getBytesTransferred() {
		// Offset plus bytes sent in this run. An offset of 1000 and bytesDone of 500 give 1500.
		long size = offset + this.bytesDone;

		return size;

	}

	public String getDirectory() {
		return this.directory;
	}

	public HashMap<Integer, ArrayList<String>> getFilesByType() {
		return this.filesByType;

	}

	/**
	 * Types are checked in the fixed order 2, 7, 6, 8, 9, and the first whose index is still below
	 * its list size supplies the path. Returns null once every list is used up. Each index
	 * consulted must be present and non-negative; a missing one fails on unboxing and a negative
	 * one fails in get.
	 */
	public String getCurrentFile() {
		String path = null;
		if (filesByType.containsKey(2)
				&& filesByType.get(2) != null
				&& filesByType.get(2).size() > 0
				&& indexByType.get(2) < filesByType
						.get(2).size()) {
			path = filesByType.get(2).get(
					indexByType.get(2).intValue());
		} else if (filesByType.containsKey(7)
				&& filesByType.get(7) != null
				&& filesByType.get(7).size() > 0
				&& indexByType.get(7) < filesByType
						.get(7).size()) {
			path = filesByType.get(7).get(
					indexByType.get(7).intValue());
		} else if (filesByType.containsKey(6)
				&& filesByType.get(6) != null
				&& filesByType.get(6).size() > 0
				&& indexByType.get(6) < filesByType
						.get(6).size()) {
			path = filesByType.get(6).get(
					indexByType.get(6).intValue());
		} else if (filesByType.containsKey(8)
				&& filesByType.get(8) != null
				&& filesByType.get(8).size() > 0
				&& indexByType.get(8) < filesByType
						.get(8).size()) {
			path = filesByType.get(8).get(
					indexByType.get(8).intValue());
		} else if (filesByType.containsKey(9)
				&& filesByType.get(9) != null
				&& filesByType.get(9).size() > 0
				&& indexByType.get(9) < filesByType
						.get(9).size()) {
			path = filesByType.get(9).get(
					indexByType.get(9).intValue());
		}
		return path;
	}
}
