/*
 * Handles SD messages: message ID 1 is answered with the external storage state as JSON, and other
 * IDs are ignored. An exception is reported as an error packet instead, and onReceiver returns
 * true in every case.
 */
package com.galrevan.common.sd;

import android.content.Context;
import android.os.Environment;

import com.galrevan.common.datainterface.DataRecvInterface;
import com.galrevan.common.datainterface.DataSendInterface;
import com.galrevan.common.log.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SdStatusReceiver implements DataRecvInterface {

	public static String encoding = "utf-8";
	
	public SdStatusReceiver(Context context)
	{
	}
	
	@Override
	public void onDisconnect() {
		
	}

	@Override
	public boolean onReceiver(DataSendInterface sender, 
							Object session,
							int MessageID, 
							int MessageType,
							String JsonData) {
		int iErrStart = 0xB000;
		
		try {
			switch (MessageID) {
				case 1:
					sendSdStatus(sender, session, MessageID, JsonData);
					break;
				
				default:
			}
		} catch (Exception e) {
			AppLog.debug("SD", e.toString());
			e.printStackTrace();
			// 0xB000 plus ordinal 2 of ZAIP_SD_RESULT_CODE_OTHERS gives 0xB002.
			int errcode = iErrStart + (SdResultCode.ZAIP_SD_RESULT_CODE_OTHERS.ordinal());
			sender.ErrorPkgProcess(session, 11, MessageID, 2, errcode, 0, 0);
		} 
		
		return true;
	}

	
	public void sendSdStatus(DataSendInterface sender, 
							Object session,
							int MessageID, 
							String JsonData)
	{
		AppLog.info("SD", "[SD]Get Stauts");
		String status = Environment.getExternalStorageState();	
		// A null state is replaced by the text UNKNOW so the response carries a value.
		if (status == null)
		{
			status = "UNKNOW";
		}
		JSONObject jo = new JSONObject();
		try {
			jo.put("SDStatus", status);
		} catch (JSONException e) {
			// If the put fails, the exception is only printed and an empty object is still sent.
			e.printStackTrace();
		}
	
		sender.sendRespone(session,
							 11,
							 1,  /*  message ID */
							 0,     /*  error code  */
							 jo.toString());
	   	
	}
}
