/*
 * Runs beside the transfer, sending a finish packet each second and checking whether the receiver
 * answered. Thirty misses in a row report code 264 with the key and close the connection; an
 * answer resets the count.
 */
package com.galrevan.common.device2;

import android.util.Log;

import java.io.BufferedOutputStream;

/**
 * 持续发送同步信息给接收端,超过次数失败则取消发送
 * 
 */
class SyncThread extends Thread {

	/****** variables *****/
	final TcpConnection connection;
	final int maxFailures = 30; //最大失败次数
	final int syncIntervalMs = 1000; //同步间隔时间
	BufferedOutputStream output = null;
	NbDataSender protocol = null;
	String syncKey = "";

	int failureCount = 0;
	/**********/

	/**
	 * 构造函数
	 * @param connection
	 * @param output
	 * @param protocol
	 * @param key
	 */
	SyncThread(TcpConnection connection, BufferedOutputStream output, NbDataSender protocol, String key) {
		this.connection = connection;
		this.output = output;
		this.protocol = protocol;
		this.syncKey = key;
	}

	/**
	 * 同步线程
	 */
	@Override
	public void run() {
		// The loop also ends once the socket is null or closed, including after closeSocket from
		// any caller.
		while (this.protocol != null) {
			//如果连接套接字已经失效，跳出循环
			if (this.connection.socket == null || this.connection.socket.isClosed())	{
				break;
			}
			
			//发送同步协议
			protocol.sendFinish(output);
			try {
				Thread.sleep(syncIntervalMs);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Log.i("test", "getSYNCFromServer-->" + protocol.getFinished());
			//等待接收端回应
			if (!protocol.getFinished()) {
				failureCount++;
				// With a one second interval this gives up after about thirty seconds without a
				// reply.
				if (failureCount == maxFailures) {
					Log.i("test", "syncFailureTimes is" + maxFailures
							+ ",cancel sending");
					//通知同步超时
					connection.sendMessage(
							264, syncKey);
					//关闭连接
					connection.closeSocket();
					break;
				}
			} else {
				Log.i("test", "syncFailureTimes-->" + failureCount);
				//如果接受端回应，则重新开始计算
				if (failureCount != 0)
					failureCount = 0;
				// Clearing the flag makes the next check require a fresh reply.
				protocol.setFinished(false);
			}
		}
	}
}
