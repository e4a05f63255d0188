/*
 * Handles call log requests on service type 10. onReceiver maps each message ID to a
 * CallLogRequest operation and sends one reply per message through ResponseMessage with message
 * type 2. The static request helper is replaced by each constructor call, so every manager and
 * getCount share the latest one.
 */
package com.galrevan.common.clm;

import android.content.Context;

import com.galrevan.common.app.ResponseMessage;
import com.galrevan.common.datainterface.DataRecvInterface;
import com.galrevan.common.datainterface.DataSendInterface;
import com.galrevan.common.log.Log;

public class CallLogManager  implements DataRecvInterface
{
	private static final String TAG = "CLM";	
	private final int CL_GET_INFO = 1;
	private final int CL_DELETE   = 2;
	private final int CL_ADD      = 3;
	private final int CL_CLEAR    = 4;

	private static CallLogRequest request = null;
	
	public CallLogManager(Context content)
	{		
		request = new CallLogRequest(content);
	}
	
	public void onDisconnect()
	{
		
	}
	
	/**
	 * Fails with a NullPointerException if no CallLogManager has been constructed, since request
	 * starts null.
	 */
	public static int getCount(){
		return request.getCount();
	}
	
	@Override
	public boolean onReceiver(DataSendInterface Sender, Object outStream,
			int messageID, int messageType, String jsonData)
	{						
		int serviceType = 10;
		int msgType = 2;
		// Result codes are 0 for success, 1 for failure or any exception, 2 for an unknown ID, and
		// 3 from delete when the ID list cannot be read.
		int resultCode = 0;
		String data = "";
		try
		{
			Log.d(TAG, "onReceiver:: messageID: " + messageID + " messageType: " + messageType);												
			switch (messageID)
			{
			case CL_GET_INFO:
				data = request.getData(jsonData);
				if(data == null)
				{
					resultCode = 1;
					data = "";
				}
				break;
			case CL_DELETE:
				resultCode = request.delete(jsonData);
				break;
			case CL_ADD:				
				data = request.addMut(jsonData);
				if(data == null)
				{
					resultCode = 1;
					data = "";
				}
				break;
			case CL_CLEAR:
				// Clear puts its count in the body and leaves resultCode at 0 unless it throws.
				data = request.clear();
				break;
			default:
				resultCode = 2;
				break;									
			}	
		}
		catch(Exception e){
			e.printStackTrace();
			resultCode = 1;
		}	
		ResponseMessage.sendMessage(new ResponseMessage(Sender, outStream, serviceType, messageID, msgType, resultCode, data));
		return true;		
	}
}
