package com.galrevan.common.device2;

/**
 * After the last share type, keeps reading the receiver's frames: each 1/1 sync reply marks the
 * share finished for SyncThread; when the stream ends the connection is closed.
 */
class SyncStarter extends Thread {
	final TcpConnection connection;

	SyncStarter(TcpConnection connection) {
		this.connection = connection;
	}

	@Override
	public void run() {
		// No reply carries ServiceType -1, so this returns only when the stream ends; 1/1 frames
		// set the finished flag on the way.
		connection.protocol.waitForReply(-1, connection.in);
		connection.closeSocket();
	}
}
