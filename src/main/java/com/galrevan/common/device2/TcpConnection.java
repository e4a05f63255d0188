/*
 * Holds the state of one link to a receiver: socket, buffered streams, protocol, share-type lists,
 * wake lock and failure flag, which ConnectTask fills and SyncThread reads. Both public connect
 * methods check the address and then run a ConnectTask on the calling thread, so they block until
 * the transfer sequence ends. Progress and errors reach the Handler as messages carrying the host.
 * disconnect clears the address to stop retries, sends a status 0 and closes everything.
 */
package com.galrevan.common.device2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galrevan.common.utils.WakeLockHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;

/**
 * 与接收端的连接
 */
public class TcpConnection {
	
	Context context = null;
	Socket socket = null;
	java.io.BufferedInputStream in = null;
	java.io.BufferedOutputStream out = null;
	Handler handler = null;
	/**
	 * Set by connectWithShareTypes and walked by findUnusedShareType.
	 */
	ArrayList<Integer> shareTypes = null;//多种文件类型
	/**
	 * Created in the constructor and cleared at each list connect and in closeSocket.
	 */
	ArrayList<Integer> ackedTypes = null;//被应答过的文件类型
	TransferTask listener = null;//同步监听器
	//传输协议
	NbDataSender protocol = null;
	
	/**
	 * Set by ConnectTask on failure and never reset in this class, so an instance stays failed
	 * after a failed attempt.
	 */
	boolean connectFailed = false;
	SocketAddress address = null;
	private WakeLockHelper wakeLock = null;
	
	//构造函数
	public TcpConnection(Context c, Handler handler) {
		super();
		this.context = c;
		this.handler = handler;
		this.ackedTypes = new ArrayList<Integer>();
	}
	
	//向上层传递消息
	void sendMessage(int what,String obj){
		// Without a handler, messages are dropped silently.
		if (this.handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = what;
			msg.obj = obj;
			msg.sendToTarget();
		}
	}
	
	void sendDataRequest(BufferedOutputStream out, NbDataSender protocol) {
		String data = new ProtocolBuilder().buildIdentityRequest().toString();
		protocol.sendString(out, data);
	}
	
	//是否为被取消的分享类型
	boolean isCancelledShare(int shareType, ArrayList<Integer> old, ArrayList<Integer> newList) {
		// True for a type in old but not in newList; e.g. old [1, 2] and newList [2] give true for
		// 1.
		return old.contains(shareType) && !newList.contains(shareType);
	}
	
	/**
	 * 检查地址参数是否合法
	 * @param IpAddress
	 * @param port
	 * @return true when Address is valid, others return false
	 */
	private boolean isValidAddress(String IpAddress, int port)
	{
		// A null or empty host reports 256 and a negative port 257; port 0 and ports above 65535
		// pass this check.
		boolean bAddressValid = true;
		if(IpAddress == null || IpAddress.length() == 0)
		{
			Log.e("test", "ip is unavailable");
			sendMessage(256, IpAddress);
			bAddressValid = false;
		}
		else{
			if(port < 0){
				Log.e("test", "port is unavailable");
				sendMessage(257, IpAddress);
				bAddressValid = false;
			}
		}
		
		return bAddressValid;
	}
	
	final void sendSyncStatus(BufferedOutputStream out, NbDataSender protocol) {
		String data = new ProtocolBuilder().buildCompleteProgress().toString();
		protocol.sendString(out, data);
	}
	
	final boolean isAddedShare(int shareType, ArrayList<Integer>old, ArrayList<Integer> newList) {
		// Mirror of isCancelledShare: true when the type is only in newList.
		return !old.contains(shareType) && newList.contains(shareType);
	}
	
	final void closeSocket() {//关闭socket
		Log.d("test", "closeSocket and releaseLock");
		// Releasing the wake lock and clearing ackedTypes happen before the socket check, so they
		// run even when the socket is already closed.
		releaseWakeLock();
		
		if (ackedTypes != null) {
			ackedTypes.clear();
		}
			
		if (socket == null || socket.isClosed())	{
			return;
		}
			
		// One try covers all three closes, so an exception from in.close skips closing out and the
		// socket.
		try {
			if (in != null)	{
				in.close();
				Log.d("test", "in.close()");
			}
			if (out != null) {				
				out.close();
				Log.d("test", "os.close()");
			}
			if (socket != null)	{				
				socket.close();
				Log.d("test", "socket.close()");
			}
			
		} catch (IOException e) {
			Log.e("test", "closeSocket IOException-->" + e.getMessage());
		}
	}
	
	final void acquireWakeLock() {//初始化wakeLock变量
		// The helper is created once and reused by later acquires.
		if (this.wakeLock == null) {
			this.wakeLock = new WakeLockHelper();
		}

		this.wakeLock.acquireAll(context, "NB_TCP");
	}
	
	private void releaseWakeLock() {
		if (this.wakeLock != null) {
			this.wakeLock.releaseAll();
		}
	}
	
	final void startSync() {
		new SyncStarter(this).start();
	}
	
	/**
	 * Returns -1 when every type is acked, when the list is empty, or when ackedTypes is null.
	 */
	final int findUnusedShareType() {
		int size = shareTypes.size();
		for (int i = 0; i < size; i++)
		{
			int shareType = shareTypes.get(i).intValue();
			if (ackedTypes != null && !ackedTypes.contains(shareType))
			{
				return shareType;
			}
		}

		return -1;
	}
	
	//设置回调句柄
	public void setHandler(Handler handler) {
		this.handler = handler;
		// A protocol already built keeps its old handler unless it is updated here.
		if (protocol != null) {
			protocol.setHandler(handler);
		}
	}
	
	//设置同步监听器
	public void setListener( TransferTask listener){
		this.listener = listener;
	}
	
	//建立连接
	public void connect(String IpAddress, int port, int shareType, Object transferData){
		//如果地址不合法则不进行连接
		if (!isValidAddress(IpAddress, port))
			return;

		ConnectTask connectTask = new ConnectTask(this, IpAddress,port, shareType, transferData);
		connectTask.connect(); // This call will block
	}

	public void connectWithShareTypes(String address, int port, ArrayList<Integer> data) {//建立socket连接
		if (!isValidAddress(address, port))	{
			return;
		}

		this.shareTypes = data;
		ConnectTask connectTask = new ConnectTask(this, address, port, data);
		connectTask.connect(); // This call will block
	}
	
	//取得连接状态
	public boolean isConnectFailed() {
		return connectFailed;
	}
	
	//socket关闭
	public void disconnect() {//断开连接清理socket；
		Log.d("test", "disconnectToServer");
		// Clearing address stops ConnectTask's retry loop if connect is still running on another
		// thread.
		address = null;
		//压入"0"给接收端
		if (protocol != null) {
			// The status write comes before closeSocket so it goes out on the still-open stream.
			protocol.sendStatus(out, 0);
		}
		closeSocket();
	}
}
