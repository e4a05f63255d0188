/*
 * Android service that listens on TCP port 65500 and runs one session per accepted client. onStart
 * creates the SocketServer, fills the two shared module arrays through
 * SocketSession.registerModules, starts the listener thread and records in shared preferences that
 * the service runs. StartSocketThread then gives each accepted connection its own thread and a
 * session kept in the shared sessions list. onDestroy reverses this: it stops every session, calls
 * onDisconnect on each module, closes the server and broadcasts the stop intent. The desktop link
 * state lives in static flags that fold into one status code.
 */
package com.galrevan.maindaemon;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import com.galrevan.common.datainterface.DataRecvInterface;
import com.galrevan.common.device.DeviceInfoReceiver;
import com.galrevan.common.log.Log;
import com.galrevan.common.socket.SocketConnection;
import com.galrevan.common.socket.SocketServer;

import java.io.IOException;
import java.util.ArrayList;

public class GalreVanService extends Service {

	public static final String TAG = "Service";

	public static Boolean mainThreadFlag = true;
	
	public static Boolean ioThreadFlag = true;
	
	public static Context context = null;
	
	/**
	 * Fixed listening port passed to SocketServer for both task types.
	 */
	static int server_port = 65500;
	
	// client ids: the desktop client, and a phone that shares with this one
	public static String socketPC = "PC";
	public static String socketDEV = "DEV";
	
	SocketServer socketPortListenObj = null; // store TCP socket object
	
	/**
	 * Broadcast action sent whenever the server stops, both when onStart fails and in onDestroy.
	 */
	private static final String strStopSocketServerMsg = "android.intent.action.GalreVan_Server_Socket_Stop";
	
	public static String codeFormat = "utf-8";

	public static final String ServiceConfig = "GalreVanServiceConfig";
	public static final String ServiceIsRun  = "GalreVanServiceIsRun";
	
	/**
	 * Desktop link status kept by updatePcStatus: 0 USB, 4 Wi-Fi, 1 not connected, which is also
	 * the start value.
	 */
	public static int connectStatus = 1;
	
	private static boolean pcUSBConnect = false;
	private static boolean pcWIFIConnect = false;
	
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
	
	// the messages receive interfaces, filled by SocketSession.registerModules: the desktop
	// client's module set and the smaller set for a sharing phone
	public static DataRecvInterface[] receiverInterfaceBig = new DataRecvInterface[enum_service_type.GALREVAN_OTHERS.ordinal()];
	/**
	 * Both arrays hold GALREVAN_OTHERS.ordinal() = 12 slots, so GALREVAN_OTHERS itself has no
	 * slot; GalreVanServiceDataThread reads slot n - 1 for service type n.
	 */
	public static DataRecvInterface[] receiverInterfaceSmall = new DataRecvInterface[enum_service_type.GALREVAN_OTHERS.ordinal()];
	
	// the running client sessions
	static final ArrayList<SocketSession> sessions = new ArrayList<SocketSession>();
	
	/**
	 * Calls onDisconnect on every non-null module of both sets. Each call is caught on its own, so
	 * a failing module still lets the rest be notified.
	 */
	public void GalreVanUnregisterService() {
		DataRecvInterface[][] sets = { receiverInterfaceBig, receiverInterfaceSmall };
		for (DataRecvInterface[] receiverInterface : sets) {
			for(int i = 0; i < receiverInterface.length; i++) {
				if(receiverInterface[i] != null) {
					try {
						receiverInterface[i].onDisconnect();
					} catch (Exception e) {
						Log.e(TAG, "onDisconnect err: " + e.toString());
					}
				}
			}
		}
	}

	/**
	 * Placeholder until StartListenerThread replaces it with a thread running SocketQueueRunnable.
	 */
	Thread SyncThread = new Thread();
	
	public void onCreate() 
	{
		super.onCreate();

		//statistic start&restart info
		DeviceInfoReceiver.startStatistic(null, this);
	}

	public void onStart(Intent intent, int startid) 
	{
		Log.i(TAG, "Enter onStart");
		
		if(intent != null) {
		   // A start while socketPortListenObj is set skips creating the server and registering
		   // the modules again.
		   if(socketPortListenObj == null) { //socket not listening
			  context = this;
			  // A missing extra reads as 0. Then 0 selects SocketServer mode 0 and any other value
			  // selects mode 1.
			  int TaskType = intent.getIntExtra("GalreVanTaskType", 0);
		    	try {
		    		if (TaskType == 0)
		    			socketPortListenObj = new SocketServer(0, server_port);
		    		else
		    			socketPortListenObj = new SocketServer(1, server_port);
		    		
		    	  Log.i(TAG, Build.DEVICE);
		    	  // the modules are the service's, made once for all its sessions
		    	  SocketSession modules = new SocketSession(this);
		    	  // Modules are registered before the listener thread starts, so accepted clients
		    	  // find both arrays already filled.
		    	  modules.registerModules(receiverInterfaceBig, false);
		    	  modules.registerModules(receiverInterfaceSmall, true);
		    	  StartListenerThread();
		    	  
		    	  // Mode 0 of getSharedPreferences is private mode, and commit writes the flag
		    	  // synchronously.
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
		             
		             // On any failure the service broadcasts the stop and then ends itself.
		             stopSelf();
		    	}
		   }

		    super.onStart(intent, startid);
		}
	}

	public void onDestroy() 
	{
		Log.d(TAG, "Enter onDestroy");
		
		// Sessions are stopped before the modules get onDisconnect; after that the server is
		// closed.
		StopSocketThread(null);
		GalreVanUnregisterService();
		
		try {
			// The catch also absorbs the NullPointerException when no server was ever created.
			socketPortListenObj.close();
		}
		catch(Exception e) {
	    	
	    }
		socketPortListenObj = null;
		
	    Log.i(TAG, "OnDestroy sendbroadcast");
	    Intent intentStopReceiver = new Intent(strStopSocketServerMsg);
	    sendBroadcast(intentStopReceiver);
	    Log.d(TAG, "Enter onDestroy++exit");
		super.onDestroy();
	}

	public void StartListenerThread() 
	{
	  SyncThread = new Thread(new SocketQueueRunnable(this));
	  SyncThread.start();
	}

	/** Serves one accepted client in a session of its own, with the service's module sets. */
	public void StartSocketThread(SocketConnection connection)
	{
		final SocketSession session = new SocketSession(this);
		session.setConnection(connection);
		synchronized (sessions) {
			// The session is listed before its thread starts, so StopSocketThread can reach it at
			// once; the finally removes it even when run throws.
			sessions.add(session);
		}
		new Thread() {
			public void run() {
				try {
					session.run();
				} finally {
					synchronized (sessions) {
						sessions.remove(session);
					}
				}
			}
		}.start();
	}

	/** Ends the sessions of the client id given (all sessions for null). */
	public static void StopSocketThread(String clientId)
	{
		ArrayList<SocketSession> list;
		synchronized (sessions) {
			// Copying under the lock lets stop and close run without holding it, while session
			// threads remove themselves from the list in their finally blocks.
			list = new ArrayList<SocketSession>(sessions);
		}
		for (SocketSession session : list) {
			// Example: StopSocketThread("PC") skips a session whose id is "DEV", while null
			// matches every session.
			if (clientId != null && !clientId.equals(session.getClientId())) {
				continue;
			}
			session.stop();
			// Only an IOException from close is logged; the loop then goes on to the next session.
			try {
				session.connection.close();
			} catch (IOException e) {
				Log.e(TAG, "StopSocketThread: " + e.toString());
			}
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means the service cannot be bound and works only as a started service.
		return null;
	}
	
	/**
	 * Broadcasts the given status code in the ConnectStatus extra.
	 */
	void updateConnectStatus(int status)
	{
		Intent intent = new Intent("intent.action.galrevan.connect.status.change");
		intent.putExtra("ConnectStatus", status);
		sendBroadcast(intent);
	}
	
	public static int getConnectStatus()
	{
		// Returns the desktop status code kept by updatePcStatus, not a per-session value.
		return connectStatus;
	}
	
	/** The connect status of the client id given: 0 USB, 4 Wi-Fi, 1 not connected. */
	public static int getConnectStatus(String clientId)
	{
		synchronized (sessions) {
			for (SocketSession session : sessions) {
				// The first session with this id whose status is not 1 wins; if there is none, the
				// result is 1.
				if (clientId.equals(session.getClientId()) && session.getConnectStatus() != 1) {
					return session.getConnectStatus();
				}
			}
		}
		return 1;
	}
	
	private static void updatePcStatus()
	{
		// USB outranks Wi-Fi: both flags true gives 0, only Wi-Fi gives 4, and neither gives 1.
		connectStatus = pcUSBConnect ? 0 : (pcWIFIConnect ? 4 : 1);
	}
	
	public void setPcUSBConnect()
	{
		pcUSBConnect = true;
		updatePcStatus();
	}
	
	public void setPcUSBDisConnect()
	{
		pcUSBConnect = false;
		updatePcStatus();
	}
	
	public void setPcWIFIConnect()
	{
		pcWIFIConnect = true;
		updatePcStatus();
		// a Wi-Fi client also gets the FTP server
		sendBroadcast(new Intent("android.intent.action.GalreVan_Ftp_Server_Service_Start"));
	}
	
	public void setPcWIFIDisConnect()
	{
		pcWIFIConnect = false;
		updatePcStatus();
	}
	
	public boolean getPcUSBConnect()
	{
		return pcUSBConnect;
	}
	
	public boolean getPcWIFIConnect()
	{
		return pcWIFIConnect;
	}
}
