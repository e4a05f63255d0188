/*
 * Wraps the ContentResolver queries on external images: paged listing with an optional bucket
 * filter, thumbnails by ID, deletion by ID, a total count and a per-bucket summary. Each method
 * returns JSON assembled from Picture objects or plain key/value pairs, which PictureManager sends
 * unchanged. Its state lives in static fields set by the constructor, so every instance uses the
 * context of the most recently constructed one.
 */
package com.galrevan.common.pm;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.util.Base64;

import com.galrevan.common.log.Log;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PictureProvider {

	
	/**
	 * Static and overwritten by each constructor call, so they are shared by all instances.
	 */
	static ContentResolver mContentResolver;
	static Context mContext;
	static ContentValues mContentValues;
	
	public PictureProvider(Context context) {
		mContext = context;
		mContentResolver = mContext.getContentResolver();
		mContentValues = new ContentValues();
	}
	
	/**
	 * Returns {"Pictures":[...], "end":bool} for rows index through index+count-1 of the
	 * date-sorted result, where end is true once the last row has been reached.
	 */
	public JSONObject getAllPictures(int index, int count, String groupname, String except) throws JSONException {
		Log.d("pmtrace", "PP get pictures");
		String	selection = null;
		String[] selectionArgs = null; 
		// A non-empty groupname selects that bucket only; otherwise a non-empty except selects
		// every other bucket; with both empty, no selection is used.
		if((groupname!= null)&&(groupname.length()>0)){
			selection = " bucket_display_name =?";
			selectionArgs = new String[]{groupname};  
		}else{
			if((except!= null)&&(except.length()>0)){
				selection = " bucket_display_name !=?";
				selectionArgs = new String[]{except};  
			}
		}		
		// Sorted newest first by DATE_TAKEN, so index 0 is the most recently taken image.
		Cursor cursor = mContentResolver
				.query(Images.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, Images.Media.DATE_TAKEN
						+ " desc");
		JSONObject json = new JSONObject();
		JSONArray array = new JSONArray();

		if(cursor!=null && cursor.getCount() > 0){
			int totle = cursor.getCount();
			Log.d("pmtrace", "PP get pictures count="+totle);
			// An out-of-range index returns an empty page with end true; index equal to the total
			// also ends up empty with end true, since the loop below never runs.
			if (index < 0 || index > totle) {
				json.put("Pictures", array);
				json.put("end", true);
				cursor.close();
				return json;
			}
			int curcount = index;
			// count becomes the exclusive end position, clamped to the total, e.g. index 40, count
			// 20, 50 rows gives an end of 50, so rows 40 to 49 are read.
			count += index; 
			if (count > totle) {
				count = totle;
			}
	
	
			cursor.moveToPosition(index);
			for (; curcount < count; ++curcount) {
	
				long pid = cursor.getLong(cursor
						.getColumnIndexOrThrow(Images.Media._ID));
				String name = cursor.getString(cursor
						.getColumnIndexOrThrow(Images.Media.DISPLAY_NAME));
				String path = cursor.getString(cursor
						.getColumnIndexOrThrow(Images.Media.DATA));
				long size = cursor.getLong(cursor
						.getColumnIndexOrThrow(Images.Media.SIZE));
	
				String type = cursor.getString(cursor
						.getColumnIndexOrThrow(Images.Media.MIME_TYPE));
				// A null MIME type is replaced by an empty string so the Type key is still present
				// in the JSON.
				if (type == null) {
					type = "";
				}
				long date = cursor.getLong(cursor
						.getColumnIndexOrThrow(Images.Media.DATE_TAKEN));
				
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String dateString = sdf.format(date);

				JSONObject aObject = new Picture(pid, name, path, size, type, dateString).toJsonObject();
				array.put(aObject);
				cursor.moveToNext();
			}
			
			cursor.close();
			json.put("Pictures", array);
			// end is true only when the page reached the last row, e.g. rows 0 to 19 of 50 give
			// false.
			json.put("end", (count == totle)?true:false);
		}else{
			json.put("Pictures", array);
			json.put("end", true);
		}
		return json;
	}
	
	/**
	 * Returns {"Thumbnails":[{"Pid":id,"Thumbnail":base64}, ...]} in the order of the input IDs;
	 * an empty input gives an empty array.
	 */
	public JSONObject getThumbnails(JSONArray jaId) throws JSONException {
		Log.d("pmtrace", "PP getThumbnails");
		JSONObject 	ljoResp=  new JSONObject();
		JSONArray	jaThumbnails	= new JSONArray();
		if(jaId.length()<= 0){
			ljoResp.put("Thumbnails", jaThumbnails);
		}else{
			
			for (int nIndex = 0; nIndex < jaId.length(); nIndex++) {
				JSONObject 	joThumbnail = new JSONObject();
				String thumbString = "";
				// Mini thumbnail per ID, JPEG quality 80, Base64 with DEFAULT flags; if none is
				// available the entry still appears, with an empty Thumbnail string.
				final Bitmap bmp = MediaStore.Images.Thumbnails
						.getThumbnail(mContentResolver, jaId.getInt(nIndex), MediaStore.Images.Thumbnails.MINI_KIND, null);
				if (bmp != null) {
					ByteArrayOutputStream os = new ByteArrayOutputStream();
	
					bmp.compress(Bitmap.CompressFormat.JPEG, 80, os);
	
					byte[] jpg = os.toByteArray();
					thumbString = Base64.encodeToString(jpg, 0);
				}
				else
				{
					Log.d("pmtrace", "PP no Thumbnails pid=" + jaId.getInt(nIndex));
				}
				joThumbnail.put(Picture.PICTURE_ID, jaId.getInt(nIndex));
				joThumbnail.put("Thumbnail", thumbString);	
				jaThumbnails.put(joThumbnail);
			}
			ljoResp.put("Thumbnails", jaThumbnails);
		}
		return ljoResp;
	}

	/**
	 * Builds an SQL IN list from the IDs, e.g. [5, 9, 12] becomes "(5,9,12)"; the loop adds every
	 * ID but the last with a trailing comma, and the last is appended after it.
	 */
	public int deletePicture(JSONArray jaId) throws JSONException {
		String strPid = "(";
		int pids = 0;
		for(int nIndex = 0; nIndex < jaId.length()-1; nIndex++){
			String strIdString =  jaId.getLong(nIndex)+ ",";
			strPid += strIdString;
		}
		// An empty array makes getLong(-1) throw JSONException, which propagates to the caller.
		String strIdString =   String.valueOf(jaId.getLong(jaId.length()-1));
		strPid += strIdString;
		strPid += ")";
		Log.d("pmtrace", "PP deletePicture pid="+strPid);
		try {
			// Deletes the image rows first, then their thumbnail rows with the same ID list; only
			// the first delete's row count is returned.
			pids = mContentResolver.delete(Images.Media.EXTERNAL_CONTENT_URI, Images.Media._ID + " in " + strPid, null);
			mContentResolver.delete(Images.Thumbnails.EXTERNAL_CONTENT_URI, Images.Thumbnails.IMAGE_ID + " in " + strPid, null);	
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Stays 0 if either delete throws, since the exception is only printed.
		return pids;
	}
	
	/**
	 * Total number of external image rows, or 0 when the query returns no cursor.
	 */
	public int getcount() {
		Cursor cursor = mContentResolver.query(Images.Media.EXTERNAL_CONTENT_URI, null, null,
				null, null);
		if(cursor==null) {
			return 0;
		}
		int count = cursor.getCount();
		cursor.close();
		// Clamps a negative cursor count to 0.
		if(count<0) count = 0;

		return count;
	}

	/**
	 * Returns {"Groups":[{"Path","Name","Count"}, ...]} with one entry for each row of the grouped
	 * query, taking the path and name from that row.
	 */
	public JSONObject getGroupInfo() throws JSONException {
		Log.d("pmtrace", "PP getGroupInfo");
		JSONObject 	ljoResp=  new JSONObject();
		JSONArray	jaGroups	= new JSONArray();
		
		// Closes the provider's WHERE parenthesis to append a GROUP BY on the bucket name
		String selection = "0==0"+") GROUP BY (" + Images.Media.BUCKET_DISPLAY_NAME;
 		Cursor cursor = mContentResolver.query(Images.Media.EXTERNAL_CONTENT_URI, null, selection , null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			int count = cursor.getCount();
			for (int index = 0; index < count; index++) {
				JSONObject 	joRespgroup = new JSONObject();
				final String GroupPath = cursor.getString(cursor.getColumnIndex(Images.Media.DATA));
				int	end = GroupPath.lastIndexOf('/');
				// Path is the DATA value up to its last slash, e.g. /sdcard/DCIM/Camera/a.jpg
				// gives /sdcard/DCIM/Camera.
				String _Path = GroupPath.substring(0, end);
				joRespgroup.put("Path",_Path);
				
				
				final String name = cursor.getString(cursor.getColumnIndex(Images.Media.BUCKET_DISPLAY_NAME));
				joRespgroup.put("Name", name);
				
				String select = Images.Media.BUCKET_DISPLAY_NAME +  "=?";
				// A second query per group counts the images whose bucket name matches, aliasing
				// COUNT(*) as a column that is read by index 0.
				Cursor cr = mContentResolver.query(Images.Media.EXTERNAL_CONTENT_URI, new String[]  
                        { "COUNT(*) AS " + Images.Media.BUCKET_DISPLAY_NAME},select, new String[]{name}, null); 
				 if (cr == null) {
					  joRespgroup.put("Count", 0);
				 }else{
					 cr.moveToFirst();
					 final int	Count =  cr.getInt(0);
					 joRespgroup.put("Count", Count);
					 cr.close();
				 }
				
				jaGroups.put(joRespgroup);
				cursor.moveToNext();
			}
			ljoResp.put("Groups", jaGroups);
			cursor.close();
		}
		return ljoResp;
	}

}
