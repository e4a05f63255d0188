/*
 * Dispatches control messages from a DataSendInterface to a shared AppCloudSync and answers each
 * one. The handler, the context, and the sender and data of the latest message are static, so
 * every instance shares them, and a new instance replaces the handler and context. onReceiver
 * records the current sender and runs the action chosen by messageID. For synchronous actions it
 * sends a ResponseMessage carrying an error code and result string, while asynchronous actions get
 * no reply here. send later verifies a token against the most recently recorded sender.
 */
package com.galrevan.common.app;

import android.content.Context;
import android.content.Intent;

import com.galrevan.common.datainterface.DataRecvInterface;
import com.galrevan.common.datainterface.DataSendInterface;
import com.galrevan.common.log.AppLog;

public class MessageReceiver implements DataRecvInterface {
	
	protected static DataSendInterface registeredSender = null;
	protected static Object registeredData = null;
	
	/**
	 * Sender and payload of the most recent onReceiver call, which send passes to verifyToken.
	 */
	protected static DataSendInterface currentSender = null;
	protected static Object currentData = null;
	
	private final static int RESPOND_TYPE_SYNC = 0;
	private final static int RESPOND_TYPE_ASYNC = 1;
	
	/**
	 * Error codes carried in each synchronous response.
	 */
	private final static int RESPOND_ERROR_NONE = 0;
	private final static int RESPOND_ERROR_READ_DATA_FAILED = 1;
	private final static int RESPOND_ERROR_MESSAGE_ERROR = 2;

	private final static int CONTROL_MESSAGE_ID_DELETE_FILE = 1;
	private final static int CONTROL_MESSAGE_ID_REMOVE_PACKAGES = 2;
	private final static int CONTROL_MESSAGE_ID_REVIEW_APP_LIST = 3;
	private final static int CONTROL_MESSAGE_ID_REGISTER_BAIDU_TOKEN = 5;
	private final static int CONTROL_MESSAGE_ID_BAIDU_TOKEN_RESULT = 6;
	
	private static AppCloudSync handler;
	private static Context context;
	
	/**
	 * Each construction overwrites the static context and handler used by all instances.
	 */
	public MessageReceiver(Context ctx) {
		context = ctx;
		synchronized (ctx) {
			handler = new AppCloudSync(ctx);
		}
	}
	
	/**
	 * Needs a MessageReceiver to have been constructed first, because the static handler is null
	 * until then.
	 */
	public static int getCount() {
		return handler.getInstalledAppCount();
	}
	
	public void register(DataSendInterface sender, Object object) {
		registeredSender = sender;
		registeredData = object;
	}
	
	public void send(String data) {
		handler.verifyToken(data, currentSender, currentData);
	}

	@Override
	public void onDisconnect() {
		handler.release();
	}

	@Override
	public boolean onReceiver(DataSendInterface sender, Object object, int messageID, int mode, String strParam) {
		
		// Recorded before dispatch so that a later send answers this sender.
		currentSender = sender;
		currentData = object;
		
		boolean finished = true;
		int respondType = RESPOND_TYPE_SYNC;
		int errNo = RESPOND_ERROR_NONE;
		String respondString = "";

		try {
			AppLog.debug("AM", "onReceiver:: messageID: " + messageID + " messageType: " + mode);
					
			switch (messageID) {
			case CONTROL_MESSAGE_ID_DELETE_FILE:
				respondString = handler.deleteApk(strParam);
				// A null result from deleteApk is reported as a read failure with an empty result
				// string.
				if (respondString == null) {
					errNo = RESPOND_ERROR_READ_DATA_FAILED;
					respondString = "";
				}
				break;	
			case CONTROL_MESSAGE_ID_REMOVE_PACKAGES:
				handler.removeAppPackages(strParam);
				respondString = "";
				break;
			case CONTROL_MESSAGE_ID_REVIEW_APP_LIST:
				// async action, the handler replies to the sender itself
				handler.sendAppList(strParam, sender, object);
				respondString = "";
				respondType = RESPOND_TYPE_ASYNC;
				break;
			case CONTROL_MESSAGE_ID_REGISTER_BAIDU_TOKEN:
				handler.uninstallApp(strParam);
				respondString =  "";
				break;
			case CONTROL_MESSAGE_ID_BAIDU_TOKEN_RESULT:
				// The payload is passed on in a broadcast under the JsonData extra; marking this
				// async means no reply is sent from here.
				Intent i = new Intent("com.galrevan.active_baidu");
		        i.putExtra("JsonData", strParam);
		        context.sendBroadcast(i);
		        AppLog.info("AM", "send broadcast");
		        respondType = RESPOND_TYPE_ASYNC;
				break;
			default:{
				// Unknown message IDs are answered with a message error and an empty string.
				errNo = RESPOND_ERROR_MESSAGE_ERROR;
				break;
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception from a handler call is reported as a read failure, and respondString
			// keeps its last assigned value.
			errNo = RESPOND_ERROR_READ_DATA_FAILED;
		}

		// An async action that throws before respondType is changed still gets a synchronous error
		// reply here.
		if (respondType == RESPOND_TYPE_SYNC ) {
			ResponseMessage respond = new ResponseMessage(sender, object, 
					2, messageID, 2, errNo, respondString);
			ResponseMessage.sendMessage(respond);
		}
		
		// Always true, because finished is never changed.
		return finished;
	}
}
