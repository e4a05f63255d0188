/*
 * Receives UDP datagrams from neighbouring devices on port 65504, parses each as a JSON envelope
 * and dispatches by Command to handlers that either forward a Message to a registered screen
 * Handler or act directly on the transfer managers. Handlers sit in static fields split by share
 * type, 1 for file sharing and any other value for data sharing, and are set through
 * setHandlerSender and setHandlerReceiver. A shared static TimeHandler tracks an incoming request
 * still waiting for the user. The constructor starts the FTP neighbour server, start() launches
 * the listen thread, and stop() clears handlers, closes the socket, stops the server and sends a
 * discovery packet.
 */
package com.galrevan.ui.ShareManager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galrevan.common.ftp.FtpServer;
import com.galrevan.common.device2.NeighbourSender;
import com.galrevan.common.device2.ShareManager;
import com.galrevan.common.transfer.FileTransferManager;
import com.galrevan.ui.market.utils.NetUtil;
import com.galrevan.ui.notification.NotificationUtil;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NeighbourListener {
	/**
	 * Read by doListen each loop; stop() clears it and closes the socket so a blocked receive
	 * ends.
	 */
	private boolean udpListen = false;
	private static final String TAG = "Test";
	Context context;
	
	private static Handler handlerSender;
	private static Handler handlerReceiver;
	private static Handler handlerFileSender;
	private static Handler handlerFileReceiver;
	
	private FtpServer ftpServer;
	private DatagramSocket listenSocket;
	
	/**
	 * Static and replaced by each new instance's constructor; stop() sets it to null, so every use
	 * checks for null first.
	 */
	static	TimeHandler timeHandler;

	public NeighbourListener(Context context) {
		this.context = context;
		timeHandler = new TimeHandler(new Handler(), new NeighbourTimerTask(this));
		
		// Set statically on FtpServer, so the most recently built listener receives progress
		// callbacks.
		FtpServer.setTransferListener(new TransferProgressListener(this));
		
		ftpServer = new FtpServer(new DataReceiveListener(this));
		ftpServer.startNeighbourServer();
	}

	/**
	 * One buffer is reused for every packet; the payload is copied into a String before the next
	 * receive, so each worker thread gets its own text. Datagrams over 20 KB are truncated by
	 * receive.
	 */
	byte[] buffer = new byte[20 * 1024];

	/**
	 * Blocks the calling thread until stopped, handing each datagram to a new DataReceiveThread
	 * with the sender's address. Any exception, including the SocketException raised when stop()
	 * closes the socket, ends the loop, and the finally block closes the socket.
	 */
	final void doListen() {
		DatagramSocket socket = null;
		try {
			Log.i(TAG, "[Listener]:: do listener gegin");
			socket = new DatagramSocket(65504);
			listenSocket = socket;
			udpListen = true;
			while (udpListen) {
				Log.i(TAG, "[Listener]:: neighbour listener ...");
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				socket.receive(packet);
				// A packet that arrives after stop() cleared the flag is dropped rather than
				// handled.
				if (!udpListen) {
					Log.i(TAG, "[Listener]:: neighbour listener exit.");
					break;
				}
				
				byte[] data = packet.getData();
				// Only the received length is decoded, using the platform default charset.
				String info = new String(data, 0, packet.getLength());
				Log.i(TAG, "[Listener]:: handle: " + packet.getAddress().getHostAddress() + ", content: " + info);
				new DataReceiveThread(this, packet.getAddress().getHostAddress(), info).start();
			}
		} catch (Exception e) {
			Log.i(TAG, "[Listener]:: e: " + e.toString());
			e.printStackTrace();
		} finally {
			Log.i(TAG, "[Listener]:: do listener end");
			if (socket != null) {
				try {
					socket.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		
	}
		
	/**
	 * Every call stops the pending-request timer first, whether a handler is being set or cleared.
	 */
	static public void setHandlerReceiver(Handler handler, int shareType) {
		if (timeHandler != null)
		{
			timeHandler.stop();
		}
		if (shareType == 1) {
			handlerFileReceiver = handler;
		} else {
			handlerReceiver = handler;
		}
	}
	
	static public void setHandlerSender(Handler handler, int shareType) {
		if (shareType == 1) {
			handlerFileSender = handler;
		} else {
			handlerSender = handler;
		}
	}
	
	/**
	 * Returns null when no screen is registered for that slot; callers then fall back to direct
	 * handling or just log.
	 */
	Handler getReceiverHandle(int shareType) {
		if (shareType == 1) {
			return handlerFileReceiver;
		} else {
			return handlerReceiver;
		}
	}
	
	Handler getSenderHandle(int shareType) {
		if (shareType == 1) {
			return handlerFileSender;
		} else {
			return handlerSender;
		}
	}
	
	/**
	 * The envelope must hold Action, Command, ShareType, DeviceName and Data; bad JSON or any
	 * missing key drops the packet. Commands 1 to 5 are requests from a peer, 101 and 102 are
	 * replies, and unknown commands are ignored.
	 */
	void handle(String ip, String jsonContents) {
		if (jsonContents == null) {
			return;
		}
		
		String action;
		int command;
		int shareType;
		String deviceName;
		String data;
		
		try {
			JSONObject jsObj = new JSONObject(jsonContents);
			action = jsObj.getString("Action");
			command = jsObj.getInt("Command");
			shareType = jsObj.getInt("ShareType");
			deviceName = jsObj.getString("DeviceName");
			data = jsObj.getString("Data");
		} catch (JSONException e) {
			e.printStackTrace();
			Log.i(TAG, "[Listener]:: invalid neighbour content");
			return;
		}
		
		// The action match ignores case.
		if (!action.equalsIgnoreCase("GalreVan Neighbour Action")) {
			Log.i(TAG, "[Listener]:: invalid neighbour action");
			return;
		}

		Log.i(TAG, "[Listener]:: handle: " + command);
		switch (command) {
		case 1:
			requestDeviceInfo(ip, shareType, deviceName, data);
			break;
		case 2:
			requestShare(ip, shareType, deviceName, data);
			break;
		case 5:
			transferProgress(ip, shareType, deviceName, data);
			break;
		case 3:
			interruptTransfer(ip, shareType, deviceName, data);
			break;
		case 4:
			interruptShare(ip, shareType, deviceName);
			break;
		case 101:
			respondDeviceInfo(ip, shareType, deviceName, data);
			break;
		case 102:
			respondShare(ip, shareType, deviceName, data);
			break;
		default:
			break;
		}
	}
	
	
	
	void transferProgress(String ip, int shareType, String deviceName, String data) {
			setProgress(ip, deviceName, data);
	}

	/**
	 * With a sender screen registered it gets message 194, and file shares also carry non-empty
	 * Data as Contents; otherwise transfers to that IP are cancelled directly in the manager for
	 * the share type.
	 */
	void interruptTransfer(String ip, int shareType, String deviceName, String data) {
		Log.i(TAG, "[Listener]:: cancel transfer ip: " + ip);
		
		Handler handler = getSenderHandle(shareType);
		if (handler != null) {
			Message msg = Message.obtain(handler, 194);
			Bundle bundle = new Bundle();
			bundle.putString("DeviceIP", ip);
			bundle.putString("DeviceName", deviceName);
			bundle.putInt("ShareType", shareType);
			if (shareType == 1) {
				if(data != null && data.length() > 0) {
					bundle.putString("Contents", data);
				}
			}
			msg.setData(bundle);
			msg.sendToTarget();
		}
		else {
			if (shareType == 1) {
				FileTransferManager.getInstance().cancelToShareByIp(ip);
			}
			else {
				ShareManager.getInstance().cancelByIpAsync(ip);
			}
		}
	}

	/**
	 * With a receiver screen registered it gets message 195; otherwise the timer is stopped and
	 * notification 565, the one NeighbourUtil.requestShare posts, is removed.
	 */
	void interruptShare(String ip, int shareType, String deviceName)
	{
		Log.i(TAG, "[Listener]:: cancel share ip: " + ip);
		Handler handler = getReceiverHandle(shareType);
		if (handler != null) {
			Message msg = Message.obtain(handler, 195);
			Bundle bundle = new Bundle();
			bundle.putString("DeviceIP", ip);
			bundle.putString("DeviceName", deviceName);
			bundle.putInt("ShareType", shareType);
			msg.setData(bundle);
			msg.sendToTarget();
		}
		else {
			if (timeHandler != null)
			{
				timeHandler.stop();
			}
			
			NotificationUtil.cancel(context, 565);
		}
	}
	/**
	 * Requests whose source is one of this device's own IPs are ignored; if the local IP list is
	 * null or empty, every request is answered. The requester is first passed to the local sender
	 * screen, then a 101 reply carrying packDeviceInfo is sent back.
	 */
	void requestDeviceInfo(String ip, int shareType, String deviceName, String data) {
		try {
			ArrayList<String> localIp = NetUtil.getLocalIp();
			if (localIp == null || localIp.size() <= 0 || !localIp.contains(ip)) {
				respondDeviceInfo(ip, shareType, deviceName, data);
				
				String resData = NeighbourDataPack.packDeviceInfo(context);
				Log.i(TAG, "[Listener]:: neighbour response");
				NeighbourSender sender = new NeighbourSender(context);
				sender.sendPacket(101, shareType, ip, resData);
			}
		} catch (Exception e) {
			Log.i(TAG, "[Listener]:: e: " + e.toString());
			e.printStackTrace();
		}

	}

	void requestShare(String ip, int shareType, String deviceName, String data) {
		try {
			// The file list is stored in FileTransferManager before any busy check, so it is
			// replaced even when the request is refused; a parse failure is logged and processing
			// continues.
			JSONObject jsObj = new JSONObject(data);
			JSONArray contents = jsObj.getJSONArray("Contents");
			ArrayList<JSONObject> detailContents = new ArrayList<JSONObject>();
			for (int i = 0; i < contents.length(); i++) {
				detailContents.add(contents.getJSONObject(i));
			}
			FileTransferManager.getInstance().setJsonObjects(detailContents);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		// True while an earlier request is still waiting on the timer.
		boolean start = timeHandler != null ? timeHandler.getTimerState() : false;
		boolean canReceive = false;

					
 		// For a file share, an idle manager with a registered file receive screen gets message 198
 		// and no reply is sent from here.
 		if (shareType == 1) {
 			canReceive = FileTransferManager.getInstance().isIdle();
 			if (canReceive && handlerFileReceiver != null) {
 				
 				Message msg = Message.obtain(handlerFileReceiver, 198);
 				Bundle bundle = new Bundle();
 				bundle.putString("DeviceIP", ip);
				bundle.putString("DeviceName", deviceName);
				bundle.putInt("ShareType", shareType);
				bundle.putLong("NotifyTime", System.currentTimeMillis());
				msg.setData(bundle);
				msg.sendToTarget();
				return;
 			}
 			Log.i(TAG, "handlerFileReceiver canReceive: " + canReceive);
 		} else {
 			// For data shares, any registered data receive screen forces the busy reply.
 			canReceive = ShareManager.getInstance().isIdle();
 			
 			if (handlerReceiver != null) {
 				// 回复忙线
	 			canReceive = false;
	 		}
 		}
 		
 		// The busy reply is command 102 with Result "2" and an empty path.
 		if (start || !canReceive) {
			// 正在等待回复或无法接收，回复忙线
			NeighbourSender sender = new NeighbourSender(context);
			sender.sendPacket(102, shareType, ip, 
					NeighbourDataPack.packReceiveData("2", ""));
			return;
 		}
 		else {
	 		
 			// requestShare returns false when it posted a notification instead of opening the
 			// activity; the timer then runs 25 seconds, and requests arriving meanwhile get the
 			// busy reply.
 			canReceive = NeighbourUtil.requestShare(context, ip, shareType, deviceName, data);
			if(!canReceive) {
				if(timeHandler != null) {
					timeHandler.start(25000L);
				}
			}
 		}
	}
	
	
	/**
	 * Forwards the peer's device info as message 192, with its packDeviceInfo JSON as Contents.
	 */
	void respondDeviceInfo(String ip, int shareType, String deviceName, String data) {
		Handler handler = getSenderHandle(shareType);
		if (handler != null) {
			Log.i(TAG, "[Listener]:: new device: " + ip);
			Message msg = Message.obtain(handler, 192);
			Bundle bundle = new Bundle();
			bundle.putString("DeviceName", deviceName);
			bundle.putString("DeviceIP", ip);
			bundle.putInt("ShareType", shareType);
			bundle.putString("Contents", data);
			msg.setData(bundle);
			msg.sendToTarget();
		} else {
			Log.i(TAG, "[Listener]:: add new device fail : no sender");
		}
	}
	

	/**
	 * Null or empty data is dropped; otherwise the reply reaches the sender screen as message 193.
	 */
	void respondShare(String ip, int shareType, String deviceName, String data) {
		if (data == null || (data != null && data.length() <= 0)) {
			return;
		}
		
		Log.i(TAG, "[Listener]:: respond share request ip: " + ip);
		Handler handler = getSenderHandle(shareType);
		if (handler != null) {
			Message msg = Message.obtain(handler, 193);
			Bundle bundle = new Bundle();
			bundle.putString("DeviceIP", ip);
			bundle.putString("DeviceName", deviceName);
			bundle.putInt("ShareType", shareType);
			bundle.putString("Contents", data);
			msg.setData(bundle);
			msg.sendToTarget();
		} else {
			Log.i(TAG, "[Listener]:: respond share request fail : no sender");
		}
	}
	
	/**
	 * The manager always gets the progress data; the file receive screen gets message 196 only
	 * when registered. Share type is fixed at 1.
	 */
	void setProgress(String ip, String deviceName, String data) {
		FileTransferManager.getInstance().handleServerMessage(ip, 1, deviceName, data);
		if (handlerFileReceiver != null) {
			Message msg = Message.obtain(handlerFileReceiver, 196);
			Bundle bundle = new Bundle();
			bundle.putString("DeviceIP", ip);
			bundle.putString("DeviceName", deviceName);
			bundle.putInt("ShareType", 1);
			bundle.putString("Contents", data);
			msg.setData(bundle);
			msg.sendToTarget();
		} else {
			Log.i(TAG, "[Listener]:: transfer progress fail : no receiver");
		}
	}
	
	public void start() {
		new ListenThread(this).start();
	}

	public void stop() {
		// Clears both handler kinds in both slots; setHandlerReceiver also stops the timer.
		setHandlerSender(null, 1);
		setHandlerSender(null, -1);
		setHandlerReceiver(null, 1);
		setHandlerReceiver(null, -1);
		udpListen = false; // 结束 monitor 线程
		// free both ports for the next listener (a new NetworkService in the same process)
		if (listenSocket != null) {
			// Closing the socket unblocks the pending receive in doListen.
			listenSocket.close();
		}
		if (ftpServer != null) {
			ftpServer.stopNeighbourServer();
		}
		if (timeHandler != null)
		{
			timeHandler.stop();
			timeHandler = null;
		}
		NeighbourSender sender = new NeighbourSender(context);
		// As a final step, sends a discovery packet with type -1 through a new sender.
		sender.sendDiscovery(-1);
	}
		
}
