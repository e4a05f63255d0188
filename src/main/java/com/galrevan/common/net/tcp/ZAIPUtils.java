package com.galrevan.common.net.tcp;

import com.galrevan.common.datainterface.DataSendInterface;
import com.galrevan.common.log.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ZAIPUtils implements DataSendInterface {
	public static final String TAG = "TCP";
	/**
	 * The map is keyed by service type, message ID and total length (see
	 * SaveAndConstructSendingData). Each value holds the packages still waiting to be requested.
	 * volatile covers only the reference; SaveAndConstructSendingData and GetSendingData are
	 * synchronized so that concurrent responses do not read and change the map at once.
	 */
	public volatile HashMap<String, ArrayList<JSONObject>> SendingDataBufferMap = new HashMap<String, ArrayList<JSONObject>>();
	
	
	public static final int max_pkg_size = 500000;
	public static final int max_data_size = 300000;
	
	public static final int async_hdlc_start_flag = 0x4b;
	public static final int async_hdlc_end_flag = 0x7e;
	public static final int async_hdlc_esc = 0x7d;
	public static final int async_hdlc_esc_mark = 0x20;
	
	/**
	 * The given map replaces the default one, so the caller and this instance share the same
	 * buffered packages.
	 */
	public ZAIPUtils(HashMap<String, ArrayList<JSONObject>> hash) {
		SendingDataBufferMap = hash;
	}
	
	
	/**
	 * The result code sent is the constant's ordinal, so the order must match the listed codes:
	 * SUCESS is 0, OFFSET_ERR is 1. Reordering or inserting constants changes what goes out.
	 */
	public enum enum_zaip_result_code{
		/*ZAIP Protocol Result Code*/
		//0x0000 ZAIP_RESULT_CODE_SUCESS (the request was received successfully)
		ZAIP_RESULT_CODE_SUCESS,
		//0x0001 ZAIP_RESULT_CODE_OFFSET_ERR (offset length is incorrect)
		ZAIP_RESULT_CODE_OFFSET_ERR,
		//0x0002 and following is reserved field
		ZAIP_RESULT_
	}
	
	 /**
	  * Sends the buffered package matching the requested offset, or an offset error response
	  * @param outPut 
	  */
	@Override
	public int CheckAndSendRemainData( Object outPut,int ServiceType, int MessageID, int Status, int TotalLen,int Offset){
		int iRet = 0;
		Log.i(TAG,"Enter CheckAndSendRemainData");
		JSONObject jsonSendingData = new JSONObject();
		// Type 2 is a response. The saved packages must have this type or the key will not find
		// them.
		int MessageType = 2;  //set type
		//use this data for mapkey;
		jsonSendingData = GetSendingData(ServiceType, MessageID, MessageType, TotalLen, Offset);
		if(jsonSendingData == null){
			Log.d(TAG,"GetSendingData null, then send a error response");
			iRet = 0;
			Log.i(TAG,"SendRemainData--> ServiceType:"+ServiceType+"MessageID:"+MessageID+"MessageType:"+MessageType+"TotalLen:"+TotalLen+"Offset"+Offset);
			//error offset
			int iErrorCode = enum_zaip_result_code.ZAIP_RESULT_CODE_OFFSET_ERR.ordinal();
			ErrorPkgProcess(outPut,ServiceType, MessageID, MessageType, iErrorCode, TotalLen, Offset);
		}else{
			Log.i(TAG,"SendRemainData--> ServiceType:"+ServiceType+"MessageID:"+MessageID+"MessageType:"+MessageType+"TotalLen:"+TotalLen+"Offset"+Offset);
			sendToPC(outPut,jsonSendingData);
			// JSONObject.length() counts keys, not bytes, so a found response package returns 7.
			// Failure returns 0.
			iRet = jsonSendingData.length();
		}
		return iRet;
		
	 }
	
	/**
	  * error pkg process
	  * @param outPut 
	  * @param ServiceType ServiceType
	  * @param MessageID MessageID
	  * @param MessageType MessageType
	  * @param Status Status
	  * @param TotalLen TotalLen
	  * @param Offset Offset
	 
	 * @return 0 ok -1 error
	  */
	@Override
	public int ErrorPkgProcess( Object outPut,int ServiceType, int MessageID,
			int MessageType, int Status, int TotalLen, int Offset) {  //receive data error in the case the response
		// Status is written as ResultCode only because MessageType is 2 on every path that calls
		// this. Other types carry no ResultCode.
		int iRet = -1;
		Log.i(TAG,"Enter ErrorPkgProcess");
		JSONObject jsonSendingData = new JSONObject();
		jsonSendingData = ConstructJsonObject(ServiceType, MessageID,
				MessageType, Status,
				TotalLen, Offset,null);
		if(jsonSendingData == null){
			iRet = -1;
		}else{
			sendToPC(outPut, jsonSendingData);
			iRet = 0;
		}
		return iRet;
	}

	@Override
	public int sendIndication(Object outPut,int ServiceType, int MessageID, int Status, String Data) {
		JSONObject jsonSendingData = new JSONObject();
		// Type 3 is an indication. Unlike sendRespone, a missing package is only logged and no
		// error response is sent.
		int MessageType = 3;
		int iTotalLen = Data.getBytes().length;
		int iOffset = 0;
		boolean bRet = SaveAndConstructSendingData(ServiceType, MessageID,MessageType,  Status, Data);  //Indication
		if(!bRet){
			Log.i(TAG,"SaveAndConstructSendingData error");
		}
		
		jsonSendingData = GetSendingData(ServiceType, MessageID,MessageType,  iTotalLen, iOffset);
		if(jsonSendingData == null){
			Log.d(TAG,"GetSendingData null, sendIndication nothing");
		}else{
			Log.i(TAG,"SendIndication--> ServiceType:"+ServiceType+"MessageID:"+MessageID+"MessageType:"+MessageType+"TotalLen:"+iTotalLen);
			sendToPC(outPut,jsonSendingData);
		}
		return 0;
	}
	

	@Override
	public int sendRespone(Object outPut,int ServiceType, int MessageID, int Status, String Data) {
		JSONObject jsonSendingData = new JSONObject();
		int MessageType = 2;
		int Offset = 0;
		// TotalLen is the byte length in the platform default charset. It must equal the length
		// used to build the key, or the lookup misses.
		int TotalLen = Data.getBytes().length;
		boolean bRet = SaveAndConstructSendingData(ServiceType, MessageID,MessageType,  Status, Data);  
		if(!bRet){
			Log.i(TAG,"SaveAndConstructSendingData error");
		}
		
		jsonSendingData = GetSendingData(ServiceType, MessageID,MessageType,  TotalLen, Offset);
		if(jsonSendingData == null){
			Log.d(TAG,"GetSendingData null, then send a error response");
			//error offset
			int iErrorCode = enum_zaip_result_code.ZAIP_RESULT_CODE_OFFSET_ERR.ordinal();
			ErrorPkgProcess(outPut,ServiceType, MessageID, MessageType, iErrorCode, TotalLen, Offset);
		}else{
			// Only the pair service 1, message 1 is excluded from logging.
			if(ServiceType != 1 || MessageID != 1){  //no log for service 1, message 1
				Log.i(TAG,"SendRespone--> ServiceType:"+ServiceType+"MessageID:"+MessageID+"MessageType:"+MessageType+"TotalLen:"+TotalLen);
			}
			sendToPC(outPut,jsonSendingData);
		}
		return 0;
	}
	
	@Override
	public int sendAck(Object outPut,int ServiceType, int MessageID, int MessageType, int TotalLen, int OffsetLen,boolean AckFlag) {
		JSONObject jsonAck = new JSONObject();
		try {
			jsonAck.put("ServiceType", ServiceType);
			jsonAck.put("MessageID", MessageID);
			jsonAck.put("MessageType", MessageType);
			jsonAck.put("TotalLen", TotalLen);
			jsonAck.put("OffsetLen", OffsetLen);
			// An ack carries an empty Data and no ResultCode.
			jsonAck.put("Data", "");
			
			if(ServiceType != 1 || MessageID != 1){  //no log for service 1, message 1
				Log.d(TAG,"[sendAck]-->"+jsonAck.toString());
			}
			sendToPC(outPut,jsonAck);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0;
	}


	
	  /**
	   * The package too big, split into small package to send
	   * @param iServiceType
	   * @param iMessageID
	   * @param iMessageType
	   * @param Status
	   * @param Data
	   * @return
	   */
	  private synchronized boolean SaveAndConstructSendingData(int iServiceType,int iMessageID,int iMessageType,int Status, String Data){  
			boolean iRet = true;
			int iStatus = Status;
			int iTotalLen = Data.getBytes().length;
			int iTotalOffset = 0;
			String strMapKey = null;
			// The key joins the hex of each number with '-' between them. For example, service 1,
			// message 1 and 300 bytes gives "1-1-12c". Any key starting with "1-1-" is not logged.
			strMapKey = Integer.toHexString(iServiceType) + "-" + Integer.toHexString(iMessageID)+ "-" + Integer.toHexString(iTotalLen);
			if(!strMapKey.startsWith("1-1-")){ //no log for service 1, message 1
				Log.i(TAG,"[Saving]strMapKey-->"+strMapKey);
			}
			
			// A later request for the same key reuses the saved list, so the data is not split
			// again.
			if(true == SendingDataBufferMap.containsKey(strMapKey)){  //不是第一次请求，support _continue message request	
				Log.i(TAG,"[Saving]the strMapKey("+strMapKey+") exist");
				iRet = true;
			}else{
				//第一次请求
				JSONObject jsonSendingData = new JSONObject();
				ArrayList<JSONObject> sendingDataBufferList = new ArrayList<JSONObject>();
				String strResponseData = Data;
				int strResponseDataLen = 0;
				try{
					strResponseDataLen = strResponseData.length();
				}catch (Exception e) {
					strResponseData = "";
					Log.e(TAG, "[SaveAndConstructSendingData]new String error");
				}
				
				// Splitting counts bytes, as offsets and the 500000-byte frame limit do: each
				// package holds at most 300000 bytes of whole characters. For example, 650000 ASCII
				// characters give 3 packages of 300000, 300000 and 50000 bytes, at OffsetLen 0,
				// 300000 and 600000.
				int iDataStart = 0;
				int i = 0;
				for(i=0;iTotalLen-iTotalOffset > max_data_size;i++){  //need split
					// A char takes at most 3 bytes, so dropping a third of the excess bytes in
					// chars never drops more chars than needed. A surrogate pair is not cut.
					int iDataEnd = Math.min(iDataStart+max_data_size, strResponseDataLen);
					int iExcess;
					while((iExcess = strResponseData.substring(iDataStart,iDataEnd).getBytes().length-max_data_size) > 0)
						iDataEnd -= (iExcess+2)/3;
					if(Character.isHighSurrogate(strResponseData.charAt(iDataEnd-1)))
						iDataEnd--;
					String strSendingDataBuffer = strResponseData.substring(iDataStart,iDataEnd);
					iDataStart = iDataEnd;
					jsonSendingData = ConstructJsonObject(iServiceType, iMessageID,
																	iMessageType, iStatus,
																	iTotalLen, iTotalOffset,strSendingDataBuffer);
					iTotalOffset += strSendingDataBuffer.getBytes().length;
					if(jsonSendingData != null){
						sendingDataBufferList.add(i, jsonSendingData);		
					}
				}
				
				//the last one
				String strRemain = strResponseData.substring(iDataStart,strResponseDataLen);   
				jsonSendingData = ConstructJsonObject(iServiceType, iMessageID, iMessageType, iStatus, iTotalLen, iTotalOffset,strRemain);
				
				if((iTotalOffset+strRemain.getBytes().length) == iTotalLen){  //right
					if(!strMapKey.startsWith("1-1-")){  //no log for service 1, message 1
						Log.i(TAG,"[Saved]strMapKey == "+ strMapKey);
					}
				}
				if(jsonSendingData != null){
					sendingDataBufferList.add(i, jsonSendingData);	
				}
				
				SendingDataBufferMap.put(strMapKey, sendingDataBufferList);		
			}

			return iRet;
	}
	  
	  /**
	   *Query on data, according to offset to send the packet to send
	   * @param iServiceType
	   * @param iMessageID
	   * @param iMessageType
	   * @param TotalLen
	   * @param Offset
	   * @return
	   */
	  private synchronized JSONObject GetSendingData (int iServiceType,int iMessageID,int iMessageType, int TotalLen, int Offset){
			JSONObject jsonSendingData = new JSONObject();
			String strMapKey = null;
			strMapKey = Integer.toHexString(iServiceType) + "-" + Integer.toHexString(iMessageID)+ "-" + Integer.toHexString(TotalLen);
			if(!strMapKey.startsWith("1-1-")){  //no log for service 1, message 1
				Log.i(TAG,"[Getting]strMapKey-->"+strMapKey);
			}

			// The response is sent in packages chosen by byte offset. The requested Offset must
			// equal a saved OffsetLen exactly.
			ArrayList<JSONObject> list = SendingDataBufferMap.get(strMapKey);
				
			if(list != null){  
				int i = 0;
				int iListSize = list.size();
				if(iListSize == 0){  //empty list, drop the key
					SendingDataBufferMap.remove(strMapKey); 
				}
				for(i=0;i<iListSize;i++){
					jsonSendingData = list.get(i);
					if(jsonSendingData != null){
						boolean iRet = checkSendingData(iServiceType,iMessageID,iMessageType,TotalLen,Offset,jsonSendingData);
						if(true == iRet){  //find JsonObj
							break;
						}else{
							jsonSendingData = null;
						}
					}
				}
				
				if(jsonSendingData != null){
					// The key is dropped once its last package is handed out, and also when no
					// package matches. After that, a later request for the same key gets null.
					if(i+1 == iListSize){ //the last one, remove
						SendingDataBufferMap.remove(strMapKey);
					}
				}else{
					Log.e(TAG,"There is nothing for the request, remove the specified strMapKey");
					SendingDataBufferMap.remove(strMapKey);
				}
			}else{  
				Log.i(TAG,"[Getting null]strMapKey-->"+strMapKey);
				SendingDataBufferMap.remove(strMapKey); //get null
				return null;
			}
			return jsonSendingData;

		}
		
		/**
		 * Match to condition
		 * @param iServiceType
		 * @param iMessageID
		 * @param iMessageType
		 * @param iTotalLen
		 * @param iOffset
		 * @param JsonObj
		 * @return
		 */
		private boolean checkSendingData(int iServiceType,int iMessageID,int iMessageType, int iTotalLen, int iOffset, JSONObject JsonObj){
			try {
				int ServiceType = JsonObj.getInt("ServiceType");
				int MessageID = JsonObj.getInt("MessageID");
				// These reads serve only as checks: a missing or non-integer field throws, and the
				// package is then treated as not matching.
				JsonObj.getInt("MessageType");
				
				JsonObj.getInt("TotalLen");
				int OffsetLength = JsonObj.getInt("OffsetLen");
				if(ServiceType == iServiceType)  //ok continue
				{
					if(MessageID == iMessageID){ //ok continue
						if(OffsetLength == iOffset){  //ok match successful	
							return true;
						}
					}
				}
			} catch (Exception e) {
				Log.e(TAG,"checkSendingData exception-->"+e.toString());
			}
			
			return false;
		}
		 
		private JSONObject ConstructJsonObject(int iServiceType,int iMessageID,
				int iMessageType,int iStatus, int iTotalLen,
				int iOffset,String strData) {
			JSONObject jsonConstructData = new JSONObject();
			
			
			if(strData == null)
				strData = "";
			// -1 in service, message or type means no package is built, and callers then send
			// nothing.
			if(-1 == iServiceType ||
					-1 == iMessageID ||
					-1 == iMessageType 
					){
				Log.e(TAG,"ConstructJsonObject para error....");
				return null;
			}
			
			try {
				jsonConstructData.put("ServiceType", iServiceType);
				jsonConstructData.put("MessageID", iMessageID);
				jsonConstructData.put("MessageType", iMessageType);
				if(2 == iMessageType ){  //only response has  ResultCode
					jsonConstructData.put("ResultCode",iStatus);
				}
				jsonConstructData.put("TotalLen", iTotalLen);
				jsonConstructData.put("OffsetLen", iOffset);
				jsonConstructData.put("Data", strData);	
			} catch (JSONException e) {
				Log.e(TAG,"[ConstructJsonObject]e--->"+e.toString());
				e.printStackTrace();
			}
			return jsonConstructData;
			
		}
		
		private int EncodeSpecialChar(byte[] OriginalData,int length)
		{
		    // Each byte needs at most two bytes after escaping, hence the buffer of twice the
		    // length. The result is copied back into OriginalData, so that array must be at least
		    // as long as the encoded data.
		    byte[] buffer = new byte[2 * length] ;

		 	int len = length;
			int validLen = 0;
			int i = 0;
			while (i < len)
			{
				if ((OriginalData[i] == async_hdlc_start_flag) || (OriginalData[i] == async_hdlc_end_flag) || (OriginalData[i] == async_hdlc_esc))
				{
					buffer[validLen] = async_hdlc_esc;
					validLen++;
					
					// A flag or escape byte becomes 0x7d followed by the byte XOR 0x20. For
					// example, 0x7e becomes 0x7d 0x5e.
					buffer[validLen] = (byte)((OriginalData[i] ^ async_hdlc_esc_mark));
					validLen++;
				}
				else
				{
					buffer[validLen] = OriginalData[i];
					validLen++;
				}
				// Encoding stops with -1 once the escaped length reaches 500000 bytes, so
				// oversized packages are never framed.
				if(validLen >= max_pkg_size){
					Log.e(TAG,"EncodeSpecialChar validLen--> "+validLen);
					validLen = -1;
					return validLen;
				}
				i++;
			}
			System.arraycopy(buffer,0,OriginalData,0,validLen);
			return validLen;
		}
		
	    /**
	     * This reverses EncodeSpecialChar in place. The decoded data is never longer than the
	     * input, and the return value is the number of valid bytes.
	     */
	    public static int DecodeSpecialChar(byte[] OriginalData) {
	        int i = 0;
	        int validLen = 0;
	        int len = OriginalData.length;
	    	byte[] buffer = new byte[2 * len];
	    	if(len > max_pkg_size){
	    		 Log.i(TAG, "len > max_pkg_size");
	    		validLen = -1;
	    	}else{
	    		while(i < len){	
					if (OriginalData[i] == async_hdlc_esc)
					{
						 i++;
						 buffer[validLen] = (byte)(OriginalData[i] ^ async_hdlc_esc_mark);
		    			 validLen++;
					}
					else
					{
						buffer[validLen] = OriginalData[i];
		    			validLen++;
					}	
					i++;
				}
	    		System.arraycopy(buffer,0,OriginalData,0,validLen);
	    	}
 			return validLen;
	    }
	    
	    public static String DecodeSpecialCharToString(byte[] inputBufTemp, int inputBufTempLen, String codeFormat){
	 	   String recvPkg = "";
	       // The first and last bytes are the start and end flags, so the buffer needs at least 2
	       // bytes. Any failure, including a -1 from decoding, returns "".
	       int jsonRecvDataLen = inputBufTempLen - 2;
			try{
				byte[] jsonRecvData = new byte[jsonRecvDataLen];
				System.arraycopy(inputBufTemp, 1, jsonRecvData, 0, jsonRecvDataLen);
				int jsonRecvDataRealLen = DecodeSpecialChar(jsonRecvData);
				recvPkg = new String(jsonRecvData, 0, jsonRecvDataRealLen,codeFormat);
			}catch(Exception e){
				e.printStackTrace();
			} 
	    	 
	    	return recvPkg;
	    }
	    
	    
		/**
		 * synchronized keeps frames from concurrent calls on this instance from interleaving on
		 * the stream.
		 */
		private synchronized void sendToPC(Object outPut,JSONObject jsonObj) {
	    	int jsonLen = jsonObj.toString().getBytes().length;
	    	byte[] sendData = jsonObj.toString().getBytes();
	    	// This buffer has twice the length, which gives EncodeSpecialChar room to escape in
	    	// place.
	    	byte[] sendDataEncoding = new byte[2 * jsonLen];
	    	try{
	    		System.arraycopy(sendData, 0, sendDataEncoding, 0, jsonLen);
	    	}catch (Exception e) {
				Log.e(TAG,"Exception 1--->"+e.toString());
				return;
			}
	    	
	    	int encodedLen = EncodeSpecialChar(sendDataEncoding, jsonLen);
	    		
	    	if(encodedLen == -1){
	    		Log.e(TAG,"Exception 2--> encodedLen == -1");
	    	}else{
	    		int sendDataLen = encodedLen;
	    		byte[] outPutbuf = new byte[sendDataLen+2];
		    	// Each frame is 0x4b, then the escaped JSON, then 0x7e. Escaping ensures neither
		    	// flag byte appears inside the frame.
		    	outPutbuf[0] = 0x4b;
		    	outPutbuf[sendDataLen+2-1] = 0x7e;
		    	try{
		    		System.arraycopy(sendDataEncoding, 0, outPutbuf, 1, sendDataLen);
		    	}catch (Exception e) {
					Log.e(TAG,"Exception 3--->"+e.toString());
				}
		    	if(outPutbuf != null && outPutbuf.length != 0){
		    		OutputStream outPutObj = (OutputStream)outPut;
			    	if(null != outPutObj){
			    		try {
			    			outPutObj.write(outPutbuf);
			    			outPutObj.flush();
						} catch (Exception e) {
							// After a failed write the stream is closed, so later sends on it fail
							// too.
							try {
								outPutObj.close();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
							Log.e(TAG,"Send  write error");
							e.printStackTrace();
						}   
			    	}
		    	}else{
		    		Log.e(TAG,"The sending data is null");
		    	}
	    	}
	    } 

		
	    
}
