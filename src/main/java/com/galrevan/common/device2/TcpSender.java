/*
 * Thread that, when started, delivers one message string to a neighbour over TCP port 5005 through
 * FtpClient, connecting, sending and disconnecting in that order.
 */
package com.galrevan.common.device2;

import com.galrevan.common.ftp.FtpClient;

class TcpSender extends Thread {
	String host;
	private String data;

	public TcpSender(String host, String data) {
		this.host = host;
		this.data = data;
	}

	private void sendTcp() {
		FtpClient ftpClient = new FtpClient();
		ftpClient.connectNeighbour(host, 5005);
		ftpClient.sendDataToNeighbour(data);
		ftpClient.disconnectNeighbour();
	}

	@Override
	public void run() {
		sendTcp();
	}
}
