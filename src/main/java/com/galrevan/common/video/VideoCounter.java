/*
 * Handles video requests from a DataSendInterface sender. onReceiver dispatches on the message id
 * to list, thumbnail, delete and add handlers, which use VeidoProvider or MediaStore and reply
 * through the sender with a JSON string. Every onReceiver call stores the sender and output stream
 * in fields, and the handlers reply through those fields. The add path replies later from the
 * media scanner callback, so that reply goes to whichever sender and stream the latest onReceiver
 * call stored. An unknown id, or an exception that escapes a handler, is answered with an error
 * package.
 */
package com.galrevan.common.video;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import com.galrevan.common.datainterface.DataRecvInterface;
import com.galrevan.common.datainterface.DataSendInterface;
import com.galrevan.common.log.Log;
import com.galrevan.common.vedio.Vedio;
import com.galrevan.common.vedio.VeidoProvider;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoCounter implements DataRecvInterface {
    private DataSendInterface mSender = null;
    private Object            mOutStream = null;
    
    /**
     * Message ids dispatched by onReceiver; ZAIP_VM_VEDIO_ADD is also fixed in sendResp as the id
     * of the scan reply.
     */
    static public final int ZAIP_VM_VEDIO_GETINFO           = 1;
    static public final int ZAIP_VM_VEDIO_GETTHUMB          = 2;
    static public final int ZAIP_VM_VEDIO_DELETE            = 3;
    static public final int ZAIP_VM_VEDIO_ADD               = 4;
    
    /**
     * This field is static, so the most recently constructed VideoCounter sets the context used by
     * getCount and by every handler.
     */
    public static Context mContext = null;
    public VideoCounter(Context context) {
        mContext  = context;
    }
    
    @Override
    public void onDisconnect() {
    }

    /**
     * Uses a fresh VeidoProvider over the static context, so a VideoCounter must be constructed
     * first; while mContext is null, the provider constructor throws.
     */
    static public int getCount() {
        VeidoProvider m_VeidoProvide = new VeidoProvider(mContext);
        return m_VeidoProvide.getcount();
    }

    @Override
    public boolean onReceiver(DataSendInterface Sender, 
                              Object OutStream,
                              int MessageID, 
                              int MessageType, 
                              String JsonData) {
        mSender = Sender;
        mOutStream = OutStream;
        try {
            // Each handler sends its own reply. The error package below covers ids other than 1-4
            // and exceptions that leave a handler, and onReceiver returns true in every case.
            switch (MessageID) {
            case ZAIP_VM_VEDIO_GETINFO:
                getAllVedios(mContext, JsonData, MessageID);
                break;
            case ZAIP_VM_VEDIO_GETTHUMB:
                getAllThumbs(mContext, JsonData, MessageID);
                break;
            case ZAIP_VM_VEDIO_DELETE:
                deleteVedio(mContext, JsonData, MessageID);
                break;
            case ZAIP_VM_VEDIO_ADD:
                addVedio(mContext, JsonData, MessageID);
                break;
            default:
                Log.i("vedio", "default case");
                mSender.ErrorPkgProcess(OutStream, 8, MessageID,
                        2, -1, 0, 0);
                break;
            }

        } catch (Exception e) {
            Log.i("vedio", e.toString());
            e.printStackTrace();
            mSender.ErrorPkgProcess(OutStream, 8, MessageID,
                                    2, -1, 0, 0);
        }
        return true;
    }

    /**
     * Function: add a new vedio into database
     * Param: vedio path JSON
     * Description: The given vedio file's path is handed to the media scanner;
     * the response is sent when the scan completes.
     * 
     * @param context application context
     * @param jsonData data from client, json type, contains Path
     * @param messageID transaction ID
     * 
     * @return none
     */
    private void addVedio(Context context, String jsonData, int messageID) {
        Log.d("vedio", "VM addVedio ");
        
        try {
            JSONObject joReq = new JSONObject(jsonData);
            String path = joReq.getString("Path");
            String[] Paths = new String[1];
            Paths[0] = path;
            // The reply is sent from mScanCompletedListener, not here. A malformed body gets an
            // error package.
            MediaScannerConnection.scanFile(mContext, Paths, null, mScanCompletedListener);
        } catch (JSONException e) {
            e.printStackTrace();
            mSender.ErrorPkgProcess(mOutStream, 8, messageID,
                    2, -1, 0, 0);
        }
    }
  
    /**
     * Called once the scanner has processed the path passed by addVedio. It looks up the row whose
     * _data equals that path and replies with the video's fields plus a Base64 thumbnail. When no
     * row is found, it replies with an empty object and error code 1.
     */
    private MediaScannerConnection.OnScanCompletedListener mScanCompletedListener = new MediaScannerConnection.OnScanCompletedListener() {
        
        @Override
        public void onScanCompleted(String path, Uri uri) {
            Log.d("vedio", "VM addVedio onScanCompleted");
            try {
                String strPath[] = {path};
                Cursor cursor = mContext.getContentResolver().query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "_data =? ", strPath, null);
                JSONObject aObject = new JSONObject();
                
                // No matching video row leads to sendResp(0, ...), and id 0 becomes error code 1.
                if (cursor == null || cursor.getCount() <= 0) {
                    sendResp(0, aObject);
                } else {
                    // Only the first matching row is used.
                    cursor.moveToFirst();
                    long pid = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow("_size"));
                    String type = cursor.getString(cursor.getColumnIndexOrThrow("mime_type"));
                    long date = cursor.getLong(cursor.getColumnIndexOrThrow("datetaken"));
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String dateString = sdf.format(date);
                    long duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
                    
                    Bitmap bmp = MediaStore.Video.Thumbnails.getThumbnail(
                                    mContext.getContentResolver(), pid, MediaStore.Video.Thumbnails.MINI_KIND, null);
                    String thumbString = "";
                    if (null == bmp) {
                        Log.d("vedio", "VM addVedio onScanCompleted. null == bmp. no thumbnail");
                       
                    } else {
                        ByteArrayOutputStream os = new ByteArrayOutputStream();
                        bmp.compress(Bitmap.CompressFormat.JPEG, 80, os);
                        byte[] jpg =  os.toByteArray();
                        thumbString = Base64.encodeToString(jpg, Base64.DEFAULT);
                    }
                    
                    // The empty object is replaced by the video's fields before Thumbnail is
                    // added; an empty string marks a missing thumbnail.
                    aObject = new Vedio (pid, name, path, size, type, dateString, duration).toJsonObject();
                    try {
                        aObject.put("Thumbnail", thumbString);
                    } catch (JSONException e) {
                        e.printStackTrace(); 
                    }
                    sendResp(pid, aObject);
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception during the lookup is answered with message id 4, the
                // ZAIP_VM_VEDIO_ADD value, plus error code 1 and an empty body.
                mSender.sendRespone(mOutStream, 8, 4, 1, "");
            }  
        }
    };
    
    /**
     * The error code is 0 only for a positive id: sendResp(57, obj) sends code 0 and sendResp(0,
     * obj) sends code 1. The message id is always ZAIP_VM_VEDIO_ADD.
     */
    private void sendResp(long id, JSONObject aObject) {
        JSONObject joResp = aObject;
        int errCode = id > 0L ? 0:1;
        mSender.sendRespone(mOutStream, 8, ZAIP_VM_VEDIO_ADD, 
                errCode, joResp.toString());
    }

    /**
     * Reads Start and Count and returns one page from VeidoProvider.getAllVedios. Start 1 with
     * Count 20 becomes index 0 and returns rows 0-19. Start 0 becomes -1, which the provider
     * answers with an empty list and end true.
     */
    private void getAllVedios(Context context, String jsonData, int messageID) {
        Log.d("vedio", "VM getAllVedios");
        VeidoProvider provider = new VeidoProvider(context);
        int errorCode = 0;
        JSONObject joResp = null;
        try {
            JSONObject joData = new JSONObject(jsonData);

            int start_index = joData.getInt("Start");
            int range_count = joData.getInt("Count");
            Log.d("vedio", "VM getAllVedios. start=" + start_index + " count=" + range_count);
            // Serial Start from 1, Array Index from 0, so need index - 1
            joResp = provider.getAllVedios(start_index-1, range_count);
        } catch (JSONException e) {
            errorCode = 1;
            e.printStackTrace();
            Log.e("vedio", "VM getAllVedios Exception");
        }
        mSender.sendRespone(mOutStream, 8, messageID, errorCode, joResp.toString());
    }

    /**
     * Passes the request's Vids array to VeidoProvider.getThumbnails and sends back its Thumbnails
     * object unchanged.
     */
    private void getAllThumbs(Context context, String jsonData,
            int messageID) {
        Log.d("vedio", "VM getAllThumbs");
        VeidoProvider provider = new VeidoProvider(context);
        int errCode = 0;
        JSONObject joResp = null;
        try {
            joResp = provider.getThumbnails(new JSONObject(jsonData).getJSONArray("Vids"));
        } catch (JSONException e) {
            errCode = 1;
            e.printStackTrace();
        }
        
        mSender.sendRespone(mOutStream, 8, messageID, errCode, joResp.toString());
       
    }
    
    /**
     * Deletes the ids in the request's Vids array and replies with {"Count": n}, where n is the
     * number of rows removed. On JSONException the reply is error code 1 with an empty object.
     */
    private void deleteVedio(Context context, String jsonData, int messageID) {
        Log.d("vedio", "VM deleteVedio");
        VeidoProvider provider = new VeidoProvider(context);
        int errCode = 0;
        JSONObject joResp = new JSONObject();
        
        try {
            int iDelCount = provider.deleteVedio(new JSONObject(jsonData).getJSONArray("Vids"));
            joResp.put("Count", iDelCount);
        } catch (JSONException e) {
            errCode = 1;
            
            e.printStackTrace();
        }
        
        mSender.sendRespone(mOutStream, 8, messageID, errCode, joResp.toString());
    }
}
