/*
 * Sends neighbour messages from this device, each on its own background thread. sendDiscovery
 * sends the packed device info to the limited-broadcast address, and sendToNeighbours sends the
 * same info to each listed host. Both go through sendPacket, which wraps the content with
 * NeighbourMessages.buildMessage and hands it to a UdpSender or TcpSender.
 */
package com.galrevan.common.device2;

import android.content.Context;

import com.galrevan.ui.ShareManager.NeighbourDataPack;

import java.util.ArrayList;

public class NeighbourSender {
	private Context context;
	private static int requestId = 0;

	public NeighbourSender(Context context) {
		this.context = context;
	}

	public void sendDiscovery(int shareType) {
		String receiverHost = "255.255.255.255";
		String content = NeighbourDataPack.packDeviceInfo(context);

		sendPacket(1, shareType, receiverHost,
				content);
	}

	public void sendPacket(int action, int shareType, String receiverHost, String content) {
		String actionData = NeighbourMessages.buildMessage(context, action,
				requestId, shareType, content);

		// A null message means JSON building failed, and nothing is sent.
		if (actionData != null) {
			// Action 1 goes out as a UDP datagram, any other action over TCP
			if (action == 1) {
				// 65504 is the destination UDP port, and 1 is how many copies of the datagram go
				// out.
				UdpSender udpSender = new UdpSender(receiverHost,
						65504, actionData, 1);
				udpSender.start();
			} else {
				TcpSender tcpSender = new TcpSender(receiverHost, actionData);
				tcpSender.start();
			}
		}
	}

	public void sendToNeighbours(ArrayList<String> neighbourList, int shareType) {
		if ((neighbourList != null) && (neighbourList.size() > 0)) {
			int count = neighbourList.size();
			// Packed once and reused for every host in the list; an empty or null list sends
			// nothing.
			String actionData = NeighbourDataPack.packDeviceInfo(context);
			for (int i = 0; i < count; i++) {
				String receiverHost = neighbourList.get(i);
				sendPacket(1, shareType,
						receiverHost, actionData);
			}
		}
	}
}
