package com.galrevan.common.net.tcp;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Listens on a TCP port and wraps each accepted connection as a GalreVanSocket carrying this
 * object's type.
 */
public class GalreVanServerSocket {

	
	private int 			SocketType = 0;   	// passed on to every accepted GalreVanSocket
	public  ServerSocket 	socketPortListenObj = null;		// 端口Listen的object
	private IOException 	bindException = null;		// reason the port could not be opened

	/************************************************************
	 * Summary 					 :  GalreVanServerSocket construct, used to support  
	 *            					socket server. only support internet/internet_p2p
	 * @param  unSocketType      :  socket type, 0 and 1 use a TCP socket
	 * @param  unServerPort	     :  server port, used only for server
	 */
	public GalreVanServerSocket(int unSocketType,int unServerPort) {

		SocketType 			= unSocketType;
		
		try {
			// If the port cannot be opened, socketPortListenObj stays null and close does nothing.
			socketPortListenObj 	= new ServerSocket( unServerPort) ;
		} catch (IOException e) {
			bindException = e;
		}
		

	}
	
	/************************************************************
	 * Summary 					 :  accept
	 * @param  					 :  none
	 * @return GalreVanSocket	 	 :  GalreVanSocket object
	 * @throws IOException		 :  io exception 								*/
	public GalreVanSocket accept() throws IOException {
		
		if (socketPortListenObj == null && bindException != null) {
			throw new IOException("server socket could not be opened", bindException);
		}
		Socket socketTCPObj = socketPortListenObj.accept();
		// No Bluetooth socket is passed, so the type must be 0 or 1. Other types make GalreVanSocket
		// keep the null Bluetooth argument and drop this accepted socket.
		return new GalreVanSocket(SocketType, socketTCPObj, null);
	}
	
	/************************************************************
	 * Summary 					 :  close socket
	 * @param  					 :  none
	 * @return 					 :  none
	 * @throws IOException		 :  io exception 								*/
	public void close() throws IOException {
		if (socketPortListenObj != null) {
			socketPortListenObj.close();
		}
	}

	public int getSocketType() {
		return SocketType;
	}

	

	
}
