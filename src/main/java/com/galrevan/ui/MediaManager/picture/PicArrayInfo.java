package com.galrevan.ui.MediaManager.picture;

/**
 * One picture of the media store: its id, file name and path, the folder it is listed under, and
 * picReady, which the transfer picker uses as "selected" and the picture manager sets once the
 * thumbnail is loaded.
 */
public class PicArrayInfo {

	private long id = 0;
	private String name = "";
	private String path = "";
	private String folderPath = "";
	private boolean picReady = false;

	public PicArrayInfo() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFolderPath() {
		return folderPath;
	}

	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	public boolean getPicReady() {
		return picReady;
	}

	public void setPicReady(boolean picReady) {
		this.picReady = picReady;
	}
}
