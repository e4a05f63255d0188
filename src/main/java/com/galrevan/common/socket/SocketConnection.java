/*
 * Gives one stream-and-close interface over either a TCP socket, for types 0 and 1, or a Bluetooth
 * socket, for any other type. The constructor keeps only the socket that the type selects.
 */
package com.galrevan.common.socket;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class SocketConnection {
	private int type;
	private BluetoothSocket bluetoothSocket;
	private Socket socket;

	public SocketConnection(int type, Socket socket,
			BluetoothSocket strBtSocket) {
		this.type = type;
		if (type == 0 || type == 1) {
			this.bluetoothSocket = null;
			this.socket = socket;
		} else {
			this.bluetoothSocket = strBtSocket;
			this.socket = null;
		}
	}

	/**
	 * Throws NullPointerException if the socket chosen by type was passed as null.
	 */
	public OutputStream openOutputStream() throws IOException {
		if (type != 0 && type != 1) {
			return bluetoothSocket.getOutputStream();
		} else {
			return socket.getOutputStream();
		}
	}

	public InputStream openInputStream() throws IOException {
		if (type != 0 && type != 1) {
			return bluetoothSocket.getInputStream();
		} else {
			return socket.getInputStream();
		}
	}

	public void close() throws IOException {
		if (socket != null) {
			socket.close();
		}
		if (bluetoothSocket != null) {
			bluetoothSocket.close();
		}
	}

	/**
	 * Empty for Bluetooth connections, which hold no TCP socket.
	 */
	public String getRemoteHost() {
		if (socket != null) {
			return socket.getInetAddress().getHostAddress();
		} else {
			return "";
		}
	}
}
