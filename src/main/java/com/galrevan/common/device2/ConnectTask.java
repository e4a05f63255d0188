/*
 * Opens one TCP connection for a TcpConnection on the calling thread and then drives the transfer
 * over it. connect() retries the socket, builds the streams and an NbDataSender, takes the wake
 * lock, sends the identity request and starts a SyncThread. It then sends either one typed object
 * or each share type in turn, and finishes with the sync status and startSync. All socket, stream
 * and protocol state is written into the shared connection, and results go out through its
 * handler.
 */
package com.galrevan.common.device2;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;

/**
 * 实际的连接动作，将会被阻塞
 * 
 */
class ConnectTask {
	
	//参数
	/**
	 * 连接对象
	 */
	final TcpConnection connection;
	/**
	 * 地址
	 */
	String host = "";
	/**
	 * 端口
	 */
	int port = -1;

	/**
	 * 连接命令索引
	 */
	Object condition = null;
	/**
	 * 分享的媒体类型
	 */
	int shareType = -1;
	/**
	 * 要分享的媒体集合
	 */
	ArrayList<Integer> shareTypes = null;

	/**
	 * 条件构造函数
	 * @param connection
	 * @param host
	 * @param port
	 * @param shareType
	 * @param condition
	 */
	public ConnectTask(TcpConnection connection, String host, int port, int shareType, Object condition) {
		this.connection = connection;
		this.host = host;
		this.port = port;
		this.shareType = shareType;
		this.condition = condition;
		
		Log.d("test", "ip-->" + this.host);
		Log.d("test", "port-->" + this.port);
		Log.d("test", "condition-->" + this.condition);
	}

	/**
	 * 默认的构造器
	 * @param connection
	 * @param host
	 * @param port
	 * @param shareTypes
	 */
	public ConnectTask(TcpConnection connection, String host, int port, ArrayList shareTypes) {
		this.connection = connection;
		this.host = host;
		this.port = port;
		this.shareTypes = shareTypes;
		
		Log.d("test", "ip-->" + this.host);
		Log.d("test", "port-->" + this.port);
		// Clears the acknowledged list so findUnusedShareType treats every type in the new list as
		// not yet sent during this connect.
		if (this.connection.ackedTypes != null) {
			this.connection.ackedTypes.clear();
		}
	}

	/**
	 * 连接方法
	 */
	public void connect() {
		// address is kept on the connection so disconnect() can set it to null from another thread
		// and stop the retry loop below.
		connection.address = new InetSocketAddress(host, port);
		// requestTimes counts failed attempts only: a success breaks before the increment, so
		// success on the fifth try leaves it at 4 and only five failures reach 5. Each failure
		// waits one second, and each attempt has a 5000 ms connect timeout.
		int requestTimes = 0;
		// 1.试五次连接
		while (requestTimes < 5 && connection.address != null) {
			try {
				connection.socket = new Socket();
				connection.socket.connect(connection.address, 5000);
				break;
			} catch (UnknownHostException e) {
				e.printStackTrace();
				Log.e("test", "UnknownHostException-->" + e.getMessage());
				// Nulling socket means a failed attempt leaves no socket on the connection.
				connection.socket = null;
			} catch (IOException e) {
				e.printStackTrace();
				Log.e("test", "IOException-->" + e.getMessage());
				connection.socket = null;
			}
			requestTimes++;
			Log.d("test", "requestTimes-->" + requestTimes);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		//如果连接失败返回跳出此函数
		if (requestTimes == 5) {
			connection.connectFailed = true;
			connection.sendMessage(258,
					host);
			return;
		}

		// Reached when disconnect() cleared address during the retries; failure is flagged without
		// a handler message.
		if (connection.address == null) {
			connection.connectFailed = true;
			return;
		}

		try {
			// 2.输入输出流
			connection.in = new BufferedInputStream(connection.socket.getInputStream());
			connection.out = new BufferedOutputStream(connection.socket.getOutputStream());
			
			// 3.协议生成器
			connection.protocol = new NbDataSender(connection.context, connection.handler, host);
			// The protocol is also stored on the connection, so setHandler and disconnect reach
			// it; the SyncThread started below writes to the same out stream as the transfer.
			connection.protocol.setDeviceInfo(connection.listener);

			// 4.初始化锁
			connection.acquireWakeLock();

			// 5.发送数据请求给接收端
			connection.sendDataRequest(connection.out, connection.protocol);

			// 6.为【请求】用户同步间隔
			new SyncThread(connection, connection.out, connection.protocol, host).start();
			
			// 7.若是唯一一致则使用第一种方法
			if (-1 != shareType && null != condition) {
				// Single-object mode is used only when both shareType and condition were given, as
				// only the first constructor sets them; otherwise the share-type list is
				// processed.
				connection.listener.updateTimestamp();
				// 通知【请求】连接已传输
				connection.sendMessage(
						263,
						host);
				connection.protocol.startTransferWithObject(shareType,
						condition, connection.out, connection.in);
			} else {
				//多种一致使用第二种方法

				
				// 8.执行多种分享开始传输
				Log.e("test", "shareType-->" + shareTypes);
				// A null or empty list returns here without sending the sync status or calling
				// startSync, while the SyncThread is already running.
				if (shareTypes == null || shareTypes.size() == 0) {
					return;
				} else
					connection.listener.updateTimestamp();
				int shareType = -1;
				// findUnusedShareType returns the first type not yet in ackedTypes, and each pass
				// adds that type, so each one is transferred once; e.g. list [1, 3] yields 1, then
				// 3, then -1.
				while ((shareType = connection.findUnusedShareType()) != -1) {
					Log.d("test", "shareType-->" + shareType);
					// A request is sent only when isAddedShare finds the type in
					// connection.shareTypes but not in this task's list.
					if (connection.isAddedShare(shareType, shareTypes,
							connection.shareTypes)) {
						Log.d("test", "add shareType-->" + shareType);
						// 9.进行请求新存在的分享类型
						connection.protocol.sendRequest(connection.out,
								shareType);
					}

					connection.ackedTypes.add(Integer.valueOf(shareType));
					// 10.通知【请求】分享开始进行状态
					connection.sendMessage(
							263,
							host);
					// 11.开始进行分享
					connection.protocol.startTransfer(shareType,
							connection.out, connection.in);
				}
				// 12.若是被取消的分享类别，压入"0"给接收端
				int size = shareTypes.size();
				// Types from this task's list that isCancelledShare finds missing from
				// connection.shareTypes get a status write instead of a transfer.
				for (int i = 0; i < size; i++) {
					shareType = shareTypes.get(i).intValue();

					if (connection.isCancelledShare(shareType, shareTypes,
							connection.shareTypes)) {
						Log.d("test", "cancel shareType-->" + shareType);
						connection.protocol.sendStatus(connection.out,
								shareType);
					}
				}
				
			}
			// 13.发送同步状态
			connection.sendSyncStatus(connection.out, connection.protocol);
			// 14.开始同步
			connection.startSync();

		} catch (IOException e) {
			e.printStackTrace();
			Log.e("test", "IOException2-->" + e.getMessage());
			// Reported and cleaned up like a failed connect, so the device is not counted as done.
			connection.connectFailed = true;
			connection.closeSocket();
			connection.sendMessage(258,
					host);
		}
	}
}
