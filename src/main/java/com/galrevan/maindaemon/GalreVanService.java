package com.galrevan.maindaemon;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import com.galrevan.common.am.AppManager;
import com.galrevan.common.calm.CalendarManager;
import com.galrevan.common.clm.CallLogManager;
import com.galrevan.common.cm.ContactsManager;
import com.galrevan.common.dm.DeviceManage;
import com.galrevan.common.log.Log;
import com.galrevan.common.musicm.MusicManager;
import com.galrevan.common.net.tcp.GalreVanServerSocket;
import com.galrevan.common.net.tcp.GalreVanSocket;
import com.galrevan.common.net.tcp.ZAIPUtils;
import com.galrevan.common.pm.PictureManager;
import com.galrevan.common.sd.SDManager;
import com.galrevan.common.settings.SettingsManager;
import com.galrevan.common.sms.SmsManager;
import com.galrevan.common.vedio.VedioManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class GalreVanService extends Service {

	public static final String TAG = "Service";

	public static Boolean mainThreadFlag = true;
	
	public static Boolean ioThreadFlag = true;
	
	public static Context context = null;
	
	static final int server_port = 65500;
	
	private boolean socketListenThreadEnable = false;	// GalreVan Server Socket thread state flag
	private GalreVanServerSocket socketPortListenObj = null; // store TCP socket object
	
	
	private static final String strServiceStartMsg = "android.intent.action.GalreVan_Server_Service_Start";
	
	private static final String strStopSocketServerMsg = "android.intent.action.GalreVan_Server_Socket_Stop";
	
	private int MAX_PKG_SIZE = 500 * 1000;
	private boolean isConnected = false;
	
	
	//---------------------------------------------
	private int ServiceType = -1;
	private int MessageID   = -1;
	private int MessageType  = -1;
	private int TotalLength = 0;
	private int OffsetLength = 0;
	private int DataLength = 0;
	private String JsonData = null;
	//---------------------------------------

	JSONObject JsonObj = null;
	
	public static String codeFormat = "utf-8";

	public static final String ServiceConfig = "GalreVanServiceConfig";
	public static final String ServiceIsRun  = "GalreVanServiceIsRun";
	
	public static int connectStatus = 1;
	
	/**
	 * All services supported, new service needs to add to this enum and implement this interface
	 */
	public enum enum_service_type { 
		GALREVAN_DM,
		GALREVAN_AM,
		GALREVAN_SMS,
		GALREVAN_CM,
		GALREVAN_CALM,
		GALREVAN_MUSIC,
		GALREVAN_PM,
		GALREVAN_VEDIO,
		GALREVAN_FM,
		GALREVAN_CLM,
		GALREVAN_SD,
		GALREVAN_SETTINGS,
		GALREVAN_OTHERS
	}
	
	/**
	 * The List of send package
	 */
	public volatile HashMap<String, ArrayList<JSONObject>> SendingDataBufferMap = new HashMap<String, ArrayList<JSONObject>>();
	
	public void GalreVanRegisterService() {
		try {
			/**
			 * Register all service supported to receiverInterface, new service needs to add here firstly
			 * and also add the service to enum_service_type 
			 */
	    	receiverInterface[enum_service_type.GALREVAN_DM.ordinal()]   = new DeviceManage(this);
			receiverInterface[enum_service_type.GALREVAN_AM.ordinal()]   = new AppManager(this);
			receiverInterface[enum_service_type.GALREVAN_SMS.ordinal()]  = new SmsManager(this, 1);
			receiverInterface[enum_service_type.GALREVAN_CM.ordinal()]   = new ContactsManager(this);
			receiverInterface[enum_service_type.GALREVAN_CALM.ordinal()] = new CalendarManager(this);
			receiverInterface[enum_service_type.GALREVAN_MUSIC.ordinal()] = new MusicManager(this);			
			receiverInterface[enum_service_type.GALREVAN_PM.ordinal()]   = new PictureManager(this);
			receiverInterface[enum_service_type.GALREVAN_VEDIO.ordinal()] = new VedioManager(this);
			receiverInterface[enum_service_type.GALREVAN_CLM.ordinal()]   = new CallLogManager(this);
			receiverInterface[enum_service_type.GALREVAN_SD.ordinal()]   = new SDManager(this);
			receiverInterface[enum_service_type.GALREVAN_SETTINGS.ordinal()] = new SettingsManager(this); 
		} catch (Exception e) {
			Log.d(TAG, "register modules err...");
		}
		
	}
	
	public void GalreVanUnregisterService() {
		try {
			for(int i = 0; i < receiverInterface.length; i++) {
				// unregistered slots (e.g. GALREVAN_FM) stay null
				if(receiverInterface[i] != null) {
					receiverInterface[i].onDisconnect();
				}
			}
		} catch (Exception e) {

		}
	}

	// the messages receive interface, every service needs to implement this interface
	com.galrevan.common.datainterface.DataRecvInterface[] receiverInterface = 
        new com.galrevan.common.datainterface.DataRecvInterface[enum_service_type.GALREVAN_OTHERS.ordinal()];		

	// the messages send interface
	com.galrevan.common.datainterface.DataSendInterface ZAIPSender = null;

	// package receive out to send messages to client
	OutputStream mOutputObj = null;

	Thread SyncThread = new Thread();
	
	boolean CheckJsonPackage(String recvPkg) {
		boolean bRet = true;
			
		try {
			JSONObject JsonObj = new JSONObject(recvPkg);

			int ServiceType   = JsonObj.getInt("ServiceType");
			int MessageID     = JsonObj.getInt("MessageID");
			int MessageType   = JsonObj.getInt("MessageType");
			int TotalLength   = JsonObj.getInt("TotalLen");
			int OffsetLength  = JsonObj.getInt("OffsetLen");
		    
			if((ServiceType != 1) || (MessageID != 1)) {
				Log.i(TAG, "ServiceType-->" + ServiceType + "  MessageID-->" + MessageID);
			}
		
		} catch (Exception e) {
			Log.e(TAG, "Json CheckJsonPackage error...");
			e.printStackTrace();
			bRet = false;
		}

		return bRet;
	}
	
	boolean ParseJsonPackage(String recvPkg) {
		boolean bRet = true;
			
		try {
			JsonObj = new JSONObject(recvPkg);

		    ServiceType = JsonObj.getInt("ServiceType");
			MessageID       = JsonObj.getInt("MessageID");
			MessageType       = JsonObj.getInt("MessageType");
			TotalLength       = JsonObj.getInt("TotalLen");
			OffsetLength      = JsonObj.getInt("OffsetLen");
			JsonData    = JsonObj.getString("Data");

			DataLength = JsonData.getBytes().length;
		
		} catch (Exception e) {
			Log.e(TAG, "Json ParseJsonPackage error...");
			e.printStackTrace();
			bRet = false;
		}

		return bRet;
	}
	
	public void onSocketConnect(String ip)
	{
          // Client connect, update socket status
		GalreVanUdpService.onConnect(ip);
		Intent intent;
		if (socketPortListenObj.getSocketType() == 0) {
			connectStatus = 0;
		}
		else {
			connectStatus = 4;
			
			intent = new Intent("android.intent.action.GalreVan_Ftp_Server_Service_Start");
			sendBroadcast(intent);
		}
		updateConnectStatus(connectStatus);
	}
	
	public void onSocketDisconnect()
	{
		 Log.d(TAG, "onSocketDisconnect");
		// Client disconnected, update socket status
		 GalreVanUdpService.onDisconnect();
		 
		 connectStatus = 1;
		 updateConnectStatus(connectStatus);
         Intent intentStopSocket = new Intent(strStopSocketServerMsg);
         sendBroadcast(intentStopSocket);
	}
	
	public void onCreate() 
	{
		super.onCreate();
		ZAIPSender = new ZAIPUtils(SendingDataBufferMap);

		GalreVanRegisterService();
		
		//statistic start&restart info
		DeviceManage.sendStatisticInfo(null ,this);
	}

	public void onStart(Intent intent, int startid) 
	{
		Log.i(TAG, "Enter onStart");
		
		if(intent != null) {
		   if(!isConnected) { //socket not connect 
			  context = this;
			  int TaskType = intent.getIntExtra("GalreVanTaskType", 0);
		    	try {
		    		if (TaskType == 0)
		    			socketPortListenObj = new GalreVanServerSocket(0, server_port);
		    		else
		    			socketPortListenObj = new GalreVanServerSocket(1, server_port);
		    		
		    	  Log.i(TAG, Build.DEVICE);
		    	  socketListenThreadEnable = true;
		    	  StartListenerThread();
		    	  
		    	  SharedPreferences settings = getSharedPreferences(ServiceConfig, 0);
		    	  SharedPreferences.Editor edit = settings.edit();
		    	  
		    	  edit.putBoolean(ServiceIsRun, true);
		    	  edit.commit();
		    	}
		    	catch(Exception e) {
		    	 		Log.i(TAG, "onStart err: " + e.toString());
		    	 		
		    	 		// Stop Intent Receiver
		             Intent intentStopReceiver = new Intent(strStopSocketServerMsg);
		             sendBroadcast(intentStopReceiver);
		             
		             stopSelf();
		    	}
		   }

		    super.onStart(intent, startid);
		}
	}

	public void onDestroy() 
	{
	    isConnected = false;
		Log.d(TAG, "Enter onDestroy");
		
		GalreVanUnregisterService();
		socketListenThreadEnable = false;
		
		try {
			socketPortListenObj.close();
		}
		catch(Exception e) {
	    	
	    }
		
	    Log.i(TAG, "OnDestroy sendbroadcast");
	    Intent intentStopReceiver = new Intent(strStopSocketServerMsg);
	    sendBroadcast(intentStopReceiver);
	    Log.d(TAG, "Enter onDestroy++exit");
		super.onDestroy();
	}

	public void StartListenerThread() 
	{
	  SyncThread = new Thread(socketListenThread);
	  SyncThread.start();
	}

	private Runnable socketListenThread = new Runnable() {
		public void run() { 
			
             Intent intentServiceStart = new Intent(strServiceStartMsg);
             int iPID = android.os.Process.myPid();
             intentServiceStart.putExtra("strGalreVanServicePID", iPID);
             sendBroadcast(intentServiceStart);		

    		try {
                Log.d(TAG, "Waiting accept connect...");
                
                isConnected = true;
                
    	    	GalreVanSocket socketTCPObj = socketPortListenObj.accept();
    	    	
    	    	onSocketConnect(socketTCPObj.getIPAddress());
    	    	
    	    	InputStream inputObj = new DataInputStream(socketTCPObj.getInputStream());
    	    	mOutputObj = new DataOutputStream(socketTCPObj.getOutputStream());

    	    	((AppManager)receiverInterface[enum_service_type.GALREVAN_AM.ordinal()]).setIndicationPara(ZAIPSender, mOutputObj);
    	    	((SmsManager)receiverInterface[enum_service_type.GALREVAN_SMS.ordinal()]).setIndicationPara(ZAIPSender, mOutputObj);   
    	    	((ContactsManager)receiverInterface[enum_service_type.GALREVAN_CM.ordinal()]).setIndicationPara(ZAIPSender, mOutputObj); 
	    	    
    			Date curGetDataTime  = null;	
    	    	Date getDataTime     = new Date();
    	    	ArrayList<byte[]> RecvDataBuflist = null;
    	
    	    	while (isConnected) {
    	    		int iReadSize = 0;
    	    		
    	    		try{
    	    			RecvDataBuflist = new ArrayList<byte[]>();
    	    			
    	        	    iReadSize = ReadTotalPackage(inputObj, RecvDataBuflist, iReadSize);
    	        	    	
    	        	    if ( -1 != iReadSize )
    	        	    	continue;

    	        	    Log.e(TAG, "Socket error, the readSize is 0");
    	    		}
    	    		catch(RuntimeException e)
    	    		{
    	    	    		Log.e(TAG, "RuntimeException e...");
    	    	    		Log.e(TAG, e.toString());
    	    		}
    	    		catch(Exception e)
    	    		{
    	    	    		Log.e(TAG, "Exception e....");
    	    	    		Log.e(TAG, e.toString());
    	    	    		
    	    	    		curGetDataTime = new Date();
    	    	    		if((curGetDataTime.getTime() - getDataTime.getTime()) <= 300000L)
    	    	    		{
    	    	    		     continue;
    	    	    		}
    				        Log.d(TAG, "no data in datastream for 5 MIN(overtime and socket disconnect) ");
    	    		}

    	    		// any path that does not continue closes the connection
    	    		break;
    	    	}

    	    	inputObj.close();
    	    	socketTCPObj.close();
    	    	Log.e(TAG, "Socket close...");

    	    	// Client lost connection, update socket status
    	    	isConnected = false;
    		}
    		catch(Exception e) {
    			Log.d(TAG, "run err: " + e.toString());
    			
    			e.printStackTrace();
    			
    			isConnected = false;
    		}
    		
    		onSocketDisconnect();

		} 
        
		private int ReadTotalPackage(InputStream inPutObj, ArrayList<byte[]> RecvDataBuflist, int iReadSize) {
			int TotalOffset = iReadSize;
			byte inputBufTemp[] = null;
			int inputBufTempLen = 0;
			
			Log.i(TAG, "Enter tryContinueRead");
			 while(true)
			 {
				inputBufTemp = new byte[MAX_PKG_SIZE];
				inputBufTempLen = tryContinueRead(inPutObj, inputBufTemp, 0);
			
				if ( -1 == inputBufTempLen )
				{
					Log.e(TAG, "The tryContinueRead len is -1");	
					TotalLength = -1;
					return TotalLength;
				}
								
				String strRecv = "";
		try {
			strRecv = new String(inputBufTemp,  0, inputBufTempLen, codeFormat);
		} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
		}

				String strRecvTmp = "";
				int iStart = 0, iIndex = 0;
				String strRecvTmpResult = "";
				
				// every package ends with '~'
				while ( -1 != (iIndex = strRecv.indexOf('~', iStart)) )
				{
					strRecvTmp = strRecv.substring(iStart, iIndex + 1);
					if ( strRecvTmp == "" )
						break;
					
					strRecvTmpResult = ZAIPUtils.DecodeSpecialCharToString(strRecvTmp.getBytes(), strRecvTmp.getBytes().length, codeFormat);
					iStart = iIndex + 1;
					
					ServiceType = -1;
					MessageID   = -1;
					MessageType  = -1;
					TotalLength = 0;
					OffsetLength = 0;
					DataLength = 0;
					
					if ( !CheckJsonPackage(strRecvTmpResult) )
					{
						Log.e(TAG, "CheckJsonPackage package error");
						ZAIPSender.sendAck(mOutputObj, 0, 0, 4, 0, 0, true);
						continue;
					}
						
					if( !ParseJsonPackage(strRecvTmpResult))
					{
						Log.e(TAG, "ParseJsonPackage");
						ZAIPSender.sendAck(mOutputObj, 0, 0, 4, 0, 0, true);
						continue;
					}
				
					// packages with ServiceType 1 and MessageID 1 are not logged
					if(ServiceType != 1 || MessageID != 1) {
						Log.i(TAG, "[Json-->]" + strRecvTmpResult);
					}

					if((DataLength + OffsetLength) > TotalLength) {
						Log.e(TAG, "Received a error package inputBufTempLen--> " + inputBufTempLen);
						ZAIPSender.sendAck(mOutputObj, 0, 0, 4, 0, 0, true);
						continue;
					}
				
					if(MessageType == 0) {//ACK
						if(TotalLength > OffsetLength) {
							Log.i(TAG, "Received a ack ok to get the rest pkg");
				
							new GalreVanServiceDataThread(JsonData.toString(), GalreVanService.this, receiverInterface, ServiceType, MessageID, MessageType, 
																									    TotalLength, OffsetLength, ZAIPSender, mOutputObj).start();
						}
						else if(TotalLength == OffsetLength) {
							Log.i(TAG, "Received a ack complete");
						}
						else {
							Log.e(TAG, "Received a error ack");
		

							ZAIPSender.sendAck(mOutputObj, 0, 0, 4, 0, 0, true);
						}
					}
					else if(MessageType == 1) {//Request
						if(TotalLength > (DataLength + TotalOffset)) {
							Log.i(TAG, "Received a package ok, now needd the rest pkg");
		
							ZAIPSender.sendAck(mOutputObj, ServiceType, MessageID, 0, TotalLength, DataLength + TotalOffset, true);
						}
						else if(TotalLength == (DataLength + TotalOffset)) {
							if(ServiceType != 1 || MessageID != 1) {
								Log.i(TAG, "Received a request package complete");
							}
		
		
							ZAIPSender.sendAck(mOutputObj, ServiceType, MessageID, 0, TotalLength, DataLength + TotalOffset, true);
				
							new GalreVanServiceDataThread(JsonData, GalreVanService.this, receiverInterface, ServiceType, MessageID, MessageType, 
																									   TotalLength, 0, ZAIPSender, mOutputObj).start();
						}
						else {
							Log.e(TAG, "Received a error request package MessageType--> " + MessageType);
							ZAIPSender.sendAck(mOutputObj, 0, 0, 4, 0, 0, true);
						}
					}
					else {
						Log.e(TAG, "Received a error package iReadSize--> " + iReadSize);
						ZAIPSender.sendAck(mOutputObj, 0, 0, 4, 0, 0, true);
					}
							
				}				
				 }	
		}
	};

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	private int tryContinueRead(InputStream inPutObj, byte[] inputBuf, int readSize)
	{
		int offset = readSize;
		int readsize;
		try {
			 do
			 {
				 readsize = inPutObj.read(inputBuf, offset, MAX_PKG_SIZE - offset);
				 offset += readsize;
			 }
			 while((readsize != -1) && (inputBuf[offset - 1] != '~'));
		}
		catch (SocketException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
		
		}

    	return offset;
	}
    
	void updateConnectStatus(int status)
	{
		Intent intent = new Intent("intent.action.galrevan.connect.status.change");
		intent.putExtra("ConnectStatus", status);
		sendBroadcast(intent);
	}
	
	public static int getConnectStatus()
	{
		return connectStatus;
	}
}
