/*
 * Reads one neighbour message per connection. Everything the peer sends until it closes its side
 * is decoded as UTF-8 and passed to the DataListener with the peer's host address, and then the
 * socket is closed.
 */
package com.galrevan.common.ftp;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.net.Socket;

class NeighbourReader extends Thread {

	final FtpServer server;
	
	Socket socket = null;
	
	DataListener listener = null;
	
	NeighbourReader(FtpServer server, Socket s, DataListener l) {
		this.server = server;
		socket = s;
		listener = l;
	}
	
	private void notifyData(String data)
	{
		// With no listener, the message is still read but then dropped.
		if (null != listener) {
			Log.e(server.TAG, "NeighbourSocketHandler notify");
			Log.e(server.TAG, "NeighbourSocketHandler notify data=" + data);
			
			String from = socket.getInetAddress().getHostAddress();
			listener.onData(from, data);
		}
	}
	
	public void run()
	{    	   
		try {
			DataInputStream dis = new DataInputStream(socket.getInputStream());
			long readSize = 0;
			byte[] buf = new byte[500 * 1024];
			StringBuilder sbRes = new StringBuilder();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Bytes are gathered before decoding, so a multi-byte character split across reads
			// still decodes correctly. No read timeout is set here, so this waits until the peer
			// closes.
			while (-1 != (readSize = dis.read(buf))) {			
				bos.write(buf, 0, (int) readSize);
			}
			String res = new String(bos.toByteArray(), "utf-8");
			sbRes.append(res);
			
			notifyData(sbRes.toString());
		} catch (Exception e) {
			Log.e(server.TAG, "NeighbourSocketHandler run err == " + e.toString());
		} finally {
			try {
				socket.close();
			} catch (Exception e) {
				Log.e(server.TAG, "NeighbourSocketHandler close err == " + e.toString());
			}
		}
	}
}
