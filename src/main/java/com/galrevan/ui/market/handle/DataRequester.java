/*
 * Gives callers one shared entry point whose overloads fill in defaults (-1 for messageID and
 * pageSize, null reqData) and start a new DataRequestThread per request around a single shared
 * DataController. getInstance replaces that controller's context on every call, so the latest
 * caller's context serves all requests after that call.
 */
package com.galrevan.ui.market.handle;

import android.content.Context;
import android.os.Handler;

public class DataRequester {
	static DataController manager = new DataController();
	private static DataRequester instance = new DataRequester();
	private DataRequester() {}
	
	public static DataRequester getInstance(Context context) {
		manager.setContext(context);
		return instance;
	}
	
	public void requst(Handler handler, int requestID) {
		requst(handler, requestID, -1, -1, null);
	}
	
	public void requst(Handler handler, int requestID, int messageID, int pageSize, String reqData) {
		new DataRequestThread(manager, handler, requestID, messageID, pageSize, reqData).start();
	}
	
	public void requst(Handler handler, int requestID, int pageSize, String reqData) {
		requst(handler, requestID, -1, pageSize, reqData);
	}
	
	public void requst(Handler handler, int requestID, String reqData) {
		requst(handler, requestID, -1, -1, reqData);
	}
}
