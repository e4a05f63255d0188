/*
 * Accepts neighbour connections on its own thread and hands each one to a new NeighbourReader, so
 * several senders can be read at once. The loop ends only after the server socket has been closed.
 */
package com.galrevan.common.ftp;

import android.util.Log;

import java.net.ServerSocket;
import java.net.Socket;

class NeighbourAcceptor extends Thread{

	final FtpServer server;

	private ServerSocket serverSocket = null;
	
	DataListener listener = null;
	
	NeighbourAcceptor(FtpServer server, ServerSocket s, DataListener l) {
		this.server = server;
		serverSocket = s;
		listener = l;
	}
	
	public void run()
	{
		Log.i(server.TAG, "NeighbourServerHandler pre accept ");
		Socket socket = null;
		for (;;) {
			try {
				// Blocks until a neighbour connects or stopNeighbourServer closes the socket.
				socket = serverSocket.accept();
				// 接收邻居数据
				Log.i(server.TAG, "NeighbourServerHandler accept one, start new thread to reciver");
				NeighbourReader nh = new NeighbourReader(server, socket, listener);			
				nh.start();
			} catch (Exception e) {
				Log.e(server.TAG, "NeighbourServerHandler err=" + e.toString());
				e.printStackTrace();
				// one failed accept ends nothing; stopNeighbourServer closing the socket does
				if (serverSocket.isClosed())
					break;
			}
		}
	}
}
