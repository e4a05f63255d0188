/*
 * Client side of the transfer. connect opens the main socket, starts a ClientHandler to watch it
 * and takes a wake lock; sendFile then streams files into that socket, and disconnect or abort
 * close it and release the lock. A separate neighbour socket carries short text to another
 * device's FtpServer neighbour port. The receiver delivers that text only once the socket is
 * closed, so sendDataToNeighbour should be followed by disconnectNeighbour. Status reaches the UI
 * as Handler messages.
 */
package com.galrevan.common.ftp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galrevan.common.utils.WakeLockHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

/**
 * ftp客户端
 */
public class FtpClient {

	String TAG = "GalreVanFTPClient";

	private Socket socket = null;
	private SocketAddress address = null;

	private BufferedOutputStream outputStream = null;

	private String filePath = null;

	FileInputStream fileInputStream = null;

	private Handler handler = null;
	WakeLockHelper wakeLock = null;
	Context context = null;

	/**
	 * Packs a status code, optional text and two counts into a Message. Without a Handler, as with
	 * the no-argument constructor, nothing is sent.
	 */
	public void postMessage(int cmd, String data, int localProgress, int totalProgress)
	{
		if (null != handler) {
			Message msg = new Message();
			msg.what = cmd;
			msg.obj = data;
			msg.arg1 = localProgress;
			msg.arg2 = totalProgress;
			handler.sendMessage(msg);
		}
	}

	// 发送字节给邻居
	private Socket neighbourSocket = null;
	private BufferedOutputStream neighbourOutputStream = null;
	/**
	 * Closing the buffered stream before the socket flushes any pending bytes. The close is also
	 * what lets the reading side finish the message.
	 */
	public boolean disconnectNeighbour() {
		try {
			/* 关闭打开的流 */
			if (neighbourOutputStream != null)
				neighbourOutputStream.close();
			/* 关闭打开的套接字 */
			if (neighbourSocket != null)
				neighbourSocket.close();
			Log.i(TAG, "disconnectNeighbour succ");
		} catch (Exception e) {
			Log.e(TAG, "disconnectNeighbour fail. " + e.toString());
			return false;
		}

		return true;
	}

	/**
	 * Sends the string's bytes in the platform default charset and flushes them. Returns false
	 * only on an I/O error.
	 */
	public boolean sendDataToNeighbour(String data) {

		boolean ret = false;
		try {
			Log.e(TAG, "sendDataToNeighbour this = " + this);
			neighbourOutputStream.write(data.getBytes());
			neighbourOutputStream.flush();
			ret = true;
		} catch (IOException e) {
			Log.e(TAG, "sendDataToNeighbour fail. " + e.toString());
			e.printStackTrace();
		}

		return ret;
	}

	public FtpClient(){}

	public FtpClient(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		wakeLock = new WakeLockHelper();
	}
	/**
	 * 建立主控连接
	 */
	public boolean connect(String targetIP, int port)
	{
		// Connects with a five-second timeout. On failure it posts 4101 and returns false without
		// taking the wake lock. On success ClientHandler reads this socket while this class only
		// writes to it.
		Log.e(TAG, "connect called. ip=" + targetIP + " port=" + port);
		address = new InetSocketAddress(targetIP, port);
		socket = new Socket();

		try {
			socket.connect(address, 5 * 1000);
			outputStream = new BufferedOutputStream(socket.getOutputStream());
			// 监听断开连接的消息
			new ClientHandler(socket, this).start();
			Log.i(TAG, "connect succ");
		} catch (Exception e) {
			Log.e(TAG, "connect fail. " + e.toString());
			postMessage(4101, null, 0, 0);
			return false;
		}

		wakeLock.acquireAll(context, "GalreVanFTPClient");

		return true;
	}

	/**
	 * 建立与邻居的连接
	 */
	public boolean connectNeighbour(String targetIP, int port)
	{
		Log.e(TAG, "connectNeighbour called. ip=" + targetIP + " port=" + port);

		// Unlike connect, this waits without a timeout of its own.
		InetSocketAddress adr = new InetSocketAddress(targetIP, port);
		neighbourSocket = new Socket();

		try {
			neighbourSocket.connect(adr);
			neighbourOutputStream = new BufferedOutputStream(neighbourSocket.getOutputStream());
			Log.e(TAG, "connectNeighbour connect succ. ");
		} catch (IOException e) {
			Log.e(TAG, "connectNeighbour connect fail. " + e.toString());
			e.printStackTrace();
			return false;
		}
		Log.e(TAG, "connectNeighbour this = " + this);
		return true;
	}

	/**
	 * 断开主控连接
	 */
	public boolean disconnect()
	{
		// Releases the wake lock first, then closes any open file input, the socket and its output
		// stream. Posts nothing, and returns false if a close throws.
		if (wakeLock != null) {
			wakeLock.releaseAll();
		}

		try {
			if (null != fileInputStream) {
				fileInputStream.close();
			}
			/* 关闭打开的套接字 */
			if (socket != null) {
				Log.i(TAG, "disconnect ip=" + socket.getInetAddress().getHostAddress());
				socket.close();
			}
			/* 关闭打开的流 */
			if (outputStream != null)
				outputStream.close();
			Log.i(TAG, "disconnect succ");
		} catch (Exception e) {
			Log.e(TAG, "disconnect fail. " + e.toString());
			return false;
		}

		return true;
	}

	public void abort()
	{
		// Follows the same closing steps as disconnect, then posts 4100 and 4101 with the last
		// file path. If a close throws, it returns before posting.
		if (wakeLock != null) {
			wakeLock.releaseAll();
		}

		try {
			if (null != fileInputStream) {
				fileInputStream.close();
			}
			/* 关闭打开的套接字 */
			if (socket != null) {
				socket.close();
			}
			/* 关闭打开的流 */
			if (outputStream != null)
				outputStream.close();
			Log.i(TAG, "abort succ");
		} catch (Exception e) {
			Log.e(TAG, "aborted fail. " + e.toString());
			return;
		}

		postMessage(4100, filePath, 0, 0);
		postMessage(4101, filePath, 0, 0);
	}
	/**
	 * 发送文件
	 */
	public void sendFile(String fileName, int size)
	{
		// Copies the file in 8 KB chunks, flushing each one and posting 4098 with the bytes sent
		// so far and the given size. On any exception it posts 4099 with the file name and
		// returns.
		try {
			filePath = fileName;
			File file = new File(fileName);
			fileInputStream = new FileInputStream(file);
			int offSet = 0;
			/* 读取到该数组中的字节数 */
			byte[] buf = new byte[8 * 1024];
			while (true) {
				int readLines = fileInputStream.read(buf);
				// offSet grows before the -1 check, so the final step subtracts one and the
				// increment after the loop adds it back. For a 10-byte file, offSet ends at 9 and
				// then becomes 10.
				offSet += readLines;
				if (readLines == -1) {
					break;
				}
				/* 将该字节写入到服务器端 */
				outputStream.write(buf, 0, readLines);
				outputStream.flush();
				// 通知UI发送进度
				postMessage(4098, fileName, offSet, size);

			}
			++offSet;
			Log.i(TAG, "sendFile offSet=" + offSet);
			Log.i(TAG, "sendFile total size=" + size);
			fileInputStream.close();
		} catch (Exception e) {
			Log.e(TAG, "send fail. " + e.toString());
			postMessage(4099, fileName, 0, 0);
			return;
		}
	}
}
