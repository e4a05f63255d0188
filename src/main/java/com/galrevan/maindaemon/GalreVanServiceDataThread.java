/*
 * Dispatches one received message on its own thread. A type 1 message goes to the receiver module
 * of its service type, whose onReceiver gets the sender, output stream, message id and JSON text.
 * A type 0 message is an ack, for which the sender is asked to send what remains of a partly sent
 * message, using the stored total length and offset. Any other type does nothing.
 */
package com.galrevan.maindaemon;

import android.content.Context;

import com.galrevan.common.log.Log;

/**
 * Process the message here, it looks like message dispatch center
 */
public class GalreVanServiceDataThread extends Thread {

	public static final String TAG = "Service";
	public static String codeFormat = "utf-8";
	
	com.galrevan.common.datainterface.DataRecvInterface[] msgReceiver = null;
	
	Context context = null;
	
	private int mServiceType = -1;
    private int mMessageID   = -1;
    private int mMessageType  = -1;
    private int mTotalLength = 0;
    private int mOffsetLength = 0;
	private Object mOutstream = null;
	private com.galrevan.common.datainterface.DataSendInterface mSender = null;
	private String JsonDataField = null;


	public GalreVanServiceDataThread(String inputBuf,Context context, 
								   com.galrevan.common.datainterface.DataRecvInterface[] receiver, 
								   int iServiceType, int iMessageID, int iMessageType, int iTotalLen, 
								   int iOffsetLen, com.galrevan.common.datainterface.DataSendInterface Sender, Object Outstream) {
		
		JsonDataField = "";  
		
		JsonDataField = inputBuf;
		mTotalLength  = iTotalLen;
		mOffsetLength = iOffsetLen;
		this.context  = context;

		msgReceiver   = receiver;

		mServiceType  = iServiceType; 
		mMessageID    = iMessageID;   
		mMessageType  = iMessageType;  
		mSender       = Sender;
		mOutstream    = Outstream;  
	} 

	//Here is message dispatch center
	//call interface to process json data
	public void run() {
		boolean iRet = true;

		  if(1 == mMessageType) {
			  // Service types count from 1, so type 3 uses slot 2; a type outside the array or an
			  // empty slot is logged and dropped.
			  int index = mServiceType - 1;
			  if(msgReceiver == null || index < 0 || index >= msgReceiver.length || msgReceiver[index] == null) {
				  Log.e(TAG, "Unknown service type: " + mServiceType);
				  return;
			  }
			  iRet = msgReceiver[index].onReceiver(mSender, mOutstream, mMessageID, mMessageType, JsonDataField);
		  }
		  
		  // An ack leaves iRet true, so the result of RemainAckProcess never reaches the error log
		  // below.
		  if(mMessageType == 0)
		  {
			   RemainAckProcess(mServiceType, mMessageID, mMessageType, JsonDataField);
		  }
		  
		  if(!iRet) {
		      Log.e(TAG, "Json data process error");
		      return;
		  }
	}
	
	// Sends the remaining data after an ack
	private boolean RemainAckProcess(int ServiceType, int MessageID, int MessageType, String JsonData) {
		boolean bRet = false;
		int iRetSize = 0;
		
		if(MessageType == 0) {
			// Types above GALREVAN_OTHERS.ordinal() (12) skip sending and leave iRetSize at 0,
			// which makes the result false.
			if(ServiceType <= enum_service_type.GALREVAN_OTHERS.ordinal()) {
				iRetSize = mSender.CheckAndSendRemainData(mOutstream, ServiceType, MessageID, 0, mTotalLength, mOffsetLength);
			}	
			
			if(iRetSize > 0) {
				bRet = true;
			}
			else {
				bRet = false;
			}
		}
		
		return bRet;
	}
    
    public enum enum_service_type { 
		GALREVAN_DM,
		GALREVAN_AM,
		GALREVAN_SMS,
		GALREVAN_CM,
		GALREVAN_CALM,
		GALREVAN_MUSIC,
		GALREVAN_PM,
		GALREVAN_VEDIO,
		GALREVAN_FM,
		GALREVAN_CLM,
		GALREVAN_SD,
		GALREVAN_SETTINGS,
		GALREVAN_OTHERS
	}
}
