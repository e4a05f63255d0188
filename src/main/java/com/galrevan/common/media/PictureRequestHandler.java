package com.galrevan.common.media;

import android.app.WallpaperManager;
import android.content.Context;
import android.media.MediaScannerConnection;

import com.galrevan.common.datainterface.DataRecvInterface;
import com.galrevan.common.datainterface.DataSendInterface;
import com.galrevan.common.log.AppLog;

import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class PictureRequestHandler implements DataRecvInterface{
 
 Context context=null;
 DataSendInterface sender=null;
 Object target =null;
 private static PictureStore store=null;
 private MediaScannerConnection.OnScanCompletedListener scanListener = 
   new ScanCompletionListener(this);
 
 
 public static  int getPictureCount(){
  return store.countPictures();
 }
 public PictureRequestHandler(Context mContext){
  context=mContext;
  store=new PictureStore(context);
 }
 
 final void sendPictureInfo(long pid,JSONObject picture)
 {
  int err=0;
  if (pid<=0)
  {
   err=1;
  }
  sender.sendRespone(target, 7, 4, err, picture.toString());
 }
 
 private void setWallpaper(Context mContext,String request,int id) {
  AppLog.debug("nika", "PM setWallPaper");
  int errno=0;
  FileInputStream fis=null;
  JSONObject json=new JSONObject();

  try {
   JSONObject jsonReq=new JSONObject(request);
    fis = new FileInputStream(jsonReq.getString("Path"));
   WallpaperManager wpm=WallpaperManager.getInstance(context);
   wpm.setStream(fis);
  } catch (Exception e) {
   AppLog.debug("nika", "PM setWallPaper Exception:"+e.toString());
   errno=-1;
   e.printStackTrace();
  } finally{
   if (fis != null) {
    try {
     fis.close();
    } catch (IOException e) {
     e.printStackTrace();
    }
   }
  }
  sender.sendRespone(target, 7, id, errno, json.toString());
 }
 
 private void getFilteredPictures(Object target,Context mContext,String request, int id) {
  int errno=0;
  JSONObject json=null;
  String grpName;
  String exceptGrpName;
  int startIndex =0;
  int len=20;
  try {
   JSONObject jsonReq=new JSONObject(request);
   startIndex=jsonReq.getInt("Start");
   len=jsonReq.getInt("Count");
   grpName=jsonReq.getString("Name");
   exceptGrpName=jsonReq.getString("Except");
   
   AppLog.debug("nika", "PM getAllPictures. start="+startIndex+" count="+len+" name="+grpName+"  except="+exceptGrpName);

   json=store.queryPictures(startIndex-1, len,grpName,exceptGrpName);
  } catch (JSONException e) {
   errno=1;
   e.printStackTrace();
   AppLog.error("nika", "PM getAllPictures Exception");
  }
  if (json!=null)
   sender.sendRespone(target, 7, id, errno, json.toString());
  else
   sender.sendRespone(target, 7, id, errno, "");
  
  }
  
  private void addPicture(Context mContext,String request, int id) {
  AppLog.debug("nika", "PM addPicture");
  try {
   JSONObject pathjson=new JSONObject(request);
   String picturePath=pathjson.getString("Path");
   
   String[] pictureArray=new String[1];
   pictureArray[0]=picturePath;
   MediaScannerConnection.scanFile(context, pictureArray, null	 , scanListener);
  } catch (JSONException e) {
   e.printStackTrace();
   sender.sendRespone(target, 7, id, 1, "");
  }
 }
 private void deletePicture(Context mContext,String request, int id) {
 
  int errno=0;
  JSONObject json=new JSONObject();
  JSONObject jsonReq;
  try {
   jsonReq = new JSONObject(request);   
  AppLog.debug("nika", "PM deletePicture "+jsonReq.getJSONArray("Pids").toString());
  
  json.put("Count", store.deletePictures(jsonReq.getJSONArray("Pids")));

  
  } catch (JSONException e) {
   errno=1;
   e.printStackTrace();
  }
  sender.sendRespone(target, 7, id, errno, json.toString());
  
 }
 
 private void getThumbnails(Context mContext,String request, int id) {
  AppLog.debug("nika", "PM getAllThumbs ");
  int errno=0;
  JSONObject json=null;
  JSONObject jsonReq;
  try {
   jsonReq = new JSONObject(request);
   json=store.getThumbnails(jsonReq.getJSONArray("Pids"));
  } catch (JSONException e) {
   errno=1;
   e.printStackTrace();
  }
  if (json!=null)
  sender.sendRespone(target, 7, id, errno, json.toString());
 else
  sender.sendRespone(target, 7, id, errno, "");

  
 }
 
 
 private void getAllPictures(Context mContext,String request, int id) {
  int errno=0;
  JSONObject json=null;
  int startIndex =0;
  int len=20;
  try {
   JSONObject jsonReq=new JSONObject(request);
   startIndex=jsonReq.getInt("Start");
   len=jsonReq.getInt("Count");
   AppLog.debug("nika", "PM getAllPictures. start="+startIndex+" count="+len);

   json=store.queryPictures(startIndex-1, len,"","");
  } catch (JSONException e) {
   errno=1;
   e.printStackTrace();
   AppLog.error("nika", "PM getAllPictures Exception");
  }
  if (json!=null)
   sender.sendRespone(target, 7, id, errno, json.toString());
  else
   sender.sendRespone(target, 7, id, errno, "");
  
 }
  
 private void getGroupInfo(Context mContext,String request, int id) {
  
 
  int errno=0;
  JSONObject json=null;
  try {
   json=store.getGroupInfo();
  } catch (JSONException e) {
   errno=1;
   e.printStackTrace();
   AppLog.error("nika", "PM getGroupInfo Exception");
  }
  if (json!=null)
   sender.sendRespone(target, 7, id, errno, json.toString());
  else
   sender.sendRespone(target, 7, id, errno, "");

  
 }
 @Override
 public void onDisconnect() {

 }
 
 @Override
 public boolean onReceiver(DataSendInterface psender,Object target,int id, int action,
          String data) {
  sender=psender;
  this.target=target;
  try {
   switch (id) {
   case 1: 
    getAllPictures(context, data,id);
    break;
   case 2: 
    getThumbnails(context, data,id);
    break;
   case 3: 
    deletePicture(context, data,id);
    break;
   case 4:
    addPicture(context, data,id);
    break;
   case 5:
    setWallpaper(context, data, id);
    break;
   case 6:
    getGroupInfo(context, data, id);
    break;
   case 7:
    getFilteredPictures(target,context, data, id);
    break;
   default:
    AppLog.info("nika", "default case");
    sender.ErrorPkgProcess(target, 7,id, 2, -1, 0, 0);
    
    break;
   }
  } catch (Exception e) {
   AppLog.info("nika", e.toString());
   e.printStackTrace();
   sender.ErrorPkgProcess(target, 7,id, 2, -1, 0, 0);
  }
  return true;
 }
 
}
