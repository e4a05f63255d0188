package com.galrevan.common.media;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import com.galrevan.common.log.AppLog;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

class ScanCompletionListener implements MediaScannerConnection.OnScanCompletedListener {
 private final PictureRequestHandler owner;
 ScanCompletionListener(PictureRequestHandler owner) {
   this.owner = owner;
 }
 @Override
 public void onScanCompleted(String path, Uri uri) {
  AppLog.debug("nika", "PM onScanCompleted");
  try {
   String whereClause=MediaStore.Images.ImageColumns.DATA+" =? ";
   String[] whereArgs=new String[1];
   whereArgs[0]=path;
   Cursor cursor = owner.context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,null, whereClause,whereArgs, null);
   JSONObject piclist=new JSONObject();
   if (null == cursor){
    owner.sendPictureInfo(0, piclist);
   }else{
     cursor.moveToFirst();
    if (cursor.getCount()>0){
     long pid =cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
     String name=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME));
     long size=cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE));
     String type=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.MIME_TYPE));
     
     long date=cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_TAKEN));
     SimpleDateFormat bartDateFormat = new SimpleDateFormat(
       "yyyy-MM-dd HH:mm:ss");
     String mdate=bartDateFormat.format(date);
     
     
     String thumbInBase64="";
     Bitmap pthumb=MediaStore.Images.Thumbnails.getThumbnail(owner.context.getContentResolver(), pid,
      MediaStore.Images.Thumbnails.MINI_KIND, null);
     if (pthumb!=null){
      ByteArrayOutputStream thumbstream=new ByteArrayOutputStream();
      pthumb.compress(Bitmap.CompressFormat.JPEG, 80, thumbstream);
   
      thumbInBase64= Base64.encodeToString(thumbstream.toByteArray(), Base64.DEFAULT);   
     }
       
     MediaItem mi=new MediaItem(pid, name, path, size, type,mdate);
     piclist=mi.toJson();
     try {
      piclist.put("Thumbnail", thumbInBase64);
     } catch (JSONException e) {
      AppLog.debug("nika", "PM onScanCompleted. put json exception");
      e.printStackTrace();
     }
    
     owner.sendPictureInfo(pid, piclist);
    }else{
     owner.sendPictureInfo(0, piclist);
    }
    cursor.close();
    
   }
  } catch (Exception e) {
   AppLog.debug("nika", "PM onScanCompleted. something exception");
   e.printStackTrace();
   owner.sender.sendRespone(owner.target, 7, 4, 1, "");
  }
   
  }
 }
