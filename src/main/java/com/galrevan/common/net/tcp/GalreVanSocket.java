package com.galrevan.common.net.tcp;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Puts one TCP or one Bluetooth connection behind a single stream and close API. The type chosen
 * at construction decides which one is used.
 */
public class GalreVanSocket {

	private Socket 			socketTCPObj;	// TCP socket object
	private BluetoothSocket BlueSocket;		// Bluetooth socket object

	// private variables
	private int 			type = 0;   	// 0 and 1 use the TCP socket, other values the Bluetooth socket

	/************************************************************
	 * Summary 					 :  GalreVanSocket constuct, wraps either a TCP
	 *            					or a Bluetooth socket depending on the type
	 * @param  type      		 :  socket type, 0 and 1 use a TCP socket
	 * @param  socket			 :  java socket object
	 * @param  BlueSocket		 :  bluetooth socket object
	 */
	public GalreVanSocket(int type, Socket socket, BluetoothSocket BlueSocket) {

		this.type 			= type;
		// Only one of the two socket arguments is kept and the other is discarded, so the type
		// must match the socket actually passed.
		if (this.type == 0 || this.type == 1) {
			this.BlueSocket  = null;
			this.socketTCPObj 	= socket;
		} else {
			this.BlueSocket  = BlueSocket;
			this.socketTCPObj 	= null;
		}

	}
	
	/************************************************************
	 * Summary 					:  get OutputStream object
	 * @param  					:  none
	 * @return OutputStream 	:  OutputStream object
	**/
	public OutputStream getOutputStream () throws IOException {
		// The stream comes from the socket chosen by type. If that socket was passed as null, this
		// throws NullPointerException.
		if (type == 0 || type == 1) {
			return socketTCPObj.getOutputStream(); 
		} else {
			return BlueSocket.getOutputStream();
		}
	}

	/************************************************************
	 * Summary 					:  get InputStream object
	 * @param  					:  none
	 * @return InputStream 		:  InputStream object			   		  */
	public InputStream getInputStream () throws IOException { 
		if (type == 0 || type == 1) {
			return socketTCPObj.getInputStream(); 
		} else {
			return BlueSocket.getInputStream();
		}
	
	}

	
	/************************************************************
	 * Summary 					:  close mSocket and BlueSocket object for socket
	 * @param  					:  none
	 * @return 					:  none
	 * @throws IOException 		:  IOException				   		  */
	public void close () throws IOException { 
		// The null checks let close work whichever kind of socket is held.
		if(socketTCPObj != null) {
			socketTCPObj.close();
		}
		if(BlueSocket != null) {
			BlueSocket.close();
		}
	}
	
	/**
	 * Returns an empty string for a Bluetooth connection, since only the TCP socket has an IP
	 * address.
	 */
	public String getIPAddress() {
		String strRet = "";

		if (socketTCPObj != null) {
			strRet = socketTCPObj.getInetAddress().getHostAddress();
		}

		return strRet;
	}

}
