/*
 * Dispatches incoming messages by ID to a shared AppRequest and answers most of them with a
 * ResponseMessage. The request field is static, so each construction replaces it, and getCount
 * works only after an instance exists. setIndicationPara stores the sender and stream statically
 * so that AppRequest.onAppChanged can push change notices later; until it is called, those notices
 * are logged and dropped.
 */
package com.galrevan.common.am;

import android.content.Context;

import com.galrevan.common.app.ResponseMessage;
import com.galrevan.common.datainterface.DataRecvInterface;
import com.galrevan.common.datainterface.DataSendInterface;
import com.galrevan.common.log.Log;

public class AppManager implements DataRecvInterface {
	private static final String TAG = "AM";

	private static AppRequest request = null;
	private final int AM_APK_INSTALL = 1;
	private final int AM_APK_UNINSTALL = 2;
	private final int AM_GET_INFO = 3;
	private final int AM_APK_MOVE = 5;

	public static DataSendInterface sender;
	public static Object outStream;

	public AppManager(Context content) {
		request = new AppRequest(content);
	}

	public void setIndicationPara(DataSendInterface Sender, Object OutStream) {
		sender = Sender;
		outStream = OutStream;
	}

	@Override
	public void onDisconnect() {
		request.onDestroy();
	}
	
	public static int getCount() {
		return request.getCount();
	}

	@Override
	public boolean onReceiver(DataSendInterface Sender, Object outStream,
			                  int messageID, int messageType, String jsonData) {
		// Set only for app-list requests, which send their own response and batches, so that no
		// second reply goes out.
		boolean responed = false;
		int serviceType = 2;
		int msgType = 2;
		int resultValue = 0;
		String str = "";

		try {
			Log.d(TAG, "onReceiver:: messageID: " + messageID
					+ " messageType: " +messageType);
			switch(messageID){
				case AM_APK_INSTALL:
				    str = request.install(jsonData);
				    // null means AppDir or ApkName was missing from the JSON.
				    if (str == null) {
				    	str = "";
				    	resultValue = 1;
				    }
					break;
				case AM_APK_UNINSTALL:
					request.uninstall(jsonData);
					break;
				case AM_GET_INFO:
					request.getApps(jsonData, Sender, outStream);
					responed = true;
					break;
				case AM_APK_MOVE:
					request.move(jsonData);
					break;
				default:
					// Unknown message IDs, such as 4, reply with 2, and any exception replies with
					// 1.
					resultValue = 2;
					break;
			}
		} catch (Exception e){
			e.printStackTrace();
			resultValue = 1;
		}

		if (!responed) {
			ResponseMessage.sendMessage(new ResponseMessage(Sender, outStream, serviceType,
					messageID, msgType, resultValue, str));
		}

		// Reports the message as handled whatever the outcome.
		return true;
	}

}
