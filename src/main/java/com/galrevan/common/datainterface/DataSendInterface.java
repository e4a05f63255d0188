package com.galrevan.common.datainterface;

/**
 * Outgoing side of the message channel. outStream is an Object, so each implementation decides
 * which stream type it casts to, and every method returns an int status.
 */
public interface DataSendInterface {
    public int sendAck(Object outStream, int messageID, int messageType, int resultCode, int errorCode, int returnCode, boolean closeSocket);
    public int sendRespone(Object outStream, int messageID, int messageType, int returnCode, String jsondata);
    public int sendIndication(Object outStream, int messageID, int messageType, int serviceType, String jsondata);
    public int CheckAndSendRemainData(Object outStream, int messageID, int messageType, int errorCode, int errorCode2, int typeLength);
    public int ErrorPkgProcess(Object outStream, int messageID, int messageType, int errorCode, int errorCode2, int returnCode, int typeLength);
}
