package com.galrevan.common.socket;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class SocketServer {
	private int type = 0;

	private IOException bindError = null;

	/**
	 * ServerSocket instance.
	 */
	public ServerSocket serverSocket = null;

	/**
	 * If binding fails, the exception is kept and serverSocket stays null. close() copes with
	 * that; accept() reports the bind failure as an IOException.
	 */
	public SocketServer(int type, int port) {
		this.type = type;
		try {
			serverSocket = new ServerSocket(port);
		} catch (IOException e) {
			bindError = e;
		}
	}

	/**
	 * Accepts a connection to the SocketServer instance.
	 * 
	 * @return Returns a SocketConnection instance.
	 * @throws IOException
	 *             if an error occurs accepting a connection.
	 */
	public SocketConnection accept() throws IOException {
		if (serverSocket == null) {
			throw new IOException("Server socket could not be bound", bindError);
		}
		Socket socket = serverSocket.accept();
		// The server's type selects the TCP path in SocketConnection, so the Bluetooth argument is
		// null.
		return new SocketConnection(this.type, socket, null);
	}

	/**
	 * True once closed, or if binding failed: accept() can then never succeed.
	 */
	public boolean isClosed() {
		return serverSocket == null || serverSocket.isClosed();
	}

	/**
	 * Closes the SocketServer instance.
	 * 
	 * @throws IOException
	 *             if an error occurs closing the SocketServer instance.
	 */
	public void close() throws IOException {
		if (serverSocket != null) {
			serverSocket.close();
		}
	}

}
