package com.galrevan.common.media;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaItem {
 
 private long pid;
 private String name;
 private String path;
 private long   size;
 private String type;
 private String date;

 public MediaItem(long pid,String name,String path,long size,String type,String date) {
  this.pid=pid;
  this.name=name;
  this.path=path;
  this.size=size;
  this.type=type;
  this.date=date;
 }

 public JSONObject toJson(){
  JSONObject result=new JSONObject();
  try {
   result.put("Pid", this.pid);
   result.put("Name", this.name);
   result.put("Path", this.path);
   result.put("Size", this.size);
   result.put("Type", this.type);
   result.put("Date", this.date);
  } catch (JSONException e) {
   e.printStackTrace();
  }  
  
  return result;
 }
}
