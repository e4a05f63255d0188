package com.galrevan.common.socket;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class SocketServer {
	private int type = 0;

	/**
	 * ServerSocket instance.
	 */
	public ServerSocket serverSocket = null;

	/**
	 * If binding fails, the exception is swallowed and serverSocket stays null. close() copes with
	 * that; accept() does not.
	 */
	public SocketServer(int type, int port) {
		this.type = type;
		try {
			serverSocket = new ServerSocket(port);
		} catch (IOException e) {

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
		Socket socket = serverSocket.accept();
		// The server's type selects the TCP path in SocketConnection, so the Bluetooth argument is
		// null.
		SocketConnection scConn = new SocketConnection(this.type, socket, null);
		return scConn;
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
