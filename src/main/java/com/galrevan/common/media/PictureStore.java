package com.galrevan.common.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Base64;

import com.galrevan.common.log.AppLog;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

 public class PictureStore {

 private ContentResolver resolver;
 public PictureStore(Context context)
 {
  resolver=   context.getContentResolver();
 }
 
 private int countHiddenPictures() {
  int i=0;
  Cursor cursor=resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, 
        MediaStore.Images.ImageColumns.DATA+" like '%galrevan/webapps%'", null, null);
  if (null == cursor) {
   i=0;
  } else {
   i=cursor.getCount();
   cursor.close();
   if (i<0)
    i=0;
  }
  return i;
 }
 public int countPictures() {
  int i=0;
  
  Cursor cursor=resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
  if (null == cursor) {
   i=0;
  } else {
   i=cursor.getCount();
   cursor.close();
   if (i<0)
    i=0;
   else
    i=i-countHiddenPictures();
  }
  return i;
 }
        



 public JSONObject queryPictures(int startIndex,int len,String grpName,String exceptGrpName) throws JSONException{
  AppLog.debug("nika", "PP get pictures");
  Cursor cursor;
  String where=null;;
  String[] whereArgs=null; 
  if (grpName!=null&&grpName.length()>0)
  {
   where=" bucket_display_name =?";
   whereArgs= new String[1];
   whereArgs[0]=grpName;
  }else if  (exceptGrpName!=null&&exceptGrpName.length()>0)
  {
   where=" bucket_display_name !=?";
   whereArgs= new String[1];
   whereArgs[0]=exceptGrpName;
  }
  
  cursor=resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, where, whereArgs, MediaStore.Images.Media.DATE_TAKEN+" desc");
  JSONObject mediaListjson=new JSONObject();
  JSONArray picturejsonList=new JSONArray();
  if (null == cursor||cursor.getCount()<=0) {
   if (null != cursor)
    cursor.close();
   mediaListjson.put("Pictures", picturejsonList);
   mediaListjson.put("end", true);
   
   return mediaListjson;
  }
  
   int totalNum=cursor.getCount();
   AppLog.debug("nika", "PP get pictures count="+totalNum);

   if ((startIndex>=0)&&(startIndex<=totalNum))
   {
    int pos=startIndex;
    int i=startIndex+len;
    if ((startIndex+len)>totalNum)
    {
     i=totalNum;
    }
    cursor.moveToPosition(startIndex);
    while (pos<i){
     long pid =cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
     String name=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME));
     String path=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
     long size=cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE));
     String type=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.MIME_TYPE));
     
     if (type==null)
      type="";
     if (name==null)
      name="";
     if (path==null)
      path="";
     
     // pictures under galrevan/webapps are left out of the list
     if (path.indexOf("galrevan/webapps")!=-1)
     {
       
      cursor.moveToNext ();
      pos++;
     }else
     {
      long date=cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_TAKEN));
      SimpleDateFormat bartDateFormat = new SimpleDateFormat(
        "yyyy-MM-dd HH:mm:ss");
      String mdate=bartDateFormat.format(date);
      MediaItem pic=new MediaItem(pid, name, path, size, type,mdate);
      picturejsonList.put(pic.toJson());
      cursor.moveToNext ();
      pos++;
     }
    }
    cursor.close();
    mediaListjson.put("Pictures", picturejsonList);
    mediaListjson.put("end",(i==totalNum));
   }
    else
    {
    mediaListjson.put("Pictures", picturejsonList);
    mediaListjson.put("end", true);
    cursor.close();
   }
  
  return mediaListjson;
 }

 public JSONObject getThumbnails(JSONArray picIds) throws JSONException {
  AppLog.debug("nika", "PP getThumbnails");
  JSONObject thumbListjson=new JSONObject();
  JSONArray thumbsjsonList=new JSONArray();
  JSONObject mediaItemjson;
  if (picIds.length()>0)
  {
   for (int i=0;i<picIds.length();i++)
   {
    mediaItemjson= new JSONObject();
    Bitmap pthumb=MediaStore.Images.Thumbnails.getThumbnail(resolver, picIds.getInt(i), MediaStore.Images.Thumbnails.MINI_KIND,null);
    String thumbInBase64="";
    if (pthumb!=null){
    ByteArrayOutputStream thumbstream=new ByteArrayOutputStream();
     pthumb.compress(Bitmap.CompressFormat.JPEG, 80, thumbstream);
     thumbInBase64 = Base64.encodeToString(thumbstream.toByteArray(), Base64.DEFAULT);  
    }else{
     AppLog.debug("nika", "PP no Thumbnails pid="+picIds.getInt(i));      
    }
    mediaItemjson.put("Pid", picIds.getInt(i));
    mediaItemjson.put("Thumbnail", thumbInBase64);
    thumbsjsonList.put(mediaItemjson);

   }
   thumbListjson.put("Thumbnails", thumbsjsonList);
  }else{
   thumbListjson.put("Thumbnails", thumbsjsonList);
  }
  
  return thumbListjson;
 }

 public int deletePictures(JSONArray pids) throws JSONException {
  int count=0;
  String where="(";
  
  for (int i=0;i<pids.length()-1;i++)
  {
   where=where+pids.getLong(i)+",";
  }
  where=where+pids.getLong(pids.length()-1);
  where=where+")";
  
  AppLog.debug("nika", "PP deletePicture pid="+where);
  try {
   count=resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,MediaStore.Images.ImageColumns._ID+" in "+where, null);
   resolver.delete(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,MediaStore.Images.Thumbnails.IMAGE_ID+" in "+where, null);
  }catch (Exception e)
  {
   e.printStackTrace();
  }
  
  
  return count;
 }
 
 public JSONObject getGroupInfo() throws JSONException {
  AppLog.debug("nika", "PP getGroupInfo");
  JSONObject grpListjson=new JSONObject();
  String path;
  
  
  JSONArray groupjsonList=new JSONArray();
  Cursor cursor;
  // the selection closes the WHERE clause so that rows are grouped by bucket
  cursor=resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "0==0) GROUP BY (bucket_display_name", null, null);
  if (null != cursor) {
   cursor.moveToFirst();
   int totalNum=cursor.getCount();
   
   for (int i=0;i<totalNum;i++)
   {
    JSONObject grpjson=new JSONObject();
    path=cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));  
    
    if (path.indexOf("galrevan/webapps")!=-1)
    {
     cursor.moveToNext ();
     continue;
    }
    path=path.substring(0, path.lastIndexOf('/'));    
    grpjson.put("Path", path);
    
    String name=cursor.getString(cursor.getColumnIndex("bucket_display_name"));
    grpjson.put("Name", name);
    Cursor countcursor=resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,new String[]{"COUNT(*) AS bucket_display_name"},"bucket_display_name=?",new String[]{name},null );
    if (null==countcursor)
    {
     grpjson.put("Count",0);
    }else
    {
     countcursor.moveToFirst();
     grpjson.put("Count",countcursor.getInt(0));
     countcursor.close();
    }
    groupjsonList.put(grpjson);
    cursor.moveToNext ();
   }
   grpListjson.put("Groups", groupjsonList);
   cursor.close();
  } 
  
  return grpListjson;
 }
}
