/*
 * Dispatches numbered picture requests from a DataSendInterface peer to handlers that query or
 * change the device's image MediaStore through PictureProvider. Each handler replies through
 * mSender.sendRespone with an error code and JSON text. onReceiver stores the sender and output
 * stream in fields before dispatching, and the asynchronous add path needs them. In that path
 * addPicture starts a media scan, and mScanCompletedListener later looks up the scanned file and
 * replies via sendResp. Every reply passes ZAIP_PM_PICTURE_GETINFO_BY_GROUP as its second
 * argument, whatever the request.
 */
package com.galrevan.common.pm;

import android.app.WallpaperManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.util.Base64;

import com.galrevan.common.datainterface.DataRecvInterface;
import com.galrevan.common.datainterface.DataSendInterface;
import com.galrevan.common.log.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PictureManager implements DataRecvInterface {
	/**
	 * Message IDs matched in onReceiver's switch; any other ID gets an ErrorPkgProcess reply.
	 */
	public static final int ZAIP_PM_PICTURE_GETINFO = 1;
	public static final int ZAIP_PM_PICTURE_GETTHUMB = 2;
	public static final int ZAIP_PM_PICTURE_DELETE = 3;
	public static final int ZAIP_PM_PICTURE_ADD = 4;
	public static final int ZAIP_PM_PICTURE_SET_WALLPAPER = 5;
	public static final int ZAIP_PM_PICTURE_GROUP_GETINFO = 6;
	public static final int ZAIP_PM_PICTURE_GETINFO_BY_GROUP = 7;
	
	/**
	 * Static so getCount can build a PictureProvider without an instance; it holds whatever
	 * context the last constructed PictureManager passed in.
	 */
	public static Context mContext = null;
	/**
	 * Set on every onReceiver call, so a scan callback that finishes later replies to the most
	 * recent requester and stream.
	 */
	private DataSendInterface mSender = null;
	private Object mOutStream = null;

	public PictureManager(Context context) {
		mContext = context;
	}
	
	// Reports the newly scanned picture, with its thumbnail, as the answer to an add request
	private MediaScannerConnection.OnScanCompletedListener mScanCompletedListener = new MediaScannerConnection.OnScanCompletedListener() {

		// Runs after MediaScannerConnection.scanFile finishes, not inside onReceiver, which is why
		// it relies on the stored mSender and mOutStream.
		@Override
		public void onScanCompleted(final String path, Uri uri) {
			Log.d("pmtrace", "PM onScanCompleted");
			
			
			try {
				String[] strPath = { path };
				// Looks the file up by its DATA column using the path the scanner reports, which
				// yields the newly assigned _ID.
				Cursor cursor = mContext.getContentResolver().query(
						Images.Media.EXTERNAL_CONTENT_URI, null,
						Images.Media.DATA + " =? ", strPath, null);
				JSONObject aObject = new JSONObject();
				cursor.moveToFirst();
				if (cursor != null && cursor.getCount() > 0) {

					long pid = cursor.getLong(cursor
							.getColumnIndexOrThrow(Images.Media._ID));
					String name = cursor.getString(cursor
							.getColumnIndexOrThrow(Images.Media.DISPLAY_NAME));
					long size = cursor.getLong(cursor
							.getColumnIndexOrThrow(Images.Media.SIZE));
					String type = cursor.getString(cursor
							.getColumnIndexOrThrow(Images.Media.MIME_TYPE));
					long date = cursor.getLong(cursor
							.getColumnIndexOrThrow(Images.Media.DATE_TAKEN));
					// DATE_TAKEN is epoch milliseconds; format(Object) accepts the boxed long,
					// e.g. 0 formats as 1970-01-01 00:00:00 in the device time zone.
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					String dateString = sdf.format(date);
					final Bitmap bmp = MediaStore.Images.Thumbnails
							.getThumbnail(mContext.getContentResolver(), pid,
									MediaStore.Images.Thumbnails.MINI_KIND,
									null);
					String thumbString = "";
					if (bmp != null) {
						ByteArrayOutputStream os = new ByteArrayOutputStream();

						// Encodes the mini thumbnail as JPEG at quality 80, then as Base64 with
						// flag 0 (DEFAULT), which inserts line breaks; a missing thumbnail leaves
						// the empty string.
						bmp.compress(Bitmap.CompressFormat.JPEG, 80, os);

						byte[] jpg = os.toByteArray();
						thumbString = Base64.encodeToString(jpg, 0);
					}
					aObject = new Picture(pid, name, path, size, type,
							dateString).toJsonObject();

					try {
						aObject.put("Thumbnail", thumbString);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// sendResp treats a positive pid as success, so the reply carries error code 0
					// plus the picture fields and Thumbnail.
					sendResp(pid, aObject);
				} else {
					sendResp(0, aObject);
				}
				cursor.close();
				
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure during lookup or encoding is answered as a failed add, with code 1
				// and an empty body.
				mSender.sendRespone(mOutStream,ZAIP_PM_PICTURE_GETINFO_BY_GROUP, ZAIP_PM_PICTURE_ADD,1, "");
	
			}
		}

	};

	@Override
	public boolean onReceiver(DataSendInterface Sender, Object outStream,
			int MessageID, int MessageType, String JsonData) {
		// Saved before dispatch because every handler and the scan listener reply through these
		// fields.
		mSender = Sender;
		mOutStream = outStream;
		try {
			switch (MessageID) {

			case ZAIP_PM_PICTURE_GETINFO:
				getAllPictures(mContext, JsonData, MessageID);
				break;

			case ZAIP_PM_PICTURE_GETTHUMB:
				getAllThumbs(mContext, JsonData, MessageID);
				break;

			case ZAIP_PM_PICTURE_DELETE:
				deletePicture(mContext, JsonData, MessageID);
				break;
				
			case ZAIP_PM_PICTURE_ADD:
				addPicture(mContext, JsonData, MessageID);
				break;
				
			case ZAIP_PM_PICTURE_SET_WALLPAPER:
				setWallPaper(mContext , JsonData, MessageID);
				break;
				
			case ZAIP_PM_PICTURE_GROUP_GETINFO:
				getPicGroup(mContext, JsonData, MessageID);
				break;
				
			case ZAIP_PM_PICTURE_GETINFO_BY_GROUP:
				getAllPicturesByGroup(mContext, JsonData, MessageID);
				break;

			// Unknown message IDs are reported through ErrorPkgProcess instead of sendRespone.
			default:
				Log.i("pmtrace", "default case");
				mSender.ErrorPkgProcess(mOutStream,
						ZAIP_PM_PICTURE_GETINFO_BY_GROUP, MessageID,
						2, -1, 0, 0);

				break;

			}
		} catch (Exception e) {
			// Handlers catch only JSONException themselves; other runtime exceptions land here and
			// produce the same ErrorPkgProcess reply as an unknown ID.
			Log.i("pmtrace", e.toString());
			e.printStackTrace();
			mSender.ErrorPkgProcess(mOutStream, ZAIP_PM_PICTURE_GETINFO_BY_GROUP,
					MessageID, 2, -1, 0, 0);
		}
		// Returns true for every message, including unknown IDs and failed ones.
		return true;
	}

	private void setWallPaper(Context context, String jsonData, int messageID) {
		Log.d("pmtrace", "PM setWallPaper");
		JSONObject joResp = new JSONObject();
		int errCode = 0;
		FileInputStream	stream = null;
		try {
			
			JSONObject joReq = new JSONObject(jsonData);
			// The request names the file under the Picture.PATH key; WallpaperManager reads the
			// image from the open stream, and finally closes it whether or not that succeeded.
			stream = new FileInputStream(joReq.getString(Picture.PATH));
				WallpaperManager manager = WallpaperManager.getInstance(mContext);
				manager.setStream(stream);
		} catch (Exception e) {
			Log.d("pmtrace", "PM setWallPaper Exception:" + e.toString());
			errCode = -1;
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Error code is 0 on success or -1 on any exception; the body is always an empty JSON
		// object.
		mSender.sendRespone(mOutStream, ZAIP_PM_PICTURE_GETINFO_BY_GROUP, messageID,errCode, joResp.toString());
	}

	private void addPicture(Context context,String jsonData, int messageID) {
		Log.d("pmtrace", "PM addPicture");
		try {
			JSONObject joReq = new JSONObject(jsonData);
			String[] Paths ={joReq.getString(Picture.PATH)};
			// No reply is sent here on success; mScanCompletedListener sends it once the scan
			// completes.
			MediaScannerConnection.scanFile(mContext, Paths, null,
						mScanCompletedListener);
		} catch (JSONException e) {
			e.printStackTrace();
			mSender.sendRespone(mOutStream, ZAIP_PM_PICTURE_GETINFO_BY_GROUP, messageID, 1, "");
		}
		
	}
	
	/**
	 * Reply builder for the add flow: any id of zero or below is reported as error code 1, and the
	 * message ID is always ZAIP_PM_PICTURE_ADD.
	 */
	private void sendResp(long id,JSONObject aObject) {
		int errCode = 0;
		JSONObject joResp = aObject;
		if(id<=0){
			errCode =  1;
		}
		mSender.sendRespone(mOutStream, ZAIP_PM_PICTURE_GETINFO_BY_GROUP, ZAIP_PM_PICTURE_ADD,errCode, joResp.toString());
	}
	

	private void deletePicture(Context context, String jsonData, int messageID) {
		PictureProvider	m_PictureProvide = new PictureProvider(context);
		int errCode = 0;
		JSONObject joResp = new JSONObject();
		try {
			JSONObject joReq = new JSONObject(jsonData);
			Log.d("pmtrace", "PM deletePicture " + joReq.getJSONArray("Pids") .toString());
			// Pids is a JSON array of image IDs; the reply's Count is the number of MediaStore
			// image rows removed.
			int nCount = m_PictureProvide.deletePicture(joReq.getJSONArray("Pids"));
			joResp.put("Count", nCount);
		} catch (JSONException e) {
			errCode = 1;
			e.printStackTrace();
			
		}
		mSender.sendRespone(mOutStream, ZAIP_PM_PICTURE_GETINFO_BY_GROUP, messageID,errCode, joResp.toString());
	}

	private void getAllThumbs(Context context, String jsonData, int messageID) {
		Log.d("pmtrace", "PM getAllThumbs ");
		
		PictureProvider	m_PictureProvide = new PictureProvider(context);
		int errCode = 0;
		JSONObject joResp = new JSONObject();
		try {
			JSONObject joReq = new JSONObject(jsonData);
			JSONArray jaId = joReq.getJSONArray("Pids");
			// Replaces the empty default, so on a JSONException the reply is {} with error code 1.
			joResp = m_PictureProvide.getThumbnails(jaId);
		} catch (JSONException e) {
			errCode = 1;
			e.printStackTrace();
		}
		mSender.sendRespone(mOutStream, ZAIP_PM_PICTURE_GETINFO_BY_GROUP, messageID,errCode, joResp.toString());
	}

	private void getAllPictures(Context context, String jsonData, int messageID) {
		PictureProvider	m_PictureProvide = new PictureProvider(context);
		int errCode = 0;
		JSONObject joResp = new JSONObject();
		try {
			JSONObject joReq = new JSONObject(jsonData);
			int start = joReq.getInt("Start");
			int count = joReq.getInt("Count");
			Log.d("pmtrace", "PM getAllPictures. start=" + start + " count=" + count);
			// Start in the request is 1-based and the provider index is 0-based, e.g. Start=1,
			// Count=20 asks for rows 0 to 19; empty group and except strings mean no bucket
			// filter.
			joResp = m_PictureProvide.getAllPictures(start-1, count, "", "");
		} catch (JSONException e) {
			errCode = 1;
			e.printStackTrace();
			Log.e("pmtrace", "PM getAllPictures Exception");
		}
		mSender.sendRespone(mOutStream, ZAIP_PM_PICTURE_GETINFO_BY_GROUP, messageID,errCode, joResp.toString());
	}

	private void getPicGroup(Context context, String jsonData, int messageID) {
		PictureProvider	m_PictureProvide = new PictureProvider(context);
		int errCode = 0;
		JSONObject joResp = null;
		try {
			// Takes no request fields; jsonData is ignored.
			joResp = m_PictureProvide.getGroupInfo();
		} catch (JSONException e) {
			errCode = 1;
			e.printStackTrace();
			Log.e("pmtrace", "PM getGroupInfo Exception");
		}
		mSender.sendRespone(mOutStream, ZAIP_PM_PICTURE_GETINFO_BY_GROUP, messageID,errCode, joResp.toString());
	
	}

	private void getAllPicturesByGroup(Context context, String jsonData, int messageID) {
		PictureProvider	m_PictureProvide = new PictureProvider(context);
		int errCode = 0;
		JSONObject joResp = null;
		try {
			JSONObject joReq = new JSONObject(jsonData);
			int start = joReq.getInt("Start");
			int count = joReq.getInt("Count");
			String name = joReq.getString("Name");
			String except = joReq.getString("Except");
			Log.d("pmtrace", "PM getAllPictures. start=" + start + " count=" + count + " name=" + name + "  except=" + except);
			// Name restricts results to one bucket and Except excludes one; the provider gives
			// Name priority when both are non-empty.
			joResp = m_PictureProvide.getAllPictures(start-1, count, name, except);
		} catch (JSONException e) {
			errCode = 1;
			e.printStackTrace();
			Log.e("pmtrace", "PM getAllPictures Exception");
		}
		mSender.sendRespone(mOutStream, ZAIP_PM_PICTURE_GETINFO_BY_GROUP, messageID,errCode, joResp.toString());
	}
	
	/**
	 * Counts every external image row; uses the static mContext, so a PictureManager must have
	 * been constructed first.
	 */
	public static int getCount() {
		PictureProvider m_PictureProvide = new PictureProvider(mContext);
		return m_PictureProvide.getcount();
	}

	@Override
	public void onDisconnect() {
		
	}
}
