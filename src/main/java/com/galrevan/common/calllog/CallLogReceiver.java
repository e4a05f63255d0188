/*
 * Dispatches call-log messages by id to the shared CallLogOperator and always replies through
 * ResponseMessage with service type 10 and message type 2. An error code of 1 marks a failed
 * operation or exception, 2 an unknown id, and 3 comes from deleteCallLogs when the id list is
 * invalid.
 */
package com.galrevan.common.calllog;

import android.content.Context;

import com.galrevan.common.app.ResponseMessage;
import com.galrevan.common.datainterface.DataRecvInterface;
import com.galrevan.common.datainterface.DataSendInterface;
import com.galrevan.common.log.AppLog;

public class CallLogReceiver implements DataRecvInterface {
	/**
	 * Static, so each new receiver replaces the operator used by every instance and by
	 * getCallLogCount.
	 */
	private static CallLogOperator callLogOperator = null;

	public CallLogReceiver(Context appContext) {
		synchronized (appContext) {
			callLogOperator = new CallLogOperator(appContext);
		}
	}

	/**
	 * Requires that a receiver has been constructed first, because callLogOperator is otherwise
	 * null.
	 */
	public static int getCallLogCount() {
		return callLogOperator.getCallLogCount();
	}

	/**
	 * Query and insert failures clear the body and set code 1. Delete-by-id forwards the
	 * operator's own code, and delete-all always reports 0 with its count JSON.
	 */
	@Override
	public boolean onReceiver(DataSendInterface da, Object target, int msgId, int msgType, String jsonData) {
		int errCode = 0;
		String jsonStr = "";
		
		try {
			AppLog.debug("CLM", "onReceiver:: messageID: " + msgId + " messageType: " + msgType);
			switch(msgId) {
			case 1:
				jsonStr = callLogOperator.queryCallLogs(jsonData);
				
				// For error in data analysis, the message body should 
				// also be cleared.
				if (null == jsonStr) {
					jsonStr = "";
					errCode = 1;
				}
				break;
			case 2:
				errCode = callLogOperator.deleteCallLogs(jsonData);
				break;
			case 3:
				jsonStr = callLogOperator.insertCallLogs(jsonData);
				if (null == jsonStr) {
					jsonStr = "";
					errCode = 1;
				}
				break;
			case 4:
				jsonStr = callLogOperator.deleteAllCallLogs();
				break;
			default:
				errCode = 2;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			errCode = 1;
		}
		
		// Exactly one reply is sent per message, including after an exception, and the method
		// always returns true.
		ResponseMessage rm = new ResponseMessage(da, target, 
	    		10,
	    		msgId, 2, 
	    		errCode, jsonStr);
		ResponseMessage.sendMessage(rm);
		return true;
	}

	@Override
	public void onDisconnect() {
	}
}
