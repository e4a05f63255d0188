/*
 * Callbacks a message handler implements: one per received message, one on disconnect.
 */
package com.galrevan.common.datainterface;

public interface DataRecvInterface
{
	
	public boolean onReceiver(DataSendInterface msgSender, Object outStream, int messageId, int messageType, String jsonData);
	
	public void  onDisconnect();
}
