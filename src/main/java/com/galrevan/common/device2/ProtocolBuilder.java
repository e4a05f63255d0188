package com.galrevan.common.device2;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON messages of the device protocol. Each message carries ServiceType, MessageID,
 * MessageType, OffsetLen, Data and TotalLen, and TotalLen is always the byte length of Data's
 * serialized text in the platform default charset.
 */
public class ProtocolBuilder {
	private int serviceType;
	
	/**
	 * serviceType stays 0, so every dispatcher returns null, or 0 for countItems.
	 */
	public ProtocolBuilder() {
		
	}
	public ProtocolBuilder(int serviceType) {
		this.serviceType = serviceType;
	}

	public int getCapability() {
		return 1;
	}

	public int getState() {
		return 1;
	}

	/**
	 * Always returns 1; neither the context nor serviceType affects the result.
	 */
	public int getProtocolVersion(Context mContext) {
		int type = serviceType;
		return 1;
	}

	/**
	 * Always returns srType; dType is ignored.
	 */
	public int pick(int srType, int dType) {
		return srType;
	}

	/** 
	 * @Description: 获取设备信息
	 * @return JSONObject
	 */
	public JSONObject buildIdentityRequest() {
		JSONObject mReq = new JSONObject();
		try {
			JSONObject object = new JSONObject();
			object.put("ClientID", "DEV");
			mReq.put("ServiceType", 1);
			mReq.put("MessageID", 5);
			mReq.put("MessageType", 1);
			mReq.put("OffsetLen", 0); 
			mReq.put("Data", object); 
			// TotalLen is measured after Data is complete. {"ClientID":"DEV"} is 18 bytes.
			mReq.put("TotalLen", object.toString().getBytes().length);
		} catch (JSONException e) {
			Log.e("test", "[sendIdentityRequest]e--->" + e.toString());
			e.printStackTrace();
		}
		return mReq;
	}
	/** 
	 * @Description: sync
	 * @return JSONObject
	 */
	public JSONObject buildSyncRequest(){
		JSONObject DATA = new JSONObject();
		try {
			String sync = "DEV";
			DATA.put("ServiceType", 1);
			DATA.put("MessageID", 1);
			DATA.put("MessageType", 1);
			DATA.put("OffsetLen", 0); 
			DATA.put("Data", sync); 
			// Data here is a bare string rather than an object, so TotalLen is 3, not the length
			// of a quoted JSON value.
			DATA.put("TotalLen", sync.getBytes().length);
		} catch (JSONException e) {
			Log.e("test", "[sendSYNCRequest]e--->" + e.toString());
			e.printStackTrace();
		}
		return DATA;
	}
	/** 
	 * @Description: sendmessage
	 * @param old_data
	 * @return JSONObject
	 */
	public JSONObject buildSendMessage(String old_data){
		JSONObject Object = null;
		// Returns null for any service type other than 3, 4, 5 and 10, and also when the chosen
		// builder returns null.
		switch (serviceType) {
		case 3:
			Object = buildSmsSend(old_data);
			break;
		case 4:
			Object = buildContactsSend(old_data);
			break;
		case 10:
			Object = buildCallLogSend(old_data);
			break;
		case 5:
			Object = buildCalendarSend(old_data);
			break;
		default:
			break;
		}
		return Object;
	}

	private JSONObject buildSmsSend(String old_data) {
		Log.e("test", "get SMS all data--->" + old_data);
		JSONObject object = new JSONObject();
		JSONObject mReq = null;
		JSONObject DATA = new JSONObject();
		JSONArray SMSs = null;
		try {
			object.put("ServiceType", 3);
			// With an empty old_data nothing is parsed and the message is sent with an empty Data
			// object, so TotalLen is 2 ("{}"). A null old_data throws NullPointerException, which
			// the catch below does not handle.
			if (old_data.length() != 0) {
				JSONObject basicInfo = new JSONObject(old_data);
				SMSs = basicInfo.getJSONArray("SMSs");
				// An empty array yields null instead of a message. A missing "SMSs" key throws
				// JSONException, which also yields null because mReq is only set below.
				if (SMSs.length() != 0) {
					DATA.put("Datas", SMSs);
				} else{
					return mReq;
				}
			} 
			object.put("MessageID", 135);
			object.put("MessageType", 1); 
			object.put("OffsetLen", 0); 
			object.put("Data", DATA); 
			object.put("TotalLen", DATA.toString().getBytes().length);
			// mReq is assigned only after every put has succeeded, so any JSONException makes the
			// method return null.
			mReq=object;
		} catch (JSONException e) {

			Log.e("test", "[getSendSMSProtocol]e--->" + e.toString());
			e.printStackTrace();
		}
	
		return mReq;
	}

	private JSONObject buildCallLogSend(String old_data) {
		Log.e("test", "get CLM all data--->" + old_data);
		JSONObject object = new JSONObject();
		JSONObject mReq = null;
		JSONObject DATA = new JSONObject();
		JSONArray CallLogs= null;
		try {
			object.put("ServiceType", 10);
			if (old_data.length() != 0) {
				JSONObject basicInfo = new JSONObject(old_data);
				CallLogs = basicInfo.getJSONArray("CallLogs");
				if (CallLogs.length() != 0) {
					DATA.put("CallLogs", CallLogs);
				} else{
					return mReq;
				}
			} 
			object.put("MessageID", 3);
			object.put("MessageType", 1); 
			object.put("OffsetLen", 0); 
			object.put("Data", DATA); 
			object.put("TotalLen", DATA.toString().getBytes().length);
			mReq=object;
		} catch (JSONException e) {
			Log.e("test", "[getSendCLMProtocol]e--->" + e.toString());
			e.printStackTrace();
		}
		
		return mReq;
	}

	private JSONObject buildCalendarSend(String old_data) {
		Log.e("test", "get CALM all data--->" + old_data);
		JSONObject object = new JSONObject();
		JSONObject mReq = null;
		JSONObject DATA = new JSONObject();
		JSONArray Calenders= null;
		try {
			object.put("ServiceType", 5);
			if (old_data.length() != 0) {
				JSONObject basicInfo = new JSONObject(old_data);
				// The array is read from "Calenders" and written out under "Calendars". Each
				// spelling has to match its own side.
				Calenders = basicInfo.getJSONArray("Calenders");
				if (Calenders.length() != 0) {
					DATA.put("Calendars", Calenders);
				} else{
					return mReq;
				}
			} 
			object.put("MessageID", 80);
			object.put("MessageType", 1); 
			object.put("OffsetLen", 0); 
			object.put("Data", DATA); 
			object.put("TotalLen", DATA.toString().getBytes().length);
			mReq=object;
		} catch (JSONException e) {
			Log.e("test", "[getSendCALMProtocol]e--->" + e.toString());
			e.printStackTrace();
		}
		return mReq;
	}

	private JSONObject buildContactsSend(String old_data) {
		Log.e("test", "get CM all data--->" + old_data);
		JSONObject object = new JSONObject();
		JSONObject mReq = null;
		JSONObject DATA = new JSONObject();
		JSONArray Contacts = null;
		try {
			object.put("ServiceType", 4);
			if (old_data.length() != 0) {
				JSONObject basicInfo = new JSONObject(old_data);
				Contacts = basicInfo.getJSONArray("Contacts");
				if (Contacts.length() != 0) {
					DATA.put("OperateType", 0);
					DATA.put("StorageLocation", 0);
					DATA.put("Contacts", Contacts);
				} else {
					return mReq;
				}
			} 
			// Uses the same MessageID as the SMS batch; only ServiceType tells the two apart.
			object.put("MessageID", 135);
			object.put("MessageType", 1); 
			object.put("OffsetLen", 0); 
			object.put("Data", DATA); 
			object.put("TotalLen", DATA.toString().getBytes().length);
			mReq=object;
		} catch (JSONException e) {
			Log.e("test", "[getSendCMProtocol]e--->" + e.toString());
			e.printStackTrace();
		}
		return mReq;

	}
	
	/** 
	 * @Description: to choose which message to create
	 * @param old_data
	 * @return JSONObject
	 */
	public JSONObject buildSingleContactSend(String old_data) {
		JSONObject object = null;
		switch (serviceType) {
		case 4:
			object = buildSingleContactSend2(old_data);
			break;
		default:
			break;
		}
		return object;
	}
	/** 
	 * @Description: 单个联系人转移（单条） 
	 * @param old_data
	 * @return JSONObject
	 */
	private JSONObject buildSingleContactSend2(String old_data) {
		Log.e("test", "get CM single data--->" + old_data);
		JSONObject object = new JSONObject();
		JSONObject mReq = null;
		JSONObject DATA = new JSONObject();
		JSONObject Contact = null;
		try {
			object.put("ServiceType", 4);
			// old_data must itself be a single JSON object, not a wrapper holding an array. An
			// empty string sends an empty Data.
			if (old_data.length() != 0) {
				Contact = new JSONObject(old_data);
				DATA.put("OperateType", 0);
				DATA.put("StorageLocation", 0);
				DATA.put("Contact", Contact);

			} 
			object.put("MessageID", 2);
			object.put("MessageType", 1); 
			object.put("OffsetLen", 0); 
			object.put("Data", DATA); 
			object.put("TotalLen", DATA.toString().getBytes().length);
			mReq=object;
		} catch (JSONException e) {
			Log.e("test", "[getSendCMLookBookProtocol]e--->" + e.toString());
			e.printStackTrace();
		}

		return mReq;

	}
	
	/** 
	 * @Description: 计算条数
	 * @param old_file
	 * @return int
	 */
	public int countItems(Context mContext, String old_file) {
		// Returns 0 for unknown service types. The helpers also return 0 when the text does not
		// parse or lacks the expected array key.
		switch (serviceType) {
		case 4:
			return countContacts(old_file);
		case 3:
			return countSms(old_file);
		case 5:
			return countCalendars(old_file);
		case 10:
			return countCallLogs(old_file);
		default:
			return 0;
		}
	}
	/** 
	 * @Description: 计算日历当前条数
	 * @param old_data
	 * @return int
	 */
	private int countCalendars(String old_data) {
		int current = 0;
		try {
			JSONObject basicInfo = new JSONObject(old_data);
			current = basicInfo.getJSONArray("Calenders").length();
		} catch (JSONException e) {
			Log.e("test", "[getCALMCurrent]e--->" + e.toString());
			e.printStackTrace();
		}
		return current;
	}
	/** 
	 * @Description: 通话记录当前条数
	 * @param old_data
	 * @return int
	 */
	private int countCallLogs(String old_data) {
		int current = 0;
		try {
			JSONObject basicInfo = new JSONObject(old_data);
			current = basicInfo.getJSONArray("CallLogs").length();
		} catch (JSONException e) {
			Log.e("test", "[getCMCurrent]e--->" + e.toString());
			e.printStackTrace();
		}
		return current;
	}
	/** 
	 * @Description: 短信当前条数
	 * @param old_data
	 * @return int
	 */
	private int countSms(String old_data) {
		int result = 0;
		try {
			JSONObject basicInfo = new JSONObject(old_data);
			Log.i("test","current = "+ basicInfo.getJSONArray("SMSs").length());
			result = basicInfo.getJSONArray("SMSs").length();
		} catch (JSONException e) {
			Log.e("test", "[getSMSCurrent]e--->" + e.toString());
			e.printStackTrace();
		}
		return result;
	}
	/** 
	 * @Description: 联系人当前条数
	 * @param old_data
	 * @return int
	 */
	private int countContacts(String old_data) {
		int current = 0;
		try {
			JSONObject basicInfo = new JSONObject(old_data);
			current= basicInfo.getJSONArray("Contacts").length();
		} catch (JSONException e) {
			Log.e("test", "[getCMCurrent]e--->" + e.toString());
			e.printStackTrace();
		}
		return current;
	}


	/** 
	 * @Description: to get data
	 * @param start
	 * @param offset
	 * @return JSONObject
	 */
	public JSONObject buildRequest(int start, int offset) {
		JSONObject Object = null;
		switch (serviceType) {
		case 3:
			Object = buildSmsRequest(start, offset);
			break;
		case 4:
			Object = buildContactsRequest(start, offset);
			break;
		case 10:
			Object = buildCallLogRequest(start, offset);
			break;
		case 5:
			Object = buildCalendarRequest(start, offset);
			break;
		default:
			break;
		}
		return Object;
	}
	/** 
	 * @Description: get data of SMS (info request)
	 * @param offset
	 * @param count
	 * @return JSONObject
	 */
	private JSONObject buildSmsRequest(int offset, int count) {
		
		Log.e("test", "get SMS request--->");
		JSONObject object = new JSONObject();
		JSONObject DATA = new JSONObject();
		try {
			// StorageLocation is sent as the string "-1" here but as the number 0 for contacts.
			// The type changes both the serialized form and TotalLen.
			DATA.put("StorageLocation", "-1");
			DATA.put("Offset", offset); 
			DATA.put("Count", count);
			object.put("ServiceType", 3);
			object.put("MessageID", 1);
			object.put("MessageType", 1); 
			object.put("OffsetLen", 0); 
			object.put("Data", DATA); 
			object.put("TotalLen", DATA.toString().getBytes().length); 
			Log.i("test","DATA = "+ object.toString());
		} catch (JSONException e) {
			Log.e("test", "[getRequestSMSProtocol]e--->" + e.toString());
			e.printStackTrace();
		}


		return object;
	}
	/** 
	 * @Description: 联系人--根据Lookup_Key获取头像
	 * @param name 路径，最后一个 "/" 之后的部分作为 LookUp
	 * @return JSONObject
	 */
	private JSONObject buildLookupRequest(Object name) {
		JSONObject object = new JSONObject();
		JSONObject DATA = new JSONObject();
		// Throws ClassCastException if name is not a String, and NullPointerException if it is
		// null.
		String full_path = (String) name;
		String path;
		// Only the text after the last "/" is sent: "/a/b/key" gives "key". With no "/" the method
		// returns null, and a trailing "/" sends an empty LookUp.
		int index = full_path.lastIndexOf("/");
		if (-1 != index) {
			path = full_path.substring(index + 1);
		} else {
			return null;
		}

		Log.d("test", "lookUp-->" + path);
		try {
			DATA.put("LookUp", path);
			object.put("ServiceType", 4);
			object.put("MessageID", 137);
			object.put("MessageType", 1); 
			object.put("OffsetLen", 0); 
			object.put("Data", DATA); 
			object.put("TotalLen", DATA.toString().getBytes().length); 
		} catch (JSONException e) {
			Log.e("test", "[getRequestCMLookBookProtocol]e--->" + e.toString());
			e.printStackTrace();
		}
	
		return object;
	}
	/** 
	 * @Description: CallLog (info request)
	 * @param offset
	 * @param count
	 * @return JSONObject
	 */
	private JSONObject buildCallLogRequest(int offset, int count) {
		JSONObject object = new JSONObject();
		JSONObject DATA = new JSONObject();
		try {
			DATA.put("Offset", offset); //起始位置
			DATA.put("Count", count); //个数
			object.put("ServiceType", 10);
			object.put("MessageID", 1);
			object.put("MessageType", 1); 
			object.put("OffsetLen", 0); 
			object.put("Data", DATA); 
			object.put("TotalLen", DATA.toString().getBytes().length); 
		} catch (JSONException e) {
			Log.e("test", "[getRequestCLMProtocol]e--->" + e.toString());
			e.printStackTrace();
		}


		return object;

	}

	/** 
	 * @Description: CALENDAR(info request)
	 * @param start
	 * @param offset
	 * @return JSONObject
	 */
	private JSONObject buildCalendarRequest(int start, int offset) {
		
		JSONObject object = new JSONObject();
		JSONObject DATA = new JSONObject();
	
		try {
			DATA.put("Start", start); //起始位置
			DATA.put("Offset", offset); //个数
			object.put("ServiceType", 5);
			object.put("MessageID", 81);
			object.put("MessageType", 1); 
			object.put("OffsetLen", 0); 
			object.put("Data", DATA); 
			object.put("TotalLen",  DATA.toString().getBytes().length); 
		} catch (JSONException e) {
			Log.e("test", "[getRequestCLMProtocol]e--->" + e.toString());
			e.printStackTrace();
		}
		
		return object;
	}
	/** 
	 * @Description: contact of info request
	 * @param offset
	 * @param count
	 * @return JSONObject
	 */
	private JSONObject buildContactsRequest(int offset, int count) {
		
		JSONObject object = new JSONObject();
		JSONObject DATA = new JSONObject();
		try {
			DATA.put("StorageLocation", 0);
			DATA.put("Start", offset);
			DATA.put("Offset", count); 
			object.put("ServiceType", 4);
			object.put("MessageID", 1);
			object.put("MessageType", 1); 
			object.put("OffsetLen", 0); 
			object.put("Data", DATA); 
			object.put("TotalLen", DATA.toString().getBytes().length);
		} catch (JSONException e) {
			Log.e("test", "[getRequestCMProtocol]e--->" + e.toString());
			e.printStackTrace();
		}
	
		return object;
	}
	
	/** 
	 * @Description: 发送数字进度
	 * @param current_num
	 * @return JSONObject
	 */
	public JSONObject buildProgress(int current_num) {
		JSONObject object = new JSONObject();
		JSONObject DATA = new JSONObject();
		// Field is the builder's own service type. Progress carries the current count, while the
		// negative values -1, -2 and -3 are produced by the helpers below.
		int Field_Name = serviceType;
		int Progress_Num = current_num;
		try {
			DATA.put("Field", Field_Name); 
			DATA.put("Progress", Progress_Num); 
			object.put("ServiceType", 1);
			object.put("MessageID", 6);
			object.put("MessageType", 1);
			object.put("OffsetLen", 0); 
			object.put("Data", DATA);
			object.put("TotalLen", DATA.toString().getBytes().length);
		} catch (JSONException e) {
			Log.e("test", "[getSendingProgress]e--->" + e.toString());
			e.printStackTrace();
		}
		
		return object;
	}
	/** 
	 * @Description: send Progress
	 * @param Field_Name
	 * @param Progress_Num
	 * @return JSONObject
	 */
	private JSONObject buildSendingProgress(int Field_Name,int Progress_Num) {
		JSONObject object = new JSONObject();
		JSONObject DATA = new JSONObject();
		try {
			DATA.put("Field", Field_Name); 
			DATA.put("Progress", Progress_Num); 
			object.put("ServiceType", 1);
			object.put("MessageID", 6);
			object.put("MessageType", 1);
			object.put("OffsetLen", 0); 
			object.put("Data", DATA);
			object.put("TotalLen", DATA.toString().getBytes().length);
		} catch (JSONException e) {
			Log.e("test", "[getSendingProgress]e--->" + e.toString());
			e.printStackTrace();
		}
		return object;
		
	}
	/** 
	 * @Description: 进度 -2
	 * @return JSONObject
	 */
	public JSONObject buildErrorProgress(int what) {
		return buildSendingProgress(what,-2);
	}
	/** 
	 * @Description: 进度 -3
	 * @return JSONObject
	 */
	public JSONObject buildCompleteProgress() {
		// Completion is always reported with Field 0, whatever the service type.
		return buildSendingProgress(0,-3);
	}
	/** 
	 * @Description: 进度 -1
	 * @return JSONObject
	 */
	public JSONObject buildProgressRequest(int field) {
		return buildSendingProgress(field,-1);
	}
	/** 
	 * @Description: recevice photo data
	 * @param Field_Name
	 * @param path
	 * @return JSONObject
	 */
	public JSONObject buildLookupMessage(int Field_Name, Object path) {
		JSONObject Object = null;
		switch (serviceType) {
		case 4:
			Object = buildLookupRequest(path);
			break;
		default:
			break;
		}
		return Object;
	}

}
