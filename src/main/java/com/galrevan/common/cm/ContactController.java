/*
 * Serves contact, group, ring, SIM and vCard requests that arrive as JSON strings. Each handler
 * parses its request, calls ContactProvider for the data work, builds a JSON reply (through
 * ContactPack or by hand), and sends it with the caller's Sender, stream and message ID, always
 * passing 4 as the second argument. ContactUnpack turns request JSON into Contact objects, ID
 * lists or search keys. Most handlers catch and log parse or provider failures and still send a
 * reply, usually with error code 1. ContactProvider keeps a completion flag that getAllContacts
 * sets and then reads.
 */
package com.galrevan.common.cm;

import com.galrevan.common.contact.ContactPair;
import android.accounts.Account;
import android.content.Context;
import android.util.Log;

import com.galrevan.common.datainterface.DataSendInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactController {
	public static byte[] mData;
	/**
	 * Static, so every instance shares it and each new controller overwrites it. The static
	 * getCount builds its provider from whatever context was stored last.
	 */
	public static Context mContext = null;
    /**
     * The pack, unpack and provider helpers are created once per controller in the constructor.
     * Every handler reuses them, so any state inside the provider, such as the completion flag,
     * carries over between requests.
     */
    private ContactPack mContactPack = null;
    private ContactUnpack mContactUnpack = null;
    private ContactProvider mContactProvider = null;
	DataSendInterface mSenderDataSendInterface;
	Object moutObject;
    /** Constructor
    Param:
    context: Get a context from app.
	**/  
    public ContactController(Context context) {
    	mContext = context;
    	mContactPack = new ContactPack();
    	mContactUnpack = new ContactUnpack();
    	mContactProvider = new ContactProvider(mContext);
    }
	

    /** Sets the sender and output stream used for indications.
	**/ 
    public void setIndicationPara(DataSendInterface Sender, Object OutStream)
    {
        // The request handlers below do not read these fields. Each handler sends through its own
        // Sender and outStream parameters.
        mSenderDataSendInterface = Sender;
        moutObject = OutStream;       
    }
    
    /**
     * The request string is only logged. The reply has the form
     * {"Accounts":[{"Name":..,"Type":..},...]}, so two accounts give an array of two objects. The
     * error code sent is always 0, even if building the JSON failed.
     */
    public void getAccounts(DataSendInterface Sender, Object outStream, Context context, String jsonData,
    		                    int messageID) {
    	Log.d("[Join-Contact-Me]", "Get all Accounts start"+jsonData);
    	JSONObject joResp = new JSONObject();
    	// Called outside the try. If the list is null, the size() call inside the try throws, the
    	// exception is logged, and the reply is an empty object.
    	ArrayList<Account> accounts = mContactProvider.getAccountInfo();
    	try {
			JSONArray array = new JSONArray();
    		for (int i = 0; i < accounts.size(); i++) {
    			JSONObject aAccount = new JSONObject();
    			aAccount.put("Name", accounts.get(i).name);
    			aAccount.put("Type", accounts.get(i).type);
				array.put(aAccount);
    		}
    		joResp.put("Accounts", array);
		} catch (Exception e) {
			com.galrevan.common.log.Log.e("Contact", "getAccounts-Exception: "+e.toString());
			e.printStackTrace();
		}
    	Log.d("[Join-Contact-Me]", "Get all Accounts success" + joResp.toString());
    	Sender.sendRespone(outStream, 4,
					messageID, 0, joResp.toString());
    }
    
    
    public void getAllRings(DataSendInterface Sender, Object outStream, Context context, String jsonData,
            int messageID) {
    	Log.d("[Join-Contact-Me]", "Get all Rings start");
    	ArrayList<ContactPair> list = new ArrayList<ContactPair>();
    	int errCode = 0;
    	try {
    		// On an exception, list keeps its empty initial value, and the empty-list branch below
    		// runs with errCode 1.
    		list = mContactProvider.getRing();
    	} catch (Exception e) {
    		errCode = 1;
    		com.galrevan.common.log.Log.e("Contact", "getAllRings-Exception: "+e.toString());
    	}
    	JSONObject joResp = new JSONObject();
    	// A null or empty list sends "Rings" as an empty string, not an empty JSON array, with
    	// errCode 0. If getRing throws, list keeps its empty initial value and takes this path
    	// with errCode 1.
    	if (list!=null && list.size() > 0) {
    	    // The pack's return value replaces errCode, so a successful fetch reports whatever
    	    // GetAllRingsToJSONObject returns.
    	    errCode = mContactPack.GetAllRingsToJSONObject(list, joResp);
    	} else {
    		try {
				joResp.put("Rings", "");
			} catch (JSONException e) {
				com.galrevan.common.log.Log.e("Contact", "getAllRings-Exception: "+e.toString());
				e.printStackTrace();
			} 
    	}
    	com.galrevan.common.log.Log.d("[Join-Contact-Me]", "Get all rings success" + joResp.toString());
		Sender.sendRespone(outStream, 4,
				                messageID, errCode, joResp.toString());
    }
    
    /**
     * Returns one page of contacts. The request needs "StorageLocation", "Start" and "Offset".
     * Start and Offset go to the provider together with the list to fill.
     */
    public void getAllContacts(DataSendInterface Sender, Object outStream, Context context, String jsonData,
            int messageID) {
		Log.d("[Join-Contact-Me]", "Get all contacts start"+jsonData);
        ArrayList<Contact> list = new ArrayList<Contact>();
        JSONObject joReq = null;
		try {
		    // If parsing fails, joReq stays null. The getString call below then throws
		    // NullPointerException, which the broad catch handles like any other failure.
		    joReq = new JSONObject(jsonData);
		} catch (JSONException e) {
			com.galrevan.common.log.Log.e("Contact", "getAllContacts-Exception: "+e.toString());
			e.printStackTrace();
		}
		String location = null;
		int lastPosition = 0;
		int crPosition   = 0;
		try {
		    location = joReq.getString("StorageLocation");
		    lastPosition = joReq.getInt("Start");
		    int offset = joReq.getInt("Offset");
		    com.galrevan.common.log.Log.d("Contact", "getAllContacts location  + Offset + LastPosition : "+location+" "+offset+" "+lastPosition);
		    // The provider fills list in place and returns a position. That position and the
		    // provider's completion flag are both copied into the reply.
		    crPosition = mContactProvider.getAllContact(location, lastPosition, offset, list);
		} catch (Exception e) {
			// Any failure, including a bad request, marks the provider as completed (1). The reply
			// then reports completion with whatever the list holds, possibly nothing, and
			// crPosition stays 0.
			mContactProvider.setCompleted(1);
			com.galrevan.common.log.Log.e("Contact", "getAllContacts-Exception1: "+e.toString());
			e.printStackTrace();
		}
		Log.d("[Join-Contact-Me]", "getAllContacts at "+location+" successlist size is "+list.size());
    	JSONObject joResp = new JSONObject();
    	int errCode = 0;
    	try {
    		// The completion flag is read after getAllContact. It therefore reflects what the
    		// provider set during this call, or the 1 set just above on failure.
    		errCode = mContactPack.GetAllContactsToJSONObject(list, mContactProvider.getCompleted(), crPosition, joResp);
    	} catch (Exception e) {
    		com.galrevan.common.log.Log.e("Contact", "getAllContacts-Exception2: "+e.toString());
    		e.printStackTrace();
    	}
    	try {
    	    Sender.sendRespone(outStream, 4,
    		                    messageID, errCode, joResp.toString());
    	} catch (Exception e) {
    		com.galrevan.common.log.Log.e("Contact", "getAllContacts-Exception3: "+e.toString());
    		e.printStackTrace();
    	}
    }
    
    public void deleteContact(DataSendInterface Sender, Object outStream, Context context, String jsonData,
            int messageID) {
    }
    
    /**
     * Contacts are deleted first and groups second. Group deletion runs even if contact deletion
     * failed.
     */
    public void deleteAllContacts(DataSendInterface Sender, Object outStream, Context context, String jsonData,
            int messageID) {
    	Log.d("[Join-Contact-Me]", "clear all contact and groups start!");
        int errorCode = 0;
        try {
            // A non-zero return from delAllContact is kept as the error code unless deleteAllGroup
            // then throws, which forces it to 1.
            errorCode = mContactProvider.delAllContact();
        } catch (Exception e) {
            errorCode = 1;
            com.galrevan.common.log.Log.e("Contact", "deleteAllContacts-Exception: "+e.toString());
            e.printStackTrace();
        }
        
        try {
            mContactProvider.deleteAllGroup();
        } catch (Exception e) {
            errorCode = 1;
            com.galrevan.common.log.Log.e("Contact", "deleteAllContacts-Exception: "+e.toString());
            e.printStackTrace();
        }
        Log.d("[Join-Contact-Me]", "clear all contact and groups finish errorCode is "+errorCode);
        // The reply body is always the empty object "{}". Only the error code carries the result.
        Sender.sendRespone(outStream, 4, messageID, errorCode, new JSONObject().toString());
    }
    
    /**
     * The request needs "OperateType", "StorageLocation" and a "Contact" object. Only
     * JSONException is caught here, so any other exception from the unpacker or provider escapes
     * and no reply is sent.
     */
    public void modifyContact(DataSendInterface Sender, Object outStream, Context context, String jsonData,
            int messageID) {
    	Log.d("[Join-Contact-Me]", "modifyContact :"+jsonData);
    	int errorCode = 0;
        JSONObject joReq = null;
        long id = 0;
        ArrayList<String> extraInfo = null;
        try {
            joReq = new JSONObject(jsonData);
            int mode = joReq.getInt("OperateType");
            String location = joReq.getString("StorageLocation");
            Contact aContact = new Contact();
            // The Contact created on the line above is discarded. The unpacker's result is what
            // reaches the provider.
            aContact = mContactUnpack.GetContactFromJson(joReq.getJSONObject("Contact"));
	        Log.d("[Join-Contact-Me]", " modifyContact operation + location is "+mode+" "+location);
            // The returned id doubles as a status code and is interpreted in the checks below.
            id = mContactProvider.addOrUpdateContact(mode, location, aContact);
            // The code below reads index 0 as the display name and index 1 as the sort key. A
            // non-null list therefore needs at least two entries.
            extraInfo = mContactProvider.getExtraInfo(id);
		} catch (JSONException e) {
			errorCode = 1;
			com.galrevan.common.log.Log.e("Contact", "modifyContact-Exception: "+e.toString());
			e.printStackTrace();
		}
		// A negative id becomes a positive error code, so -3 gives errorCode 3. An id of 0,
		// including when parsing failed before the call, gives errorCode 1.
		if (id<0) {
        	errorCode = (int)(-1*id);
        } else if (0 == id) {
        	errorCode = 1;
        }
		Log.d("[Join-Contact-Me]", "modifyContact finish errorcode is :"+errorCode);
	    JSONObject joResp = new JSONObject();
	    
	    try {
	    	// ContactID is sent as-is even when it is zero or negative, alongside the error code.
	    	joResp.put("ContactID", id);
	    	
			if (extraInfo == null) {
				joResp.put("DisplayName", "");
				joResp.put("SortKey", "");
			} else {
				if (extraInfo.get(0)!=null) {
					joResp.put("DisplayName", extraInfo.get(0));
				} else {
					joResp.put("DisplayName", "");
				}
				
				if (extraInfo.get(1)!=null) {
				    joResp.put("SortKey", extraInfo.get(1));
				} else {
					joResp.put("SortKey", "");
				}
			}
		} catch (JSONException e) {
			com.galrevan.common.log.Log.e("Contact", "modifyContact-Exception: "+e.toString());
			e.printStackTrace();
		}
	    com.galrevan.common.log.Log.d("[Join-Contact-Me]", "modifyContact res is :"+joResp.toString());
		Sender.sendRespone(outStream, 4,
	                           messageID, errorCode, joResp.toString());
    }
    
    public void modifyGroup(DataSendInterface Sender, Object outStream, Context context, String jsonData,
            int messageID) {
    	Log.d("[Join-Contact-Me]", "modifyGroup: "+jsonData);
    	int errorCode   = 0;
    	long gid = 0;
    	try {
    		JSONObject joReq = new JSONObject(jsonData);
    		// Reads all five request fields inline. A missing field throws before the provider is
    		// called, leaving gid at 0 and errorCode at 1. The provider's returned gid is not
    		// checked, so the error code stays 0 whatever it returns.
    		gid = mContactProvider.modifyGroup(joReq.getInt("OperateType"), joReq.getInt("GroupID"), joReq.getString("GroupName"), joReq.getString("Account"), joReq.getString("AccountType"));
    	} catch (JSONException e) {
    		errorCode = 1;
    		com.galrevan.common.log.Log.e("Contact", "modifyGroup-Exception: "+e.toString());
    		e.printStackTrace();
    	}
    	Log.d("[Join-Contact-Me]", "modifyGroup finish errorcode is "+errorCode);
    	JSONObject joResp = new JSONObject();
    	try {
			joResp.put("GroupID", gid);
		} catch (JSONException e) {
			com.galrevan.common.log.Log.e("Contact", "modifyGroup-Exception: "+e.toString());
			e.printStackTrace();
		}
		Sender.sendRespone(outStream, 4,
				                  messageID, errorCode, joResp.toString());
    }
    
    public void modifyGroupMember(DataSendInterface Sender, Object outStream, Context context, String jsonData,
            int messageID) {
    	Log.d("[Join-Contact-Me]", "modifyGroupMember start:"+jsonData);
        int errorCode = 0;
        try {
            JSONObject joReq = new JSONObject(jsonData);
            // The provider's return value becomes the error code directly. "ContactID" must be a
            // JSON array, and the provider receives that array unconverted.
            errorCode = mContactProvider.modifyGroupMember(joReq.getInt("OperateType"), joReq.getJSONArray("ContactID"), joReq.getInt("GroupID"));
        } catch (JSONException e) {
        	errorCode = 1;
        	com.galrevan.common.log.Log.e("Contact", "modifyGroupMember-Exception: "+e.toString());
        	e.printStackTrace();
        }
        com.galrevan.common.log.Log.d("[Join-Contact-Me]", "modifyGroupMember finish errorcode is "+errorCode);
        Sender.sendRespone(outStream, 4,
				                  messageID, errorCode, new JSONObject().toString());
    }
    
    public void deleteGroup(DataSendInterface Sender, Object outStream, Context context, String jsonData,
            int messageID) {
    	Log.d("[Join-Contact-Me]", "delete group:"+jsonData);
    	int errorCode   = 0;
    	int res = 0;
    	try {
    		// "GroupID" must be an array of integers. A non-numeric element makes getInt throw
    		// before any deletion, so the reply has DeletedCount 0 and error code 1.
    		JSONArray dataList = new JSONObject(jsonData).getJSONArray("GroupID");
    		ArrayList <Integer> gidList = new ArrayList<Integer>();
    		for (int i=0; i<dataList.length(); i++) {
    			gidList.add(dataList.getInt(i));
    		}
    		// The provider's return value is reported as DeletedCount and does not affect the
    		// error code.
    		res = mContactProvider.deleteGroup(gidList);
    	} catch (JSONException e) {
    		errorCode = 1;
    		com.galrevan.common.log.Log.e("Contact", "deleteGroup-Exception: "+e.toString());
    		e.printStackTrace();
    	}
    	com.galrevan.common.log.Log.d("[Join-Contact-Me]", "delete group finish errorcode is "+errorCode);
    	JSONObject joResp = new JSONObject();
    	try {
			joResp.put("DeletedCount", res);
		} catch (Exception e) {
			errorCode = 1;
			com.galrevan.common.log.Log.e("Contact", "deleteGroup-Exception: "+e.toString());
			e.printStackTrace();
		}
    	Sender.sendRespone(outStream, 4,
				                  messageID, errorCode, joResp.toString());
    }
    
    public void getAllGroups(DataSendInterface Sender, Object outStream, Context context, String jsonData,
            int messageID) {
    	Log.d("[Join-Contact-Me]", "Get all Group start"+jsonData);
    	ArrayList<Group> list   = new ArrayList<Group>();
    	// This call is not inside a try, so a provider exception escapes without a reply. A null
    	// or empty result sends "Groups" as an empty string with error code 0.
    	list = mContactProvider.getAllGroups();
    	JSONObject joResp = new JSONObject();
    	int errCode = 0;
    	if (list!=null && list.size() > 0) {
    		// When groups exist, the pack's return value becomes the error code.
    		errCode = mContactPack.GetAllGroupToJSONObject(list, joResp);
    	} else {
    		try {
				joResp.put("Groups", "");
			} catch (JSONException e) {
				com.galrevan.common.log.Log.e("Contact", "getAllGroups-Exception: "+e.toString());
				e.printStackTrace();
			}
    	}
    	com.galrevan.common.log.Log.d("[Join-Contact-Me]", "Get all Group finish errCode :"+errCode+" "+joResp.toString());
		Sender.sendRespone(outStream, 4,
				                  messageID, errCode, joResp.toString());
    }
    
    public void moveContact(DataSendInterface Sender, Object outStream, Context context, String jsonData,
            int messageID) {
    	Log.d("[Join-Contact-Me]", "moveContact start"+jsonData);
    	ArrayList<ResData> resList = new ArrayList<ResData>();
    	int errorCode = 0;
    	try {
    		JSONObject joReq = new JSONObject(jsonData);
    		int operateType = joReq.getInt("OperateType");
    		// The request key is spelled "OpeateDirection" here, and the sender must use that
    		// exact spelling.
    		int opeaateDirection = joReq.getInt("OpeateDirection");
    		JSONArray dataList = joReq.getJSONArray("Contacts"); 
    		String accountName = joReq.getString("Account");
    		String accountType = joReq.getString("AccountType");
    		int simID = joReq.getInt("SIMId");
    		Log.d("[Join-Contact-Me]", "moveContact operateType opeaateDirection simID"+operateType+opeaateDirection+simID);
    		// The provider receives the "Contacts" array unconverted and returns one ResData per
    		// result.
    		resList = mContactProvider.moveContact(operateType, simID, opeaateDirection, accountName, accountType, dataList);
    	} catch (JSONException e) {
    		errorCode = 1;
    		com.galrevan.common.log.Log.e("Contact", "moveContact-Exception: "+e.toString());
    		e.printStackTrace();
    	}
    	Log.d("[Join-Contact-Me]", "moveContact finish errorcode is "+errorCode);
    	JSONObject joResp = new JSONObject();
    	try {
    		// Each result becomes {"Res":..,"SrcId":..,"ResId":[..]}, with ResId copied element by
    		// element. With no results, "ResultDataList" is an empty string rather than an empty
    		// array.
    		if (resList.size()>0) {
    		JSONArray ResultDataList = new JSONArray();
    		    for (ResData res:resList) {
    			JSONObject ResultData = new JSONObject();
    		        ResultData.put("Res", res.getRes());
    		        ResultData.put("SrcId", res.getSrcId());
    		        JSONArray ResIdArray = new JSONArray();
    		        for (int i=0; i<res.getResId().size(); i++) {
    		        	ResIdArray.put(res.getResId().get(i));
    		        }
    		        ResultData.put("ResId", ResIdArray);
    		        ResultDataList.put(ResultData);
    		    }
    		    joResp.put("ResultDataList", ResultDataList);
    		} else {
    			joResp.put("ResultDataList", "");
    		}
    	} catch (JSONException e) {
    		com.galrevan.common.log.Log.e("Contact", "moveContact-Exception: "+e.toString());
    		e.printStackTrace();
    	}
    	com.galrevan.common.log.Log.d("[Join-Contact-Me]", "moveContact res is ****"+joResp.toString());
    	Sender.sendRespone(outStream, 4,
				                  messageID, 0, joResp.toString());
    }
    
    public void getSIMDetail(DataSendInterface Sender, Object outStream, Context context, String jsonData,
            int messageID) {
    	Log.d("[Join-Contact-Me]", "getSIMDetail start"+jsonData);
    	int errorCode = 0;
    	ArrayList<SIMDetailInfo> simInfoList = new ArrayList<SIMDetailInfo>();
        // The list is used without a null check. An exception from the provider is not caught
        // here, so no reply is sent.
        simInfoList = mContactProvider.getSIMDetail();
        JSONObject joResp = new JSONObject();
        try {
        	// SIMCount is written before the array. If a later put fails, the catch swaps in an
        	// empty "SIMInfo" array, but SIMCount still holds the full count; two SIMs give
        	// SIMCount 2 either way.
        	joResp.put("SIMCount", simInfoList.size());
        	JSONArray dataArray = new JSONArray();
        	for (int i=0; i<simInfoList.size(); i++) {
        		JSONObject objJSON = new JSONObject();
        		objJSON.put("SIMType", simInfoList.get(i).getSIMType());
        		objJSON.put("SIMId", simInfoList.get(i).getSIMId());
        		objJSON.put("SIMStatus", simInfoList.get(i).getSIMStatus());
        		objJSON.put("ContactItemTotal", simInfoList.get(i).getContactItemTotal());
        		objJSON.put("ContactItemUsed", simInfoList.get(i).getContactItemUsed());
        		objJSON.put("ContactItemPhoneNumberCount", simInfoList.get(i).getContactItemPhoneNumberCount());
        		objJSON.put("ContactItemEmailCount", simInfoList.get(i).getContactItemEmailCount());
        		objJSON.put("ContactItemNameLen", simInfoList.get(i).getContactItemNameLen());
        		objJSON.put("ContactItemPhoneNumberLen", simInfoList.get(i).getContactItemPhoneNumberLen());
        		objJSON.put("ContactItemEmailLen", simInfoList.get(i).getContactItemEmailLen());
        		dataArray.put(objJSON);
        	}
        	joResp.put("SIMInfo", dataArray);
		} catch (JSONException e) {
			try {
				JSONArray dataArrayException = new JSONArray();
				joResp.put("SIMInfo", dataArrayException);
			} catch (JSONException e2) {
				com.galrevan.common.log.Log.e("Contact", "getSIMDetail-Exception-inter: "+e.toString());
				e2.printStackTrace();
			}		
			com.galrevan.common.log.Log.e("Contact", "getSIMDetail-Exception: "+e.toString());
			e.printStackTrace();
		}
        com.galrevan.common.log.Log.d("[Join-Contact-Me]", "getSIMDetail res is ***** "+joResp.toString());
        // The error code sent is always 0 for this request.
        Sender.sendRespone(outStream, 4,
				                  messageID, errorCode, joResp.toString());
    }
    
    public void modifyContactsGroupInfo(DataSendInterface Sender, Object outStream, Context context, String jsonData,
            int messageID) {
    	Log.d("[Join-Contact-Me]", "modifyContactsGroupInfo start"+jsonData);
    	int errorCode = 0;
    	try {
    		JSONObject joReq = new JSONObject(jsonData);
    		JSONArray contactIDList = joReq.getJSONArray("ContactIDList");
    		JSONArray groupIDList = joReq.getJSONArray("GroupIDList");
    		String accountName = joReq.getString("AccountName");
    		String accountType = joReq.getString("AccountType");
    		// "ContactIDList" and "GroupIDList" are passed to the provider as raw JSON arrays. The
    		// provider's return value becomes the error code.
    		errorCode = mContactProvider.modifyContactsGroupInfo(contactIDList, groupIDList, accountName, accountType);
    	} catch (JSONException e) {
    		errorCode = 1;
    		com.galrevan.common.log.Log.e("Contact", "modifyContactsGroupInfo-Exception: "+e.toString());
    		e.printStackTrace();
    	}
    	com.galrevan.common.log.Log.d("[Join-Contact-Me]", "modifyContactsGroupInfo finish errorcode is "+errorCode);
    	Sender.sendRespone(outStream, 4,
				                  messageID, errorCode, new JSONObject().toString());
    }

    /**
     * Builds a new provider on each call from the static context, so a controller must have been
     * constructed first. Before that, mContext is null and that null is what the provider
     * receives. Any exception yields 0.
     */
    public static int getCount(){
        int size = 0;
        try {
            ContactProvider cp = new ContactProvider(mContext);
            size = cp.getContactCount();
        } catch (Exception e) {
            com.galrevan.common.log.Log.e("Contact", "getCount-Exception: "+e.toString());
            e.printStackTrace();
        }
        
        return size;
    }
    
    public void getCountInfo(DataSendInterface Sender, Object outStream, Context context, String jsonData,
            int messageID) {
    	Log.d("[Join-Contact-Me]", "getCountInfo start"+jsonData);
    	ArrayList<StructCountInfo> countInfoList = new ArrayList<StructCountInfo>();
    	// The provider fills countInfoList in place, and its return value is not used. The pack
    	// then converts the filled list, and its return value becomes the error code.
    	mContactProvider.getCountInfo(countInfoList);
    	JSONObject joResp = new JSONObject();
    	int errorCode = 0;
        try {
        	errorCode = mContactPack.CountInfoToJson(countInfoList, joResp);
        } catch (Exception e) {
        	errorCode = 1;
        	com.galrevan.common.log.Log.e("Contact", "getCountInfo-Exception: "+e.toString());
			e.printStackTrace();
        }
        Sender.sendRespone(outStream, 4,
				                  messageID, errorCode, joResp.toString());
        // Logged after the reply has been sent, at error level.
        com.galrevan.common.log.Log.e("Contact", "getCountInfo-res: "+joResp.toString());
    }
    
    public void deleteMultContacts(DataSendInterface Sender, Object outStream, Context context, String jsonData,
            int messageID) {
    	Log.d("Contact", "deleteContact Start");
    	JSONObject joResp = new JSONObject();
    	ArrayList<Integer> succeedIDList = new ArrayList<Integer>();
    	ArrayList<Integer> failedIDList = new ArrayList<Integer>();
        ArrayList<Integer> phoneIDList = new ArrayList<Integer>();
        ArrayList<Integer> sim1IDList = new ArrayList<Integer>();
        ArrayList<Integer> sim2IDList = new ArrayList<Integer>();
    	// Splits the request's IDs into three lists: phone, first SIM and second SIM. A non-zero
    	// code from the unpacker is sent at once with an empty "{}" body, and nothing is deleted.
    	int errCode = mContactUnpack.GetDeleteIDListFromJson(jsonData, phoneIDList, sim1IDList, sim2IDList);
    	if (0!=errCode) {
    		Sender.sendRespone(outStream, 4, messageID, errCode, joResp.toString());
    	} else {
    		// The provider fills succeedIDList and failedIDList in place. The pack combines those
    		// lists with the returned results into the reply.
    		ArrayList<Integer> res = mContactProvider.deleteMultContacts(phoneIDList, sim1IDList, sim2IDList, succeedIDList, failedIDList);
    		errCode = mContactPack.DeleteResultToJson(res, succeedIDList, failedIDList, joResp);
    		// Both branches send the same reply. They differ only in the end-of-run log line.
    		if (0!=errCode) {
    			Sender.sendRespone(outStream, 4, messageID, errCode, joResp.toString());
    		} else {
    		    Sender.sendRespone(outStream, 4, messageID, errCode, joResp.toString());
    		    Log.d("Contact", "deleteContact End");
    		}
    	}
    }
    
    public void importContact(DataSendInterface Sender, Object outStream, Context context, String jsonData,
            int messageID) {
    	com.galrevan.common.log.Log.e("Contact", "importContact Start");
    	JSONObject joReq = null;
    	String ImportJsondata = null;
    	JSONObject joResp = new JSONObject();
    	// A null request, unparsable JSON or a missing "FileName" leaves ImportJsondata null. The
    	// import below still runs with that null name.
    	if (jsonData != null) {
    		try {
    			joReq = new JSONObject(jsonData);		
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}

    		try {
    			ImportJsondata = joReq != null ? joReq.getString("FileName") : null;
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    	}
    	// The directory "Galrevan/contact" under external storage is resolved through the provider
    	// before importing.
    	String filepath = mContactProvider.CreateExternalStoragePath("Galrevan/contact");
    	// The provider's code becomes both the reply's error code and its IsSucceed value, so
    	// IsSucceed 0 means success.
    	int errCode = mContactProvider.importContactsFromVcf(filepath, ImportJsondata);    	
    	if (0!=errCode) {
    		Sender.sendRespone(outStream, 4, messageID, errCode, JoRespIsSucceed(errCode).toString());
    	} else {
    		joResp = JoRespIsSucceed(errCode);
    		com.galrevan.common.log.Log.e("Contact", "importContact - sendRespone");
    		Sender.sendRespone(outStream, 4, messageID, errCode, joResp.toString());
    		com.galrevan.common.log.Log.e("Contact", "importContact End");
    	}
    }
    
    public void exportContact(DataSendInterface Sender, Object outStream, Context context, String jsonData,
            int messageID) {
    	Log.d("Contact", "exportContact Start");
    	JSONObject joReq = null;
    	JSONArray Jarraydata = null;
    	ArrayList<String> Arraydata = new ArrayList<String>();
    	JSONObject joResp = new JSONObject();
    	if (jsonData != null) {
    		try {
    			joReq = new JSONObject(jsonData);		
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    		try {
    			// A missing or non-array "RawId" leaves Jarraydata null. The loop condition then
    			// skips the loop, and an empty list goes to the exporter.
    			Jarraydata = joReq != null ? joReq.getJSONArray("RawId") : null;
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    		for (int i=0; Jarraydata != null && i<Jarraydata.length(); i++) {
    			try {
    				// A bad element is logged and skipped, and the other IDs are still exported.
    				// For example, three elements with one unreadable export the two good ones.
    				Arraydata.add(Jarraydata.getString(i));
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
    		}
    	}
    	
    	// As in importContact, the exporter's code is sent as both the error code and IsSucceed.
    	int errCode = mContactProvider.exportContactsToVcf(Arraydata);
    	
    	if (0!=errCode) {
    		Sender.sendRespone(outStream, 4, messageID, errCode, JoRespIsSucceed(errCode).toString());
    	} else {
    		joResp = JoRespIsSucceed(errCode);
    		com.galrevan.common.log.Log.e("Contact", "exportContact - sendRespone");
    		Sender.sendRespone(outStream, 4, messageID, errCode, joResp.toString());
    		com.galrevan.common.log.Log.e("Contact", "exportContact End");
    	}
    }
    public void getExportFileList(DataSendInterface Sender, Object outStream, Context context, String jsonData,
            int messageID) {
    	Log.d("Contact", "getExportFileList Start");
    	int errCode = 0;
    	JSONObject joResp = new JSONObject();
    	ArrayList<String> filenamelist = mContactProvider.GetFileNameList();

    	// A null list still produces a reply: getFileNameStr is called with 1 and null. A non-null
    	// list is passed with 0.
    	if (filenamelist == null) {
    		joResp = mContactProvider.getFileNameStr(1, filenamelist);
    	} else {
    		joResp = mContactProvider.getFileNameStr(0, filenamelist);
    	}
		try {
			com.galrevan.common.log.Log.d("testGetfolder", "strfilenamelist is  " + joResp.getInt("IsSucceed"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		try {
			// An IsSucceed of 1 in the built object sets error code 1 and returns early. If the
			// key is missing, the exception is logged and the reply goes out below with error code
			// 0.
			if (joResp.getInt("IsSucceed") == 1) {
				errCode = 1;
				Sender.sendRespone(outStream, 4, messageID, errCode, joResp.toString());
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		Sender.sendRespone(outStream, 4, messageID, errCode, joResp.toString());	
		 Log.d("Contact", "getExportFileList End");
    }
    
    public void searchContact(DataSendInterface Sender, Object outStream, Context context, String jsonData,
            int messageID) {
    	Log.d("Contact", "searchContact Start");
    	JSONObject joResp = new JSONObject();
    	ArrayList<Contact> contactList = new ArrayList<Contact>();
    	int crPosition = -1;
    	// The unpacker returns the search key at index 0 and the location as a numeric string at
    	// index 1. parseInt is outside any try, so a non-numeric location escapes without a reply.
    	String[] searchdata = mContactUnpack.GetSearchKeyFromJson(jsonData);
    	String searchKey = searchdata[0];
    	int location = Integer.parseInt(searchdata[1]);
    	com.galrevan.common.log.Log.e("Contact", "searchContact searchKey: "+searchKey+" location: "+location);
    	try {
    		// crPosition stays -1 if the search throws, and contactList may then be empty or
    		// partly filled.
    		crPosition = mContactProvider.searchContact(searchKey, location, contactList);
    	} catch (Exception e) {
    		com.galrevan.common.log.Log.e("Contact", "searchContact-Exception: "+e.toString());
    	}
    	// The completion flag is fixed at 1 for search results, whatever the provider's stored
    	// flag says.
    	int errCode = mContactPack.GetAllContactsToJSONObject(contactList, 1, crPosition, joResp);
    	Sender.sendRespone(outStream, 4,
			messageID, errCode, joResp.toString());
    }
    
    /**
     * Builds {"IsSucceed": result} for the vCard import and export replies. A failing put is
     * logged and an empty object is returned.
     */
    private JSONObject JoRespIsSucceed(int result) {
    	JSONObject joResp = new JSONObject();
		try {
			joResp.put("IsSucceed", result);			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return joResp;
	}
}
