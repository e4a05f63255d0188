/*
 * Bundles the routing and result fields of one reply so it can be sent with a single call.
 * sendMessage logs those fields and forwards them, with the stored output stream, to the
 * DataSendInterface given at construction.
 */
package com.galrevan.common.app;

import com.galrevan.common.datainterface.DataSendInterface;
import com.galrevan.common.log.Log;

public class ResponseMessage
{
    /**
     * A null payload becomes the empty string, so sendMessage can take its length without a null
     * check.
     */
    public ResponseMessage(DataSendInterface sender, Object outStream, int serviceType, int messageId, int type, int code, String data)
    {
        this.sender = sender;
        this.outStream = outStream;
        this.serviceType = serviceType;
        messageID = messageId;
        messageType = type;
        resultCode = code;
        this.data = data != null ? data : "";
    }

    /**
     * Does nothing for a null param. messageType is only logged and is not passed to sendRespone,
     * and totalLen is the character count of data, not a byte count.
     */
    public static void sendMessage(ResponseMessage param)
    {
        if (null != param)
        {
            int len = param.data.length();
            Log.d("ResponseMessage", "serviceType: " + param.serviceType + " messageID: " + param.messageID
                    + " messageType: " + param.messageType + " resultCode: " + param.resultCode
                    + " totalLen: " + len);
            param.sender.sendRespone(param.outStream, param.serviceType, param.messageID, param.resultCode, param.data);
        }
    }

    private DataSendInterface sender;
    private Object outStream;
    private int serviceType;
    private int messageID;
    private int messageType;
    private int resultCode;
    private String data;

    /**
     * The MSG_TYPE_* values correspond to the constructor's type argument and the RESULT_* values
     * to its code argument; the constructor accepts any int for both.
     */
    static final public int MSG_TYPE_ACK = 0;
    static final public int MSG_TYPE_REQUEST = 1;
    static final public int MSG_TYPE_RESPONSE = 2;
    static final public int MSG_TYPE_INDICATION = 3;
    static final public int RESULT_SUCCESS = 0;
    static final public int RESULT_FAILURE = 1;
    static final public int RESULT_INVALID_REQUEST = 2;
    static final public int RESULT_PARSE_ERROR = 3;
    static final public int RESULT_NOT_EXIST = 4;
}
