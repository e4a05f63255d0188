/*
 * Receiving side. The Context constructor listens on port 5000, and acceptClient hands one
 * incoming connection to a FileReceiver with the items from setMediaItems; that receiver closes
 * the listening socket when it is done. The DataListener constructor serves neighbour text on port
 * 5005 through NeighbourAcceptor. The neighbour server socket and the transfer listener are
 * static, so every instance shares them.
 */
package com.galrevan.common.ftp;

import android.content.Context;
import android.util.Log;

import com.galrevan.common.transfer.FileItem;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class FtpServer 
{
	String TAG = "GalreVanFTPServer";
	
	private ServerSocket serverSocket = null;
	FileItem[] mediaItems = null;
	/**
	 * Because this is static, setTransferListener applies to receivers started afterward by any
	 * instance.
	 */
	private static TransferListener transferListener = null;
	Context context = null;
	
	private static ServerSocket neighbourServerSocket = null;
	DataListener neighbourListener = null;
	
	public FtpServer(Context context)throws IOException
	{
		try {
			this.context = context;
			// 监听客户端的连接
			this.serverSocket = new ServerSocket(5000);
		} catch (Exception exc) {
			Log.e(TAG, "new GalreVanFTPServer fail" + exc.toString());
			throw exc;
		}
	}

	public FtpServer(DataListener listener)
	{
		neighbourListener = listener;
	}
	
	public static void setTransferListener(TransferListener listener)
	{
		transferListener = listener;
	}
	
	public void startNeighbourServer()
	{
		// Only one neighbour server runs per process, and a second call while it is open does
		// nothing.
		if (null == neighbourServerSocket) {
			try {
				neighbourServerSocket = new ServerSocket(5005);
				new NeighbourAcceptor(this, neighbourServerSocket, neighbourListener).start();
			} catch (Exception e) {
				Log.e(TAG, "new startServerForNeighbour fail" + e.toString());
				return;
			}	
			Log.e(TAG, "new startServerForNeighbour succ");
		}	
	}
	
	/** Closes the neighbour server that startNeighbourServer opened (NeighbourListener.stop). */
	public void stopNeighbourServer()
	{
		if (null != neighbourServerSocket) {
			try {
				neighbourServerSocket.close();
			} catch (Exception e) {
				Log.e(TAG, "stopNeighbourServer fail" + e.toString());
			}
			// Clearing the field lets startNeighbourServer open a new socket. Closing makes the
			// acceptor's blocked accept throw, which ends its loop.
			neighbourServerSocket = null;
		}
	}
	
	public void setMediaItems(FileItem[] items)
	{
		mediaItems = items;
	}
	
	/**
	 * Blocks the caller until a connection arrives, then returns at once. The receiver thread gets
	 * the items array reference held at that moment.
	 */
	public void acceptClient() 
	{
		Socket socket = null;
		try {
			if (null == serverSocket) {
				Log.e(TAG, "startServer socketPortListenObj == null");
				return;
			}
			// 等待主控端的连接
			socket = serverSocket.accept();				  
			// 接收媒体文件
			Log.i(TAG, "accept one, start new thread to reciver");
			FileReceiver fileReceiver = new FileReceiver(this, context, mediaItems, socket, serverSocket);
			fileReceiver.setTransferListener(transferListener);
			fileReceiver.start();
			Log.i(TAG, "accept end");
		} catch (Exception e) {
			Log.e(TAG, "startServer socketPortListenObj == null");
			return;
		}
	}
}
