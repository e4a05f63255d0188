/*
 * Reads and deletes videos in the external MediaStore video collection and returns results as JSON
 * for VideoCounter. getAllVedios pages through rows in the resolver's default order, and
 * getThumbnails turns mini-kind thumbnails into Base64 JPEG text. deleteVedio removes rows by id,
 * and getcount reports the row total. The context and resolver live in static fields that every
 * constructor call overwrites, so all instances use the latest context.
 */
package com.galrevan.common.vedio;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Base64;

import com.galrevan.common.log.Log;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VeidoProvider {

    static Context mContext;
    static ContentValues mContentValues;
    static ContentResolver mContentResolver;

    public VeidoProvider(Context context) {
        super();
        mContext = context;
        mContentResolver = context.getContentResolver();
        mContentValues = new ContentValues();
    }

    /**
     * Returns {"Vedios": [...], "end": bool} for rows from the 0-based startIndex up to but
     * excluding startIndex + countMax, clipped to the row count. With 30 rows, start 10 and
     * countMax 5 give rows 10-14 with end false; start 28 gives rows 28-29 with end true. A
     * negative start, a start above the count, or an empty or null cursor gives an empty array
     * with end true.
     */
    public JSONObject getAllVedios(int startIndex, int countMax)
            throws JSONException {
        Log.d("vedio", "VP getAllVedios ");
        Cursor cursor = mContentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null,
                null);
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            json.put("Vedios", array);
            json.put("end", true);
        } else {
            int count = cursor.getCount();
            Log.d("vedio", "VP getAllVedios count= " + count);
            // A start equal to count passes this check, but from equals end, so the loop does not
            // run and end is reported true.
            if (startIndex >= 0 && startIndex <= count) {
                int from = startIndex;
                int end = 0;
                if (startIndex + countMax > count) {
                    end = count;
                } else {
                    end = startIndex + countMax;
                }
                cursor.moveToPosition(from);
                for (int i = from; i < end; i++) {
                    long id = cursor.getLong(cursor
                            .getColumnIndexOrThrow("_id"));
                    String title = cursor.getString(cursor
                            .getColumnIndexOrThrow("title"));
                    String path = cursor.getString(cursor
                            .getColumnIndexOrThrow("_data"));
                    long size = cursor.getLong(cursor
                            .getColumnIndexOrThrow("_size"));
                    String type = cursor.getString(cursor
                            .getColumnIndexOrThrow("mime_type"));
                    if (type == null) {
                        type = "";
                    }
                    long date = cursor.getLong(cursor
                            .getColumnIndexOrThrow("datetaken"));
                    
                    // datetaken holds epoch milliseconds, formatted here in the device's default
                    // time zone.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String dateString = sdf.format(date);
                    long duration = cursor.getLong(cursor
                            .getColumnIndexOrThrow("duration"));

                    
                    JSONObject aObject = new Vedio(id, title, path, size, type,
                            dateString, duration).toJsonObject();
                    array.put(aObject);
                    // One step per iteration keeps the cursor row in step with i.
                    cursor.moveToNext();
                }
                cursor.close();
                json.put("Vedios", array);
                json.put("end", end == count ? true : false);
            } else {
                json.put("Vedios", array);
                json.put("end", true);
                cursor.close();
            }
        }
        return json;
    }

    /**
     * Returns {"Thumbnails": [...]} with one {"Vid", "Thumbnail"} entry per id, in list order. An
     * id with no thumbnail still gets an entry with an empty Thumbnail string.
     */
    public JSONObject getThumbnails(JSONArray list) throws JSONException {
        Log.d("vedio", "VP getThumbnails ");
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();

        if (list.length() <= 0) {
            object.put("Thumbnails", array);
        } else {
            for (int i = 0; i < list.length(); i++) {
                JSONObject aThumb = new JSONObject();
                Bitmap bmp;
                String thumbString = "";
                bmp = MediaStore.Video.Thumbnails.getThumbnail(mContentResolver,
                        list.getInt(i), MediaStore.Video.Thumbnails.MINI_KIND, null);
                if (bmp != null) {
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    // Compressed as JPEG at quality 80, then Base64-encoded with flag 0, which is
                    // Base64.DEFAULT and adds line breaks to long output.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 80, os);
                    byte[] b = os.toByteArray();
                    thumbString = Base64.encodeToString(b, 0);
                } else {
                    Log.d("vedio","VP no Thumbnails pid=" + list.getInt(i));
                }
                aThumb.put("Vid", list.getInt(i));
                aThumb.put("Thumbnail", thumbString);
                array.put(aThumb);
            }
            object.put("Thumbnails", array);
        }
        return object;
    }

    public int deleteVedio(JSONArray array) throws JSONException {
        // ids are built in (x,y,z) pattern
        StringBuilder sBuilder = new StringBuilder("(");
        for (int i = 0 ; i < array.length() - 1; i ++) {
            sBuilder.append(array.getLong(i) + ",");
        }
        // Appending the last id outside the loop avoids a trailing comma. The array must hold at
        // least one id, because index -1 throws JSONException.
        sBuilder.append(array.getLong(array.length() - 1));
        sBuilder.append(")");
        Log.d("vedio", "PP deleteVedio pid=" + sBuilder.toString());
        int count = 0;
        try {
            // All ids are deleted in one resolver call, and the number of rows removed is
            // returned; a resolver exception is printed and 0 is returned.
            count = mContentResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Video.Media._ID + " in " + sBuilder.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
            
        }
        return count;
    }

    /**
     * Returns 0 when the query yields no cursor, and clamps a negative count to 0.
     */
    public int getcount(){
        int count = 0;
        Cursor cursor = mContentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        if (null == cursor) {
            return 0;
        }
        count = cursor.getCount();
        cursor.close();
        return count < 0 ? 0 : count;
    }
}
