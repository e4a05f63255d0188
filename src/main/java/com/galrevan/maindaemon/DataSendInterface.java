/*
 * Outbound operations a handler uses to answer a peer: responses, acknowledgements, indications,
 * error packets, and sending the remaining data of a transfer. Each method takes its destination
 * as an untyped outStream and returns an int.
 */
package com.galrevan.maindaemon;

public interface DataSendInterface
{
	/**
	 * Takes the same total and current length pair that sendAck and ErrorPkgProcess carry as
	 * totalLength and offsetLength.
	 */
	public int  CheckAndSendRemainData(Object outStream, int messageService, int messageId, int messageType, int totalLen, int currentLen);
	
	public int  sendRespone(Object outStream, final int iMessageID, final int iMessageStatus, final int iSendMessageType, final String strSendJsonData);
	
	public int  sendAck(Object outStream, final int iMessageID, final int iMessageStatus, final int iSendMessageType, final int totalLength, final int offsetLength, final boolean bCheckAndSendRemainData);
	
	public int  sendIndication(Object outStream, final int iMessageService, final int iSendMessageId, final int iSendMessageType, final String strSendJsonData);
	
	public int  ErrorPkgProcess(Object outStream, final int iSendMessageService, final int iSendMessageId, final int iSendMessageType, final int totalLength, final int offsetLength, final int ErrorCode);
}
