package com.galrevan.ui.Service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galrevan.common.utils.AppSettings;
import com.galrevan.ui.market.utils.HttpUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

/**
 * Requests update information for the app from the update server on a background thread.
 */ 
public class GalreVanApkUpdateRequester {
    String TAG="ApkUpdate";
    /**
     * Starts the update request thread.
     *
     * @param c
     * the context
     * @param handler
     * the handler that receives the result
     * @param jsonObjStr
     * the JSON request body
     */
    public void requst(Context c,Handler handler,int statusCode,int eventCode,int responseEventCode,String jsonObjStr) {
    	new ApkUpdateThread(this,c,handler,statusCode,eventCode,responseEventCode,jsonObjStr).start();
    }
    

	/**非阻塞函数，插入消息到UI消息队列。
	 * @param handler 运行UI的Handler
	 * @param message 消息类型
	 * @param arg1 消息参数1
	 * @param arg2 消息参数2
	 * @param obj 消息对象
	 */
	void sendMessage(Handler handler, int message,int arg1,int arg2, Object obj)
	{
		if (handler != null)
		{
			Message msg = Message.obtain(handler, message,arg1,arg2,obj);
			msg.sendToTarget();
		}
	}
	


    JSONObject getJSONObject(InputStream buff)
    {
    	JSONObject obj=null;
    	InputStream in=buff;
    	 try{
    	 String result ="";
    	 StringBuffer sb = new StringBuffer();
    	 if(in!=null)
    	 {
		 InputStreamReader sreader = new InputStreamReader(in, "UTF-8");
		 BufferedReader r = new BufferedReader(sreader);
	     while(true){
			String line =r.readLine();
			if(line==null)
				break;
			sb.append(line);
		 }
		 result = sb.toString();
		 obj = new JSONObject(result);
    	 }
    	 }catch(Exception e)
    	 {
    		 e.printStackTrace();
    	 }finally
    	 {
    		 if(in!=null)
    		 {
    			 try{
    				 in.close();
    			 }catch(Exception e)
    			 {
    				 e.printStackTrace();
    			 }
    		 }
    	 }
    	return obj;
    }
    JSONObject getUpdateData(String jsonObjStr){
    	String mmStr="http://update.example/joinmeservice/version/update";
    	InputStream buff=HttpUtil.postJsonRequest(mmStr, jsonObjStr);
    	JSONObject jsonObj=getJSONObject(buff);
    	return jsonObj;
    }

	public boolean isZTEVersion(Context context)
	{
		return new AppSettings(context).isZteVersion();
	}
	
	public boolean isSupportSelfUpdate(Context context)
	{
		return new AppSettings(context).isSelfUpdateSupported();
	}

}
