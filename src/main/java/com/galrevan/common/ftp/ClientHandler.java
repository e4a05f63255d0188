/*
 * Watches the main client connection on its own thread by reading and discarding whatever the peer
 * sends, so sixty seconds with no incoming data is treated as a lost connection.
 */
package com.galrevan.common.ftp;

import android.util.Log;

import java.io.DataInputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

// 监听与主机连接情况的线程
class ClientHandler extends Thread{
	private Socket socket = null;
	private FtpClient client = null;

	ClientHandler(Socket socket, FtpClient c)
	{
		this.socket = socket;
		this.client = c;
	}

	public void run()
	{
		try {
			socket.setSoTimeout(60 * 1000);
			DataInputStream dis = new DataInputStream(socket.getInputStream());
			byte[] buf = new byte[512];
			// Incoming bytes are thrown away. A clean end of stream just closes the reader. A read
			// timeout disconnects the client and posts message 4101. Other errors are only logged.
			for (long readSize = 0; -1 != (readSize = dis.read(buf)); ) {

			}
			dis.close();
		} catch(SocketTimeoutException ste) {
			Log.e(client.TAG, "ClientHandler TimeoutException == " + ste.toString());
			// 处理连接
			client.disconnect();
			client.postMessage(4101, null, 0, 0);
		} catch(Exception e) {
			Log.e(client.TAG, "ClientHandler Exception == " + e.toString());
		}
	}
}
