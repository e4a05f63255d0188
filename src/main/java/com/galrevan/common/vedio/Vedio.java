/*
 * Carries one video's id, display name, path, size, type, date text and duration, and serializes
 * them to a JSONObject keyed by the public string constants. VeidoProvider and VideoCounter build
 * these from MediaStore rows and send only the JSON form. The key constants therefore set the
 * field names that appear in their replies.
 */
package com.galrevan.common.vedio;

import org.json.JSONException;
import org.json.JSONObject;

public class Vedio {
    private long mVID;
    private String mName;
    private String mPath;
    private long mSize;
    private String mType;
    /**
     * Kept as text because callers format it before construction, as yyyy-MM-dd HH:mm:ss in
     * VeidoProvider and VideoCounter.
     */
    private String mDate;
    private long mDuration;

    public long getmDuration() {
        return mDuration;
    }

    public void setmDuration(long mDuration) {
        this.mDuration = mDuration;
    }

    /**
     * These strings are the JSON keys. "Vid" is also the key VeidoProvider uses for each id in its
     * thumbnail entries.
     */
    public static final String VEDIO_ID       = "Vid";
    public static final String DISPLAY_NAME   = "Name";
    public static final String PATH           = "Path";
    public static final String SIZE           = "Size";
    public static final String TYPE           = "Type";
    public static final String DATE_MODIFIED  = "Date";
    public static final String DURATION       = "Duration";


    public Vedio(long id, 
                 String name, 
                 String path, 
                 long size, 
                 String type, 
                 String date,
                 long duration) {
        mVID = id;
        mName = name;
        mPath = path;
        mSize = size;
        mType = type;
        mDate = date;
        mDuration = duration;
    }
    /**
     * Builds a new object on each call. If a put throws JSONException, the exception is only
     * printed and the object is returned with the fields added before it.
     */
    public JSONObject toJsonObject() {
        JSONObject ret = new JSONObject();
        try {
            ret.put(VEDIO_ID, mVID);
            ret.put(DISPLAY_NAME, mName);
            ret.put(PATH, mPath);
            ret.put(SIZE, mSize);
            ret.put(TYPE, mType);
            ret.put(DATE_MODIFIED, mDate);
            ret.put(DURATION, mDuration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }
    public long getmVID() {
        return mVID;
    }
    public void setmVID(long mVID) {
        this.mVID = mVID;
    }
    public String getmName() {
        return mName;
    }
    public void setmName(String mName) {
        this.mName = mName;
    }
    public String getmPath() {
        return mPath;
    }
    public void setmPath(String mPath) {
        this.mPath = mPath;
    }
    public long getmSize() {
        return mSize;
    }
    public void setmSize(long mSize) {
        this.mSize = mSize;
    }
    public String getmType() {
        return mType;
    }
    public void setmType(String mType) {
        this.mType = mType;
    }
    public String getmDate() {
        return mDate;
    }
    public void setmDate(String mDate) {
        this.mDate = mDate;
    }
}
