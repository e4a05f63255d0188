/*
 * Dispatches SMS/MMS requests that arrive over a data link to a MessageRequest, then answers each
 * one. onReceiver switches on messageID and calls the matching MessageRequest method with the
 * request's JSON text. It sends the string result back through ResponseMessage with a status code
 * of 0, 1 or 2. Sending an SMS is the one case answered asynchronously: the method returns at once
 * and leaves the reply to MessageRequest.send. bind stores a sender and an output stream in static
 * fields, so the latest bind on any instance sets them for all instances.
 */
package com.galrevan.common.sms;

import android.content.Context;

import com.galrevan.common.app.ResponseMessage;
import com.galrevan.common.datainterface.DataRecvInterface;
import com.galrevan.common.datainterface.DataSendInterface;
import com.galrevan.common.log.Log;

/**
 * @ClassName: FileReceiver
 * @Description: the SMS/MMS module of the PC link (service type 3) and of phone-to-phone sharing
 */
public class FileReceiver implements DataRecvInterface {
	public final static String TAG = "SMS";

	/**
	 * Request IDs that onReceiver switches on. Every ID declared here has a case there, and any
	 * other ID is answered with code 2.
	 */
	public final static int SMS_GET_INFO = 1;

    public final static int SMS_SEND = 2;

    public final static int SMS_DELETE = 3;

    public final static int SMS_CANCEL_SEND =5;

    public final static int SMS_SET_READ = 7;

    public final static int SMS_IMPORT = 8;

    public final static int SMS_CLEAR = 9;

    public final static int SMS_MOVE = 10;

    public final static int SMS_MMS_LIST = 11;

    public final static int SMS_MMS_ATTACHMENT = 12;

    public final static int SMS_THREAD_GETLIST_EXT = 129;

    public final static int SMS_THREAD_GETSMS_EXT = 130;

    public final static int SMS_THREAD_DELETE_EXT = 131;

    public final static int SMS_SEND_RESP = 132;

    public final static int SMS_GETSMS_BY_KEYWORD = 133;

    public final static int SMS_GETSMS_BY_ADDRESS = 134;

    public final static int SMS_IMPORT_LIST = 135;

	/**
	 * Static, so the most recent bind on any FileReceiver replaces these values for every
	 * instance.
	 */
	public static DataSendInterface sender;
	public static Object outStream;

	/**
	 * Built once in the constructor; every request and onDisconnect go through this one object.
	 */
	private MessageRequest request = null;

	/**
	 * Uses server type 1, which is passed unchanged to MessageRequest.
	 */
	public FileReceiver(Context context) {
		this(context, 1);
	}

	public FileReceiver(Context context, int serverType) {
		request = new MessageRequest(context, serverType);
	}

	public void bind(DataSendInterface Sender, Object OutStream) {
		sender = Sender;
		outStream = OutStream;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.galrevan.common.datainterface.DataRecvInterface#onDisconnect()
	 */
	@Override
	public void onDisconnect() {
		// Forwards the end of the link to the MessageRequest created in the constructor.
		request.onDestroy();
	}

    /**
     * Static, so the counts can be read with only a Context and no receiver; both calls forward to
     * MessageRequest.
     */
    public static int getMmsCount(Context context) {
        return MessageRequest.getMmsCount(context);
    }

    public static int getSmsCount(Context context) {
        return MessageRequest.getCount(context);
    }


	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.galrevan.common.datainterface.DataRecvInterface#onReceiver(com.galrevan
	 * .common.datainterface.DataSendInterface, java.lang.Object, int, int,
	 * java.lang.String)
	 */
	@Override
	public boolean onReceiver(DataSendInterface Sender, Object outStream,
			int messageID, int messageType, String jsonData) {

		// 0 means success. It becomes 2 for an unknown messageID, and 1 on an exception or a null
		// result.
		int code = 0;
		String message = null;

		try {
			Log.d(TAG, "onReceiver:: messageID: "+messageID+" messageType: "+messageType);

			// Each branch stores MessageRequest's reply text in message. A branch whose method
			// throws leaves message null, and the check after the try turns that into a failure
			// reply.
			switch (messageID) {
                case SMS_GET_INFO:
                    message = request.getMessageAll(jsonData);
                    break;
                case SMS_SEND:
                    // No ResponseMessage is sent here. The reply is left to request.send, which is given
                    // Sender and outStream.
                    request.send(jsonData, Sender, outStream);
                    //意味着异步返回
                    return true;
                case SMS_SEND_RESP:
                    message = request.getRespSms();
                    break;
                case SMS_GETSMS_BY_KEYWORD:
                    message = request.getMessageByKeyword(jsonData);
                    break;
                case SMS_GETSMS_BY_ADDRESS:
                    message = request.getMessageByAddress(jsonData);
                    break;
                case SMS_DELETE:
                    message = request.delete(jsonData);
                    break;
                case SMS_CANCEL_SEND:
                     message = request.cancelSend();
                    break;
                case SMS_IMPORT:
                    message = request.add(jsonData);
                    break;
                case SMS_IMPORT_LIST:
                    message = request.addList(jsonData);
                    break;
                case SMS_SET_READ:
                    message = request.setRead(jsonData);
                    break;
                case SMS_CLEAR:
                    message = request.clear(jsonData);
                    break;
                case SMS_MOVE:
                    message = request.move(jsonData);
                    break;
                case SMS_MMS_LIST:
                    message = request.getMmsList(jsonData);
                    break;
                case SMS_MMS_ATTACHMENT:
                    message = request.getAttachment(jsonData);
                    break;
                case SMS_THREAD_GETLIST_EXT:
                    message = request.getThreadList(jsonData);
                    break;
                case SMS_THREAD_GETSMS_EXT:
                    message = request.getThreadSms(jsonData);
                    break;
                case SMS_THREAD_DELETE_EXT:
                    message = request.deleteThread(jsonData);
                    break;
                default:
                    code = 2;
                    break;
            }
		} catch (Exception e) {
			// Any exception, including one from request.send, lands here. For SMS_SEND this means
			// the early return is skipped, and a code-1 reply is sent from below.
			code = 1;
			e.printStackTrace();
		}

		// A null message is sent as "" with code 1. The 2 set by the default branch is kept,
		// so unknown IDs are answered with code 2.
		if (message == null) {
			message = "";
			if (code != 2) {
				code = 1;
			}
		}

		// Example: an unknown ID 99 reaches this line with code 2 and message "". A successful
		// SMS_DELETE with a non-null result goes out with code 0 and that text.
		ResponseMessage.sendMessage(new ResponseMessage(Sender, outStream, 3, messageID, 2, code, message));
		return true;
	}

}
