/*
 * Answers discovery datagrams on the local network and then starts the main service's network task
 * for the sender. onCreate starts a thread that binds UDP port 65502 and hands each datagram to
 * its own CommThread. That thread replies only if the text equals "GalreVan Broadcast" ignoring
 * case, the sender matches connectedIP when one is set, and getConnectStatus() is not 0. The reply
 * is a JSON object holding the device model, the telephony device id and a six-character code,
 * sent back through the same socket, after which GalreVanService is started with task type 1. The
 * static fields udpListen, listenSocket and connectedIP are shared by the service, the listener
 * thread and callers of stopUdpListen, onConnect and onDisconnect.
 */
package com.galrevan.maindaemon;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.galrevan.common.log.Log;
import com.galrevan.ui.ConnectManage.MD5Util;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.json.JSONException;
import org.json.JSONObject;

public class GalreVanUdpService extends Service {
	private static final String TAG = "WIFI";
	/**
	 * Checked by the receive loop before each datagram; stopUdpListen clears it.
	 */
	public static boolean udpListen = true;
	/**
	 * Empty means any sender may be answered; after onConnect, only that address is answered.
	 */
	public static String connectedIP = "";
	/**
	 * Kept so stopUdpListen can close the socket from another thread and unblock a waiting
	 * receive.
	 */
	private static DatagramSocket listenSocket = null;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Reset before the thread starts, so a service created again after stopUdpListen listens
		// again.
		udpListen = true;
		Thread thread = new Thread() {
			public void run() {
				doListen();
			}
		};
		thread.start();
	}

	@Override
	public void onDestroy() {
		stopUdpListen();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	void doListen() {
		byte[] buffer = new byte[1024];
		DatagramPacket receiveDp = new DatagramPacket(buffer, buffer.length);
		DatagramSocket udpSocket = null;

		try {			
			udpSocket = new DatagramSocket(65502);
			listenSocket = udpSocket;
			while(udpListen)
			{
				Log.i(TAG,"receive......");
				udpSocket.receive(receiveDp);
				byte[] data = receiveDp.getData();
				int len = receiveDp.getLength();
				InetAddress clientAddress = receiveDp.getAddress();
				int clientPort = receiveDp.getPort();
				// Decoded with the platform default charset, using only the received length of the
				// buffer.
				String content = new String(data, 0, len);
				// Each datagram is handled on its own thread, sharing the socket for replies, so
				// the loop goes straight back to receive.
				new CommThread(udpSocket, content, clientAddress, clientPort).start();
			}
		} catch (Exception e){
			e.printStackTrace();
		} finally {
			try
			{
				// Runs whether the loop ended through the flag or through an exception, such as
				// the one a close from stopUdpListen causes.
				udpSocket.close();
			}
			catch(Exception e)
			{
			}
		}
	}

    class CommThread extends Thread 
    {
		DatagramSocket udpSocket = null;
		String content = null;
		InetAddress clientAddress;
		int clientPort;

		public CommThread(DatagramSocket udpSocket, String content,
				InetAddress clientAddress, int clientPort) {
			this.udpSocket = udpSocket;
			this.content = content;
			this.clientAddress = clientAddress;
			this.clientPort = clientPort;
		}

		public void run() {
			try {
				String action = "GalreVan Broadcast";
				Log.i(TAG, "content: " + content);
				String ip = clientAddress.getHostAddress();
				Log.i(TAG, "client ip: " + ip);
				
				// The comparison ignores case only, so extra whitespace or a trailing newline
				// makes the datagram invalid.
				if (! content.equalsIgnoreCase(action))
				{
					Log.i(TAG,"invalid broadcast......");
					return;
				}
				if (connectedIP.length() > 0)
				{
					if (!connectedIP.equalsIgnoreCase(ip))
					{
						Log.i(TAG,"invalid ip......");
						return;
					}
				}
				// A status of 0 is logged as a USB connection, and no reply is sent.
				if (GalreVanService.getConnectStatus() == 0)
				{
					Log.i(TAG,"usb connected......");
					return;
				}
				String response = getResponse();
				byte[] buffer = response.getBytes();
				DatagramPacket sendDp = new DatagramPacket(buffer, buffer.length, clientAddress, clientPort);
				Log.i(TAG,"send......");
				udpSocket.send(sendDp);
				// Started only after the reply is sent; task type 1 matches StartUDPService in the
				// receiver.
				startTcp();
			} catch (Exception e) {
				Log.i(TAG, "e: " + e.toString());
				e.printStackTrace();
			} 
		}
	}

	/**
	 * Builds {"Name", "IMEI", "SecretKey"}; the code is derived from the same device id that is
	 * sent alongside it.
	 */
	String getResponse() {
		String name = getDeviceName();
		String IMEI = getDeviceId_2();
		String secret = getAuthCode(IMEI);
		JSONObject obj = new JSONObject();
		String Name = "Name";
		String IMEIStr = "IMEI";
		String Secret = "SecretKey";
		try {
			obj.put(Name, name);
			obj.put(IMEIStr, IMEI);
			obj.put(Secret, secret);
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	    return obj.toString();
	}
	
	void startTcp()
	{
		Intent intent = new Intent(this, GalreVanService.class);
		intent.putExtra("GalreVanTaskType", 1);			 
		startService(intent); 
	}
	
	 /*
     * 获得设备型号
     */
    public String getDeviceName(){
    	
    	return android.os.Build.MODEL;
    }
    /*
	 * 获得设备的IMEI
	 */
    public  String getDeviceId_2() {
    	
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId can return null, which is replaced with an empty string.
		String strimei = tm.getDeviceId() ;
		if(null == strimei){
			strimei = "";
		}
		return strimei;
	}
    
    /** The pairing code: the last 6 hex digits of the IMEI's MD5. */
    static String getAuthCode(String IMEI) {
		String SecrectKey = MD5Util.encode(IMEI);
		// Keeps the last six characters; for example, a 32-character digest yields its characters
		// 26 through 31.
		return SecrectKey.substring(SecrectKey.length() - 6, SecrectKey.length());
    }
    
    /**
     * Gives the same code as the discovery reply, reading the device id from the given context
     * with null treated as empty.
     */
    public static String getAuthCode(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String strimei = tm.getDeviceId();
		return getAuthCode(strimei == null ? "" : strimei);
    }
    
    /** Ends the listening: the thread leaves its loop and the port is freed. */
    public static void stopUdpListen()
    {
    	udpListen = false;
    	// A local copy, so the null check and the close act on the same socket even if the field
    	// changes in between.
    	DatagramSocket socket = listenSocket;
    	if (socket != null) {
    		// Closing makes a blocked receive throw, which ends doListen through its catch and
    		// finally.
    		socket.close();
    	}
    }
    
    public static void onDisconnect()
    {
    	// Clearing the address lets any sender be answered again.
    	connectedIP = "";
    }
    
    public static void onConnect(String ip)
    {
    	// From now on only this address is answered, compared ignoring case.
    	connectedIP = ip;
    }
}
