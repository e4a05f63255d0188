/*
 * Holds the media-store fields of one image and turns them into a JSONObject under the key
 * constants declared here. PictureProvider and PictureManager build one per cursor row, add extra
 * keys such as a thumbnail when needed, and pass the JSON text on to the sender.
 */
package com.galrevan.common.pm;

import org.json.JSONException;
import org.json.JSONObject;

public class Picture {
	/**
	 * Key names written by toJsonObject; PictureManager also reads PATH from incoming request
	 * JSON, so the peer uses the same spellings.
	 */
	public static final String PICTURE_ID = "Pid";
	public static final String DISPLAY_NAME = "Name";
	public static final String PATH = "Path";
	public static final String SIZE = "Size";
	public static final String TYPE = "Type";
	public static final String DATE_MODIFIED = "Date";
	

	private long mPID;
	private String mName;
	private String mPath;
	private long mSize;
	private String mType;
	private String mDate;
	
	public Picture(long is, String displayname, String path, long size,
			String mime_type, String date_modified) {
		mPID = is;
		mName = displayname;
		mPath = path;
		mSize = size;
		mType = mime_type;
		mDate = date_modified;
	}

	
	public long getmPID() {
		return mPID;
	}


	public void setmPID(long mPID) {
		this.mPID = mPID;
	}


	public String getmName() {
		return mName;
	}


	public void setmName(String name) {
		this.mName = name;
	}


	public String getmPath() {
		return mPath;
	}


	public void setmPath(String path) {
		this.mPath = path;
	}


	public long getmSize() {
		return mSize;
	}


	public void setmSize(long size) {
		this.mSize = size;
	}


	public String getmType() {
		return mType;
	}


	public void setmType(String type) {
		this.mType = type;
	}


	public String getmDate() {
		return mDate;
	}


	public void setmDate(String date) {
		this.mDate = date;
	}


	

	public Picture(JSONObject joMusic) throws JSONException {

	}
	
	/**
	 * Puts all six fields under their key constants; with org.json a null String field leaves its
	 * key out, and a JSONException is only printed, so the returned object may be partly filled.
	 */
	public JSONObject toJsonObject() {
		JSONObject joMusic = new JSONObject();
		try {
			joMusic.put(PICTURE_ID, mPID);
			joMusic.put(DISPLAY_NAME, mName);
			joMusic.put(PATH, mPath);
			joMusic.put(SIZE, mSize);
			joMusic.put(TYPE, mType);
			joMusic.put(DATE_MODIFIED, mDate);
			

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return joMusic;
	}

}
