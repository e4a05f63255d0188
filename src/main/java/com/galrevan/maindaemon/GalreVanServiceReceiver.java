/*
 * Routes broadcast intents that start and stop a main service and an FTP server service, and
 * records the main service's process id. Start actions launch GalreVanService with a task type (0
 * for the general start actions, 1 for the wlan action), but only while no process id is recorded.
 * A strServiceStartMsg broadcast carries a process id, which is stored so that a later stop can
 * kill that process. Stop actions stop both services, kill the recorded process and then this
 * receiver's own process. The static fields bServiceEnable and iServicePID carry this state from
 * one broadcast to the next within one process.
 */
package com.galrevan.maindaemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.galrevan.common.log.Log;
import com.galrevan.ftp.FtpServerService;

public class GalreVanServiceReceiver extends BroadcastReceiver {

	//当前描述服务是否能够启动
	private static boolean bServiceEnable = false;
	/**
	 * -1 means no process is recorded; the start actions only launch the service while it holds
	 * -1.
	 */
	private static int iServicePID = -1;
	
	//启动usb的ums相关
	private static final String strActionUMSConnectMsg = "android.intent.action.GalreVan_Server_Usb_Connected";
	private static final String strActionUMSDisconnectMsg = "android.intent.action.GalreVan_Server_Usb_Disconnected";
	//总体描述启动服务的设置
	private final static String START_ACTION = "NotifyGalreVanServiceStart";
	private final static String STOP_ACTION = "NotifyGalreVanServiceStop";
	//启动socket相关
	private static final  String strStartSocketServerMsg = "android.intent.action.GalreVan_Server_Socket_Start";
	private static final  String strStopSocketServerMsg = "android.intent.action.GalreVan_Server_Socket_Stop";
	//启动wlan相关
	private static final  String Action_Service_Start_Wlan = "NotifyGalreVanServiceStartWlan";
	//启动ftp Server相关
	private static final  String strStartFtpServerServiceMsg = "android.intent.action.GalreVan_Ftp_Server_Service_Start";
	private static final  String strStopFtpServerServiceMsg = "android.intent.action.GalreVan_Ftp_Server_Service_Stop";
	
	
	private static	final String strServiceStartMsg = "android.intent.action.GalreVan_Server_Service_Start";
	private static	final String strServiceStopMsg = "android.intent.action.GalreVan_Server_Service_Stop";
	public static  final String TAG = "Service";
    //启动的方式
	public static final int StartService = 0 ;
	public static final int  StartUDPService = 1 ;
	/**
	 * Overwritten by each FTP start broadcast, falling back to UTF-8 when that broadcast has no
	 * "FTPEncoding" extra.
	 */
	public static String ftp_encoding = "UTF-8";
    public void onReceive(Context context, Intent intent) {
    	
    	Log.i(TAG, Thread.currentThread().getName() + "Begin onReceive");
        
        String action = intent.getAction();      
        if(action.equals(START_ACTION)||action.equals(strStartSocketServerMsg)||action.equals(strActionUMSConnectMsg))
        {     
        	Log.d(TAG,"Receive start service broadcast++");
	        	// Only one main service at a time: a second start while a process id is recorded
	        	// just logs and returns.
	        	if(iServicePID == -1)
        		{
				bServiceEnable = true;
			  				
				StartServiceTask(context,StartService);
	  				}
	        	else
				Log.d(TAG,"new start failed, the main service exists = "+ iServicePID);
			  			 
        }else if (action.equals(Action_Service_Start_Wlan))
    		{     
        		Log.d(TAG,"wlan connect start service");
        		if(iServicePID == -1)
        		{
        			bServiceEnable = true;
        			StartServiceTask(context,StartUDPService);
        		}
        		else
        			Log.d(TAG,"the service exists = "+ iServicePID);	
    		}
        	else if(action.equals(STOP_ACTION)||action.equals(strStopSocketServerMsg)||action.equals(strActionUMSDisconnectMsg))
        	{
        		
        		Log.d(TAG,"Receive stop the main service broadcast++");
        		
        		// The FTP service is stopped first, because stopMainService may end this process
        		// before any later step runs.
        		StopFtpService(context);
        		stopMainService(context);
        		
        	}
        	else
        	{	/*用于单独启动服务*/
        
        		if(action.equals(strStartFtpServerServiceMsg))
        		{		        			//启动ftpServer 服务
			        	       Log.d(TAG,"Receive only start ftp service broadcast++");
			        	       // getStringExtra returns null when the extra is absent, which is
			        	       // why the fallback below exists.
			        	       ftp_encoding = intent.getStringExtra("FTPEncoding");
			        	       
			        	       Log.e(TAG, "FTPEncoding-->" + ftp_encoding);  // 打印ftp_encoding 看是否为空
			        	     if(ftp_encoding == null)
			        	       {
			        	    	   ftp_encoding = "UTF-8";
			        	       }
			        	   
			        	       	// Task type 0 goes to FtpServerService as its "FtpServerService"
			        	       	// extra.
			        	       	StartFtpService(context,0, ftp_encoding);
            	}
            	else if(action.equals(strStopFtpServerServiceMsg))
            	{
            		Log.d(TAG,"Receive only stop ftp service broadcast--");
            		StopFtpService(context);
            	}
        	    else if(action.equals(strServiceStartMsg)){//自己设备的服务启动消息接收，如果启动了，就设置启动服务标志
        	    	  // The flag is set before sserviceStartMsg runs, so that method keeps the
        	    	  // reported process instead of killing it.
        	    	  bServiceEnable = true;
            		  sserviceStartMsg(intent);

            	}
        		
	        	}
        }
            

    //将状态设置成未运行
    private void setServiceConfig(Context context){
    	// Writes false under "GalreVanServiceIsRun" in the private "GalreVanServiceConfig"
    	// preferences; commit writes it synchronously.
    	SharedPreferences pre = context.getSharedPreferences("GalreVanServiceConfig", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pre.edit();
		edit.putBoolean("GalreVanServiceIsRun", false);
		edit.commit();
    }
    
   
    /**
     * The TaskType reaches GalreVanService as the int extra "GalreVanTaskType".
     */
    private void StartServiceTask(Context context, int TaskType){
    	 Intent serviceObj = new Intent(context,GalreVanService.class);
		 serviceObj.putExtra("GalreVanTaskType", TaskType);
		 context.startService(serviceObj); 
    }
   
    /**
     * Returns true regardless of what startService reports; the encoding is passed as the
     * "ftp_encoding" extra.
     */
    boolean StartFtpService(Context context, int TaskType, String ftp_encoding)
    {
    	 Intent FtpService = new Intent(context, FtpServerService.class);
    	 FtpService.putExtra("FtpServerService", TaskType);
    	 FtpService.putExtra("ftp_encoding", ftp_encoding);
		 context.startService(FtpService); 
		 return true;
    }
    /**
     * Stops both the FTP service and the main service, but the result reflects only the FTP stop,
     * which is true when a running instance was stopped.
     */
    boolean StopFtpService(Context context){
    	Intent serviceObj = new Intent(context, FtpServerService.class);
    	Intent mainservice = new Intent(context,GalreVanService.class);//主服务
		 Log.i(TAG,"Stop the ftp service");
		 boolean bStopResult = context.stopService(serviceObj);
		  context.stopService(mainservice); //停止主服务
		 return bStopResult;
    }
    
    private void sserviceStartMsg(Intent intent){
      	  //服务启动后获取当前服务pid,用于后面关闭服务
        	iServicePID = intent.getExtras().getInt("strGalreVanServicePID");
        	Log.d(TAG,"sserviceStartMsg Current service pid = "+iServicePID);
        	//关闭非当前Process的服务
        	if(bServiceEnable == false ){	
        		// 服务不可用.
        		//关闭服务
        		//根据进程Id删除，并且杀掉相关的服务
        		Log.d(TAG, "kill service pid = " + iServicePID);
        		android.os.Process.killProcess(iServicePID);
        		iServicePID = -1;
        		//等待200毫秒，防止多次启动服务
        		try{Thread.sleep(200); }catch(Exception e){};
        		// After the 200 ms pause this receiver's own process is killed as well.
        		android.os.Process.killProcess(android.os.Process.myPid());
        	}
        	
    }
  /*
   * 停止主服务
   */
    private void stopMainService(Context context){
    	
        Log.i(TAG,"Stop the main service");
        // The full stop path needs both an enabled flag and a recorded process id; otherwise only
        // the two fields are reset.
        if(bServiceEnable && -1 != iServicePID){
        	
            bServiceEnable = false;
            setServiceConfig(context);
        	//根据进程Id删除，并且杀掉相关的服务
        	
        	if(-1 != iServicePID){
        		Log.d(TAG, "stop service and kill pid = " + iServicePID);
            	android.os.Process.killProcess(iServicePID);
            	iServicePID = -1;
        	}
        	
        	Intent serviceObj = new Intent(context,GalreVanService.class);
        	// stopService returns true only when the service was running, so a service already
        	// gone is logged as a failure.
        	if (context.stopService(serviceObj))
			{
	    		Log.d(TAG,"GalreVanReceiver  stop service success++");
			}
			else
			{
	    		Log.d(TAG,"GalreVanReceiver  stop service failing++");
			}
        	//等待200毫秒，防止多次启动服务
        	try{Thread.sleep(200); }catch(Exception e){};
        	android.os.Process.killProcess(android.os.Process.myPid());
        	context.unregisterReceiver(this); //取消注册
        } 
        else {
        	
        	// For example, a stop that arrives before any process-id message leaves bServiceEnable
        	// false and iServicePID at -1, and nothing is killed.
        	bServiceEnable = false;
        	iServicePID = -1;
        	
        }
       	
   } 
}
