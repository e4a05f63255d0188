/*
 * Thread that, when started, sends one string as a UDP datagram to a given host and port a set
 * number of times.
 */
package com.galrevan.common.device2;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UdpSender extends Thread {
	private String host;
	private int port;
	private String data;
	private int count;

	public UdpSender(String host, int port, String data, int count) {
		this.host = host;
		this.port = port;
		this.data = data;
		this.count = count;
	}

	private void sendDatagrams() {
		DatagramSocket sender = null;
		DatagramPacket packet;
		try {
			sender = new DatagramSocket();
			// getBytes uses the platform default charset, and the same packet object is resent on
			// each pass, so a count of 0 or less sends nothing.
			byte[] buffer = data.getBytes();
			packet = new DatagramPacket(buffer, buffer.length,
					InetAddress.getByName(host), port);
			for (int i = 0; i < count; i++) {
				Log.i("Test", "[Finder]:: send to neighbour...");
				sender.send(packet);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				sender.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void run() {
		sendDatagrams();
	}
}
