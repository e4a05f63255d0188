/*
 * Connects JSON requests from a web UI or PC client to the device's phone SMS store, MMS store and
 * SIM message stores, and answers with JSON strings or numeric status codes. Queries, deletes,
 * clears, read marks, saves and moves are passed to MessageUtil, MmsUtil and SimUtil. SmsUnpack
 * decodes the batch requests and SmsPack encodes their results. Sending works as a queue of
 * recipients held in sending_smg: the first address is sent, the sent-broadcast receiver counts
 * down that message's parts, and on the last part it saves the message, reports the result and
 * sends to the next address. A content observer watches the SMS provider and pushes a newly
 * received message as an indication. The constructor registers the receivers and observer, and
 * onDestroy unregisters them.
 */
package com.galrevan.common.sms;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.galrevan.common.clm.SimInfo;
import com.galrevan.common.cm.ContactProvider;
import com.galrevan.common.datainterface.DataSendInterface;
import com.galrevan.common.indm.IndicationManager;
import com.galrevan.common.log.Log;
import com.galrevan.common.net.tcp.ZAIPUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageRequest {
	/**
	 * Selection clauses for MessageUtil.getCount. The null clause counts every phone message, and
	 * type 1, 2 and 3 select the rows that getCountReceived, getCountSent and getCountDraft
	 * report.
	 */
	private final static String selection_all = null;
	private final static String selection_unread = "read = 0";
	private final static String selection_received = "type = 1";
	private final static String selection_sent = "type = 2";
	private final static String selection_draft = "type = 3";
	// 3 = web UI, 1 = OSP
	int serverType = 3;
    private SMSReceiver smsReceiver = new SMSReceiver();
    
	private final static String TAG = "SMS";
	private Context context;
	private SmsPack smsPack;
	private SmsUnpack smsUnpack;
	/**
	 * Set only after every registration in regReceiver succeeds. If any step throws, it stays
	 * false.
	 */
	private boolean regSuccess = false;
	/**
	 * Set by cancelSend() and consumed by deleteAddress when the in-flight recipient finishes,
	 * which then drops every remaining recipient. savaLastMessage resets it when a new batch
	 * starts.
	 */
	private boolean cancelSend = false;
	/**
	 * The pending batch: the recipients still to be sent, the body and the SIM id. The head of its
	 * recipient list is the address currently being sent.
	 */
	private Message sending_smg = new Message();
	/**
	 * Number of parts of the current message that have not yet produced a sent broadcast.
	 * send(address, body, SIMId) sets it and notifySendResult decrements it. The result is acted
	 * on only when it reaches zero, so a body divided into 3 parts is reported after the third
	 * broadcast.
	 */
	private int countSendItems = 0;
	/**
	 * These action strings are used both for the PendingIntents built in send and for the
	 * IntentFilters in regReceiver. The two must match for sendMessage and receiver to get the
	 * results.
	 */
	private String SEND_SMS_ACTION = "SENT_SMS_ACTION";
    private String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";

	/**
	 * The context must be set before the observer is built, because SmsObserver's constructor
	 * reads the received count through it. The observer must exist before regReceiver registers
	 * it. Observer callbacks run on the main looper.
	 */
	public MessageRequest(Context context, int _serverType) {
		this.context = context;
		serverType = _serverType;
        
		smsPack = new SmsPack();
		smsUnpack = new SmsUnpack();
        smsObserver = new SmsObserver(new Handler(Looper.getMainLooper()));
		regReceiver();
	}

	/**
	 * Opens the whole SMS provider table and returns only its column names. No rows are read.
	 */
	public String[] query() {
		Cursor cursorSendbox = context.getContentResolver().query(Uri.parse("content://sms/"), null, null, null, null);
        String[] names = cursorSendbox.getColumnNames();
        return names;
	}
	
	/**
	 * True only when MessageUtil.delete reports exactly one affected row.
	 */
	public boolean delete(Context context_ext, int id) {		
		return (MessageUtil.delete(context_ext, id) == 1);
	}

	/**
	 * Adds every phone message (null selection) to the SIM 1 message count. If reading the SIM
	 * throws, the error is logged and SIM 1 counts as zero, so the phone count is still returned.
	 */
	public static int getCount(Context context) {
		int countPhone = MessageUtil.getCount(context, selection_all);
		int countSIMs = 0;
		try{
			countSIMs = SimUtil.getCount(context, 1);
		}catch (Exception e) {
			Log.d(TAG, e.toString());
			e.printStackTrace();
		}
		return countPhone + countSIMs;
	}
	
	public static int getMmsCount(Context context) {
		return MmsUtil.getCount(context);
	}

	public static int getCountUnread(Context context) {
		return MessageUtil.getCount(context, selection_unread);
	}

	public static int getCountReceived(Context context) {
		return MessageUtil.getCount(context, selection_received);
	}

	public static int getCountSent(Context context) {
		return MessageUtil.getCount(context, selection_sent);
	}

	public static int getCountDraft(Context context) {
		return MessageUtil.getCount(context, selection_draft);
	}

	/**
	 * Location "0" or "-1" reads the phone store with offset and count. "1" and "2" read that
	 * whole SIM without paging. Null or any other code gives null, which packMessages turns into
	 * an empty SMSs array.
	 */
	List<Message> getMessage(String location, int offset, int count) {
	    List<Message> msg = null;
	    if(location == null) {
	        
	    }
	    else if (location.equalsIgnoreCase("0") || location.equals("-1")) {
			msg = MessageUtil.getMessage(context, null, offset, count);
		} else if (location.equalsIgnoreCase("1")) {
			msg = SimUtil.getMessage(context, 1);
		} else if (location.equalsIgnoreCase("2")) {
			msg = SimUtil.getMessage(context, 2);
		}
		return msg;
	}

	/**
	 * Expects an object such as {"Offset":1,"Count":20,"StorageLocation":"0"}. Offset and Count
	 * must be positive, otherwise the answer is null. Completed comes from
	 * MessageUtil.getCompleted only for location "0". Location "-1" reads the same phone store but
	 * reports 1, as SIM reads do.
	 */
	public String getMessageAll(String paraString) {
		int offset;
		int count;
		String location;
		try {
			JSONObject jsonObject = new JSONObject(paraString);
			offset = jsonObject.getInt("Offset");
			count = jsonObject.getInt("Count");
			location = parseObjString(paraString, "StorageLocation");
		} catch (JSONException e1) {
			Log.v(TAG, e1.toString());
			e1.printStackTrace();
            return null;
		}
		if (offset <= 0 || count <= 0 || location == null) {
		    return null;
		}
		List<Message> list = getMessage(location, offset, count);
		int completed = 1;
		if (location.equalsIgnoreCase("0")) {
			completed = MessageUtil.getCompleted();
		}
		return packMessages(list, completed);
	}
	
	/**
	 * Applies the same paging rules as getMessageAll, without a location. The Completed flag is
	 * taken from MmsUtil after the read.
	 */
	public String getMmsList(String paraString) {
		int offset;
		int count;
		try {
			JSONObject jsonObject = new JSONObject(paraString);
			offset = jsonObject.getInt("Offset");
			count = jsonObject.getInt("Count");
		} catch (JSONException e1) {
			Log.v(TAG, e1.toString());
			e1.printStackTrace();
			return null;
		}
		if (offset <= 0 || count <= 0) {
			return null;
		}
		List<Message> list = MmsUtil.getAll(context, offset, count);
		return packMessages(list, MmsUtil.getCompleted());
	}
	
	/**
	 * A missing SmsID parses as -1 and gives null. Otherwise the parts of that MMS are packed into
	 * {"Smil":..., "Attachments":[...]}.
	 */
	public String getAttachment(String paraString) {
		int smsID;
		smsID = parseObjInt(paraString, "SmsID");
		if(smsID == -1) {
			return null;
		}
		List<Part> list = MmsUtil.getPart(context, smsID);
		return packParts(list);
	}
	
    /**
     * Status codes: 3 means a field is missing or the protocol or location is unknown, 4 means no
     * such message, 1 means the delete failed and 0 means it was deleted. Protocol 1 is treated as
     * MMS and uses only the id. Protocol 0 goes to SIM 1 or 2 or the phone store by location. A
     * field holding -1 counts as missing, because the parse helpers return -1 on failure.
     */
    public int delete0(String paraString) {
        String location;
        location = parseObjString(paraString, "StorageLocation");
        if (location == null) {
            return 3;
        }

        int id = parseObjInt(paraString, "SmsID");
        if (id == -1) {
            return 3;
        }
        
        int protocol = parseObjInt(paraString, "Protocol");
        if(protocol == -1) {
            return 3;
        }
        
        if(protocol == 1) {
            return deleteMMS(id, location);
        }
        else
        if(protocol != 0) {
            return 3;
        }
        else
        if(location.equalsIgnoreCase("1")) {
            return deleteSIM(id, 1);
        }
        else
        if(location.equalsIgnoreCase("2")) {
            return deleteSIM(id, 2);
        }
        else
        if(!location.equalsIgnoreCase("0")){
            return 3;
        }
        
        
        // Existence is checked first so that a missing row answers 4 instead of the generic
        // failure 1.
        if (MessageUtil.exist(context, id)) {
            if (MessageUtil.delete(context, id) == 1) {
                return 0;
            }
        } else {
            return 4;
        }
        
        return 1;
    }
    
    /**
     * unpackDelete sorts the ids into four lists. Phone SMS and MMS deletes report counts. SIM ids
     * are deleted one at a time, so each SIM reports which ids succeeded and which failed.
     */
    public String delete(String paraString) {
        ArrayList<Integer> PhoneSmsIDList = new ArrayList<Integer>();
        ArrayList<Integer> PhoneMmsIDList = new ArrayList<Integer>();
        ArrayList<Integer> SIM1IDList = new ArrayList<Integer>();
        ArrayList<Integer> SIM2IDList = new ArrayList<Integer>();
        if(smsUnpack.unpackDelete(paraString, PhoneSmsIDList, PhoneMmsIDList, SIM1IDList, SIM2IDList) == false) {
            return null;
        }
        
        int PhoneSmsDel = MessageUtil.delete(context, PhoneSmsIDList);
        int PhoneMmsDel = MmsUtil.delete(context, PhoneMmsIDList);
        ArrayList<Integer> SIM1SuccessList = new ArrayList<Integer>();
        ArrayList<Integer> SIM1FailList = new ArrayList<Integer>();
        deleteSIM(SIM1SuccessList, SIM1FailList, SIM1IDList, 1);
        ArrayList<Integer> SIM2SuccessList = new ArrayList<Integer>();
        ArrayList<Integer> SIM2FailList = new ArrayList<Integer>();
        deleteSIM(SIM2SuccessList, SIM2FailList, SIM2IDList, 2);
        
        return smsPack.packDelete(PhoneSmsDel, PhoneMmsDel, SIM1SuccessList, SIM1FailList, SIM2SuccessList, SIM2FailList);
    }
    
    /**
     * Each id lands in exactly one of the two lists, depending on whether SimUtil.delete returned
     * 1. An empty SIMList leaves both lists untouched.
     */
    private void deleteSIM(ArrayList<Integer> SuccessList, ArrayList<Integer> FailList, ArrayList<Integer> SIMList, int SIMId) {
        for(Integer i:SIMList) {
            if (SimUtil.delete(context, i, SIMId) == 1) {
                SuccessList.add(i);
            }
            else {
                FailList.add(i);
            }
        }
    }
    
	/**
	 * Returns the same codes as delete0: 0 for deleted, 4 for not found, 1 for a failed delete.
	 * Only the id is used to find the MMS.
	 */
	int deleteMMS(int id, String location) {
		if (MmsUtil.exist(context, id)) {
			if (MmsUtil.delete(context, id) == 1) {
				return 0;
			}
		} else {
			return 4;
		}

		return 1;
	}
	
	/**
	 * Returns the same 0/4/1 codes for one SIM entry. delete0, move0 and moveSimSms use it.
	 */
	int deleteSIM(int id, int SIMId) {
		if (SimUtil.exist(context, id, SIMId)) {
			if (SimUtil.delete(context, id, SIMId) == 1) {
				return 0;
			}
		} else {
			return 4;
		}

		return 1;
	}

	/**
	 * Location "1", "2" or "0" clears that store. Any other or missing location answers null.
	 * packClear turns a -1 from the util into null, otherwise it answers {"DeletedNumbers":n}.
	 */
	public String clear0(String paraString) {
		String location;
		location = parseObjString(paraString, "StorageLocation");
		if (location == null) {
			return null;
		}
		if (location.equalsIgnoreCase("1")) {
			return packClear(SimUtil.clear(context, 1));
		}
		if (location.equalsIgnoreCase("2")) {
			return packClear(SimUtil.clear(context, 2));
		}
		if (location.equalsIgnoreCase("0")) {
			return packClear(MessageUtil.clear(context));
		}
        
		return null;
	}
	
    /**
     * The one-element arrays act as out-parameters that unpackClear fills. Only a flag equal to 1
     * clears that store. Stores that are not cleared report 0 deleted or empty lists, so the
     * answer has the same shape as a batch delete.
     */
    public String clear(String paraString) {
        int[] bPhoneSms = {0};
        int[] bPhoneMms = {0};
        int[] bSIM1 = {0};
        int[] bSIM2 = {0};
        if(smsUnpack.unpackClear(paraString, bPhoneSms, bPhoneMms, bSIM1, bSIM2) == false) {
            return null;
        }
        
        int PhoneSmsDel = 0;
        if(bPhoneSms[0] == 1) {
            PhoneSmsDel = MessageUtil.clear(context);
        }
        int PhoneMmsDel = 0;
        if(bPhoneMms[0] == 1) {
            PhoneMmsDel = MmsUtil.clear(context);
        }
        ArrayList<Integer> SIM1SuccessList = new ArrayList<Integer>();
        ArrayList<Integer> SIM1FailList = new ArrayList<Integer>();
        if(bSIM1[0] == 1) {
            clearSIM(SIM1SuccessList, SIM1FailList, 1);
        }
        ArrayList<Integer> SIM2SuccessList = new ArrayList<Integer>();
        ArrayList<Integer> SIM2FailList = new ArrayList<Integer>();
        if(bSIM2[0] == 1) {
            clearSIM(SIM2SuccessList, SIM2FailList, 2);
        }
        
        return smsPack.packDelete(PhoneSmsDel, PhoneMmsDel, SIM1SuccessList, SIM1FailList, SIM2SuccessList, SIM2FailList);
    }
	
	/**
	 * A SIM is cleared by listing its ids and deleting each one, so a failure is reported per id
	 * instead of as a single count.
	 */
	private void clearSIM(ArrayList<Integer> SuccessList, ArrayList<Integer> FailList, int SIMId) {
	    ArrayList<Integer> IDList = SimUtil.getIDs(context, SIMId);
	    deleteSIM(SuccessList, FailList, IDList, SIMId);
	}
	
	/**
	 * Codes: 3 when SmsID is missing, 4 when no such message exists, 1 when marking failed, 0 when
	 * marked.
	 */
	public int setRead0(String paraString) {
		int id = unpackID(paraString);
		if (id == -1) {
			return 3;
		}
		if (MessageUtil.exist(context, id)) {
			if (MessageUtil.setRead(context, id) == 1) {
				return 0;
			}
		} else {
			return 4;
		}

		return 1;
	}
	
	/**
	 * Covers phone SMS and MMS only, and reports how many of each were marked read.
	 */
	public String setRead(String paraString) {
	    ArrayList<Integer> PhoneSmsIDList = new ArrayList<Integer>();
        ArrayList<Integer> PhoneMmsIDList = new ArrayList<Integer>();
        if(smsUnpack.unpackSetRead(paraString, PhoneSmsIDList, PhoneMmsIDList) == false) {
            return null;
        }
        
        int PhoneSmsReaded = MessageUtil.setRead(context, PhoneSmsIDList);
        int PhoneMmsReaded = MmsUtil.setRead(context, PhoneMmsIDList);
        
        return smsPack.packSetRead(PhoneSmsReaded, PhoneMmsReaded);
	}


	/**
	 * Saves each message of {"Datas":[M]} as add does; answers {"Datas":[saved M]}, null when
	 * one fails.
	 */
	public String addList(String paraString) throws JSONException {
		// A malformed outer object or entry throws JSONException to the caller, while a failure
		// inside add answers null. Messages saved before a failing entry stay saved.
		JSONArray datas = new JSONObject(paraString).getJSONArray("Datas");
		JSONArray saved = new JSONArray();
		for (int i = 0; i < datas.length(); i++) {
			String one = add(datas.getJSONObject(i).toString());
			if (one == null) {
				return null;
			}
			saved.put(new JSONObject(one));
		}
		return new JSONObject().put("Datas", saved).toString();
	}

	public String add(String paraString) {
		// Passing true makes SIMId, MsgType, SIMInfo and SIMName required, so a request without
		// them answers null.
		Message sms = unpackAdd(paraString, true);
		if (sms != null) {
			Message msg = MessageUtil.save(context, sms);
			if (msg != null) {
				JSONObject obj = packMessage(msg);
				return obj.toString();
			}
		}
		return null;
	}
	
	/**
	 * Only moves from SIM "1" or "2" to phone location "0"; any other pair answers null. The
	 * message is saved with the source SIM number and that SIM's current info. The SIM copy is
	 * deleted only after the phone save returns a message, so a failed save leaves the SIM
	 * untouched. The delete result is only logged, so the answer reports the saved message even if
	 * the SIM copy remains.
	 */
	public String move0(String paraString) {
		String location_from = parseObjString(paraString, "From");
		if (location_from == null
				|| (!location_from.equalsIgnoreCase("1") && !location_from
						.equalsIgnoreCase("2"))) {
			return null;
		}
		Integer integer = new Integer(location_from);
		int fromSIMId = integer.intValue();

		String location_to = parseObjString(paraString, "To");
		if (location_to == null || !location_to.equalsIgnoreCase("0")) {
			return null;
		}

		int id = parseObjInt(paraString, "SmsID");
		if (id == -1) {
			return null;
		}

		Message sms = unpackAdd(paraString, false);
		if (sms != null) {
		    sms.set_subID2(fromSIMId);
		    sms.set_sim_info((int) SimInfo.getCurrSimId(context, fromSIMId));
		    Message msg = MessageUtil.save(context, sms);
			if (msg != null) {
				JSONObject obj = packMessage(msg);

				int iRet = deleteSIM(id, fromSIMId);
				Log.i(TAG, "SIM del: " + iRet);
				return obj.toString();
			}
		}
		return null;
	}
	
    /**
     * unpackMove splits the messages by source SIM. Only messages that saved successfully appear
     * in each SIM's result list.
     */
    public String move(String paraString) {
        ArrayList<Message> list1 = new ArrayList<Message>();
        ArrayList<Message> list2 = new ArrayList<Message>();
        if(smsUnpack.unpackMove(context, paraString, list1, list2) == false) {
            return null;
        }
        
        ArrayList<Message> ret1 = new ArrayList<Message>();
        moveSimSms(ret1, list1, 1);
        
        ArrayList<Message> ret2 = new ArrayList<Message>();
        moveSimSms(ret2, list2, 2);
        
        return smsPack.packMove(ret1, ret2);
        
    }
    
    /**
     * The SIM entry is deleted by the source message's id after its phone copy is saved. The
     * delete status is not checked.
     */
    private void moveSimSms(ArrayList<Message> dest, ArrayList<Message> src, int subID) {
        if((src != null && dest != null) && src.size() > 0) {
            for(Message sms:src) {
   				Message msg = MessageUtil.save(context, sms);
				if (msg != null) {
				    dest.add(msg);
				    deleteSIM(sms.get_id(), subID);
				}
            }
        }
    }
    
	/**
	 * Returns the recipients that will no longer be sent. It copies the list and drops the head,
	 * which is in flight and still completes. Example: with ["A","B","C"] and A sending, the
	 * answer lists B and C, and deleteAddress clears both once A's last part reports. With nothing
	 * pending the answer is {"Address":[]}.
	 */
	public String cancelSend() {
		cancelSend = true;
		List<String> newList = new ArrayList<String>();
		List<String> address = sending_smg.get_recipient_address();
		if(address != null && address.size() > 0) {
    		for(String s:address) {
    			newList.add(s);
    		}
    		newList.remove(0);
    	}
		Log.d(TAG, "cancel list: " + newList);
		return packCancelSend(newList);
	}
	
    /**
     * Any sender other than ZAIPUtils counts as the web UI, and so does null, because instanceof
     * is false for null.
     */
    public boolean isWebUIRequester(DataSendInterface senderForPC) {
        if(senderForPC instanceof ZAIPUtils) {
            return false;
        }
        else {
            return true;
        }
    }
    
    /**
     * Static fields remember the requester of the latest send so the asynchronous notifySendResult
     * can answer it in serverType 1. They are shared by all instances, and each new send replaces
     * them.
     */
    public static DataSendInterface senderForPCUISmsSend = null;  
    public static Object outStreamForPCUISmsSend = null;
	/**
	 * An empty body or empty recipient list is answered at once with code 2. Otherwise the whole
	 * recipient list is stored, the first address is sent, and later addresses are sent from
	 * notifySendResult. For serverType 3 success is answered immediately, and the per-recipient
	 * results are collected later through getRespSms.
	 */
	public void send(String paraString, DataSendInterface senderForPC, Object outStream) {
	    senderForPCUISmsSend = senderForPC;
        outStreamForPCUISmsSend = outStream;
		Message msg = unpackSend(paraString);
		
		String body = msg.get_body();
		List<String> address = msg.get_recipient_address();
        if ((body == null || body.length() == 0) 
                || (address == null || address.size() == 0)) {
            responeSms("", 2, 2, senderForPC, outStream);
            return;
        }
        
        // Must run before getAddressForSend, which reads the recipient list this call stores.
        savaLastMessage(address, body, msg.get_SIMId());
		String addr = getAddressForSend();
		if(addr == null) {
		    responeSms("", 2, 2, senderForPC, outStream);
		}
		else {
    		send(addr, body, msg.get_SIMId());
    		if(serverType == 3) {
	            Log.d(TAG, "sms send respone success to WebUI");
	    		responeSms("", 2, 0, senderForPC, outStream);
    		}
		}
	}
	
	/**
	 * The same sent and delivered PendingIntents, with request code 0 and no flags, serve every
	 * part. countSendItems is set to the number of parts so that each part's sent broadcast counts
	 * down once. If divide returns null, nothing is sent for this address.
	 */
	public void send(String address, String body, int SIMId) {
		PendingIntent sentPI = null;
		PendingIntent delivePI = null;

			Intent sentIntent = new Intent(SEND_SMS_ACTION);        
			sentPI = PendingIntent.getBroadcast(context, 0, sentIntent, 0);
			
			Intent deliveredIntent = new Intent(DELIVERED_SMS_ACTION);
			delivePI = PendingIntent.getBroadcast(context, 0, deliveredIntent, 0);
        
		ArrayList<String> message = MessageUtil.divide(context, body, SIMId);
		if (message == null) {
		    Log.d(TAG, "divide sms err");
		} else {
			countSendItems = message.size();
			//多段短信的数按照实际发送设备的分页来设置
			if (countSendItems > 1) {
				// Both lists are filled to the same length as the part list, one intent per part.
				ArrayList<PendingIntent> sentList = new ArrayList<PendingIntent>();
				ArrayList<PendingIntent> deliverList = new ArrayList<PendingIntent>();
				for(int i = 0; i < countSendItems; i++) {
					sentList.add(sentPI);
					deliverList.add(delivePI);
				}

	            
				MessageUtil.sendMultipart(context, address, message, sentList, deliverList, SIMId);
				Log.d(TAG, "send to: " + address + ", Items: " + countSendItems);
	        
			}
	        else{
	            // A single part is sent as the original body, not the divided copy.
	            MessageUtil.send(context, address, body, sentPI, delivePI, SIMId);
	            Log.d(TAG, "SIMId: " + SIMId +  " Send to: " + address);
	        }
		}
	}
	
	/**
	 * Undoes all four registrations and disables the SMSReceiver component. It assumes regReceiver
	 * succeeded, since unregisterReceiver throws for a receiver that was never registered.
	 */
	public void onDestroy() {
		Log.d(TAG, "unregister all");
		context.unregisterReceiver(sendMessage);
		context.unregisterReceiver(receiver);
		context.getContentResolver().unregisterContentObserver(smsObserver);
		this.smsReceiverReg(false);
	}
    
	/**
	 * Besides registering or unregistering the runtime SMS_RECEIVED receiver, this enables or
	 * disables the SMSReceiver component with DONT_KILL_APP. That component is therefore active
	 * only while this object is registered.
	 */
	private void smsReceiverReg(boolean reg) {
        String ANDROID_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
        if(reg) {  
            context.registerReceiver(smsReceiver, new IntentFilter(ANDROID_SMS_RECEIVED));
        }
        else {
            context.unregisterReceiver(smsReceiver);
        }
        int state = 0;
        if(reg) {
            state = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        }
        else {
            state = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        }
        ComponentName comp = new ComponentName(context, SMSReceiver.class);
        context.getPackageManager().setComponentEnabledSetting(comp,  state, PackageManager.DONT_KILL_APP);
    }
        
	/**
	 * Runs the steps in order. If any step throws, the error is logged and regSuccess stays false,
	 * while registrations made before the failure stay in place.
	 */
	private void regReceiver() {
		if (!regSuccess) {
			try {
                smsReceiverReg(true);
	            context.registerReceiver(sendMessage, new IntentFilter(SEND_SMS_ACTION));
	            context.registerReceiver(receiver, new IntentFilter(DELIVERED_SMS_ACTION));
				context.getContentResolver().registerContentObserver(MessageUtil.URI_SMS_ALL, true, smsObserver);
				regSuccess = true;
			} catch (Exception e) {
				regSuccess = false;
				Log.e(TAG, "regReceiver err: " + e.toString());
			}
		}
	}

	/**
	 * Receives one broadcast per sent part. RESULT_OK counts as success and every other code as
	 * failure, and either result goes to notifySendResult.
	 */
	private BroadcastReceiver sendMessage = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int resultcode = getResultCode();
	        switch (resultcode) {
	        case Activity.RESULT_OK:
	        	Log.d(TAG, "send ok");
	        	notifySendResult(true);
	            break;
	        default:
	            Log.d(TAG, "send error code: " + resultcode);
	            notifySendResult(false);
	        }
		}
	};
	
	/**
	 * Delivery reports are only logged and do not affect the send queue.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(TAG, "delivered...");
		}
	};
	
    SmsObserver smsObserver = null;
	/**
	 * Detects incoming messages by comparing the received-box count with a baseline taken when the
	 * observer is built.
	 */
	private final class SmsObserver extends ContentObserver {
		private int receivedLastCount;

		public SmsObserver(Handler handler) {
			super(handler);
			receivedLastCount = getCountReceived(context);
		}

		/**
		 * Example: with a baseline of 10, deleting two messages rebases it to 8, so the next
		 * arrival (9) still counts as new. Without rebasing, 9 would not exceed 10. A new arrival
		 * is looked up from the address and timestamp that SMSReceiver recorded. Exceptions are
		 * swallowed so that later changes are still observed.
		 */
		@Override
		public void onChange(boolean selfChange) {
			try {
				int count = getCountReceived(context);
				if (count > receivedLastCount) {
					receivedLastCount = count;
					MessageInfo info = SMSReceiver.getMessageInfo();
					if (info != null) {
						Message msg = MessageUtil.getNewMessage(context, info.address, info.timestamp);
						if (msg == null) {
						    Log.d(TAG, "get new sms faile");
						} else {
							JSONObject obj = packMessage(msg);
							if (obj != null) {
								String json = obj.toString();
								Log.d(TAG, "send sms indication");
								indicationNewSms(json);
							}
						}
					}
				} else if (count < receivedLastCount) {
					receivedLastCount = count;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	// 打包
	public static JSONObject packMessage(Message msg) {
		// Date and ServiceDate are written as strings. A JSONException part-way is logged and
		// leaves a partly filled object rather than null.
		if (msg == null) {
			return null;
		}
		JSONObject obj = new JSONObject();
		try {
			obj.put("SmsID", msg.get_id());
			obj.put("ThreadID", msg.get_thread_id());
			obj.put("BoxID", msg.get_type());
			obj.put("Address", packAddress(msg.get_address()));
			obj.put("Date", msg.get_date() + "");
			obj.put("ServiceDate", msg.get_service_date() + "");
			obj.put("Protocol", msg.get_protocol());
			obj.put("ReadStatus", msg.get_read());
			obj.put("Body", msg.get_body());
			obj.put("StorageLocation", msg.location);
			obj.put("SIMId", msg.get_SIMId());
			obj.put("MsgType", msg.get_msg_type());
			obj.put("SIMInfo", msg.get_sim_info());
			obj.put("SIMName", msg.get_sim_name());
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
		return obj;
	}

	/**
	 * A null list gives an empty JSON array rather than null.
	 */
	private static Object packAddress(List<String> list) {
		JSONArray value = new JSONArray();
		if (list != null) {
			for (String tmpString : list) {
				value.put(tmpString);
			}
		}
		return value;
	}

	/**
	 * Produces {"Completed":n,"SMSs":[...]}. A null list gives an empty SMSs array.
	 */
	private String packMessages(List<Message> list, int completed) {
		JSONArray value = new JSONArray();
		if (list != null) {
			for (Message item : list) {
				value.put(packMessage(item));
			}
		}
		JSONObject obj = new JSONObject();
		try {
			obj.put("Completed", completed);
			obj.put("SMSs", value);
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
		return obj.toString();
	}

	/**
	 * The SMIL part's text becomes "Smil"; if there are several, the last one wins. Non-empty
	 * text/plain parts are Base64-encoded from their platform-charset bytes, and Base64.DEFAULT
	 * wraps lines. Every other part, including empty text, is fetched as binary by part id. Names
	 * come from each part's cl and charset.
	 */
	private String packParts(List<Part> list) {
		String smil = "";
		JSONArray value = new JSONArray();
		if (list != null) {
			for (Part item : list) {
				if (item.ct.equalsIgnoreCase("application/smil")) {
					smil = item.text;
				} else {
					String content = "";
					if (item.ct.equalsIgnoreCase("text/plain") && item.text != null && !item.text.equals("")) {
						byte[] data = item.text.getBytes();
						content = Base64.encodeToString(data, Base64.DEFAULT);
					}
					else {
						content = MmsUtil.getMmsBinary(context, item.id);
					}
					JSONObject obj = new JSONObject();
					try {
						obj.put("Name", MmsUtil.getMmsStringValue(item.cl, item.charset));
						obj.put("Content", content);
					} catch (JSONException e) {
						Log.e(TAG, e.toString());
					}
					value.put(obj);
				}
			}
		}
		JSONObject obj = new JSONObject();
		try {
			obj.put("Smil", smil);
			obj.put("Attachments", value);
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
		return obj.toString();
	}

	// 解包
	private int unpackID(String paraString) {
		return parseObjInt(paraString, "SmsID");
	}

	/**
	 * Missing fields come out as an empty address list, -1 for Protocol and SIMId, and a null
	 * body. send then rejects an empty body or an empty recipient list.
	 */
	private Message unpackSend(String paraString) {
		List<String> address = parseArrayString(paraString, "Address");
		int Protocol = parseObjInt(paraString, "Protocol");
		String Body = parseObjString(paraString, "Body");
		int SIMId = parseObjInt(paraString, "SIMId");
		Message msg = new Message(address, Protocol, Body);
		msg.set_subID2(SIMId);
		return msg;
	}

	/**
	 * BoxID, Address, Date, Protocol, ReadStatus and Body are required, and a missing one answers
	 * null. Date and ServiceDate are read as strings and parsed as longs. ServiceDate is read only
	 * for BoxID 1 and is -1 otherwise. When bNeed is false, the SIM fields keep the defaults
	 * shown. The message is built with 0 for its first two values.
	 */
	private Message unpackAdd(String paraString, boolean bNeed) {
		Message msg = null;
		try {
			JSONObject obj = new JSONObject(paraString);
			int BoxID = obj.getInt("BoxID");

			List<String> Addresses = new ArrayList<String>();
			JSONArray addresses = obj.getJSONArray("Address");

			for (int i = 0; i < addresses.length(); i++) {
				Addresses.add(addresses.getString(i));
			}
			long Date = new Long(obj.getString("Date"));
			long ServiceDate = -1;
			// received messages carry a service date
			if(BoxID == 1)
			{
			    ServiceDate = new Long(obj.getString("ServiceDate"));
			}
			int Protocol = obj.getInt("Protocol");
			int ReadStatus = obj.getInt("ReadStatus");
			String Body = obj.getString("Body");
            int SIMId = 1;
            int MsgType = 0;
            int SIMInfo = -1;
            String SIMName = "";
			if(bNeed) {
			    SIMId = obj.getInt("SIMId");
			    MsgType = obj.getInt("MsgType");
			    SIMInfo = obj.getInt("SIMInfo");
                SIMName = obj.getString("SIMName");
			}

			msg = new Message(0, 0, Addresses, Date, Protocol, ReadStatus,
					BoxID, Body, ServiceDate);
			msg.set_subID2(SIMId);
			msg.set_sim_info(SIMInfo);
			msg.set_sim_name(SIMName);
			msg.set_msg_type(MsgType);
		} catch (JSONException e1) {
			Log.e(TAG, e1.toString());
			e1.printStackTrace();
			return null;
		}
		return msg;
	}

	/**
	 * Answers {"Address":[...]}, or null only for a null list.
	 */
	private String packCancelSend(List<String> list) {
		if (list == null) {
			return null;
		}
		JSONArray value = new JSONArray();
		for (String item : list) {
			value.put(item);
		}
		return getObj("Address", value);
	}

	/**
	 * -1 from a clear means failure and answers null. Any other count, zero included, is reported.
	 */
	private static String packClear(int iRet) {
		if (iRet == -1) {
			return null;
		}
		JSONObject obj = new JSONObject();
		try {
			obj.put("DeletedNumbers", iRet);
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
		return obj.toString();
	}
	
	// 接口
	public void responeSms(String msg, int type, int respone, DataSendInterface senderForPC, Object outStream) {
	    if(null == senderForPC) {
	        Log.d(TAG, "respone sms sender null");
	        return;
	    }
	    senderForPC.sendRespone(outStream, 3, type, respone, msg);
	}
	//当前返回responeSms和addRespSmsList其中的一种，分别用于osp和webui两种模式。
	
	void indicationNewSms(String msg) {
		if(serverType == 3) {
			addNewSmsList(msg);
		}
		else
		if(serverType == 1){
		    DataSendInterface senderForPC = FileReceiver.sender;
		    Object outStream = FileReceiver.outStream;
            if(null == senderForPC) {
                Log.d(TAG, "indication new sms sender null");
                return;
            }
            senderForPC.sendIndication(outStream, 3, 6, 0, msg);
		}
        //indication:6	new sms
	}
	
	public void addNewSmsList(String msg) {
		IndicationManager.addNewSmsList(msg);
	}
	
	/**
	 * Finished-send results waiting for the web UI to poll. addRespSmsList and getRespSms both
	 * lock the list itself, because results arrive from broadcast callbacks while polls drain the
	 * list.
	 */
	List<String> respSmsList = new ArrayList<String>();
	public void addRespSmsList(String sms) {
		if(sms != null) {
    		synchronized(respSmsList) {
    			respSmsList.add(sms);
    		}
		}
	}
	
	/**
	 * Drains the queued results into {"SMSs":[...],"Completed":n}. Completed is 1 only once no
	 * recipient is pending. Example: after A's result with recipients [A,B], a poll returns one
	 * entry with Completed 0. After B's result it returns Completed 1.
	 */
	public String getRespSms() {
		Log.d(TAG, "getRespSms begin");
		JSONObject obj;
		if (respSmsList == null) {
			obj = null;
		}
		else{
    		obj = new JSONObject();
        	try {
        		JSONArray SMSValue = new JSONArray();
        		synchronized(respSmsList) {
            		if(respSmsList.size() > 0) {
                		for(String item:respSmsList) {
                			JSONObject smsItem = new JSONObject(item);
                    		SMSValue.put(smsItem);
                		}
                		respSmsList.clear();
            		}
        		}
        		obj.put("SMSs", SMSValue);
        		obj.put("Completed", getAddressForSend() == null ? 1 : 0);	//当全部群发短信发送完后才complete
			} catch (JSONException e) {
				Log.e(TAG, e.toString());
	            e.printStackTrace();
			}
        	Log.d(TAG, "getRespSms end");
    	}
		return (obj == null ? null : obj.toString());
	}

	/**
	 * Wraps a single key and value into a JSON string. A put failure is logged and gives an empty
	 * object.
	 */
	private String getObj(String key, Object value) {
		JSONObject obj = new JSONObject();
		try {
			obj.put(key, value);
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
		return obj.toString();
	}

	/**
	 * Answers -1 for bad JSON, a missing key or a non-integer value, so a real value of -1 cannot
	 * be told apart from a missing one.
	 */
	private static int parseObjInt(String obj, String key) {
		JSONObject jsonObject;
		int value = -1;
		try {
			jsonObject = new JSONObject(obj);
			value = jsonObject.getInt(key);
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
		return value;

	}

	/**
	 * Answers null for bad JSON or a missing key.
	 */
	private static String parseObjString(String obj, String key) {
		JSONObject jsonObject;
		String value = null;
		try {
			jsonObject = new JSONObject(obj);
			value = jsonObject.getString(key);
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
		return value;

	}

	/**
	 * Answers an empty list when the JSON or the key is bad, never null.
	 */
	private static List<String> parseArrayString(String paraString, String key) {
		List<String> address = new ArrayList<String>();
		try {
			JSONObject jsonObject = new JSONObject(paraString);
			JSONArray obj = jsonObject.getJSONArray(key);
			for (int i = 0; i < obj.length(); i++) {
				address.add(obj.getString(i));
			}
		} catch (JSONException e1) {
			Log.e(TAG, e1.toString());
			e1.printStackTrace();
		}
		return address;
	}

	// SMS Send Procedure

	private void savaLastMessage(List<String> address, String body, int SIMId) {
		// Starts a new batch: clears any earlier cancel and replaces the recipients, body and SIM
		// id.
		cancelSend = false;
		sending_smg.set_recipient_address(address);
		sending_smg.set_body(body);
		sending_smg.set_subID2(SIMId);
	}

	/**
	 * Answers the head of the recipient list, which is the address currently in flight, or null
	 * when no recipient is pending.
	 */
	private String getAddressForSend() {
		String addr = null;
		List<String> address = sending_smg.get_recipient_address();
		if(address != null && address.size() > 0) {
		    addr = sending_smg.get_recipient_address().get(0);
		}
		return addr;
	}

	/**
	 * After a cancel, every remaining recipient is dropped at once. Otherwise only the finished
	 * address is removed.
	 */
	private void deleteAddress(String addr) {
		if (cancelSend) {
			cancelSend = false;
			sending_smg.clear_address();
		} else {
			sending_smg.remove_address(addr);
		}
	}

	/**
	 * Does nothing when the queue is empty, which ends the batch.
	 */
	private void sendNext() {
		String addr = getAddressForSend();
		if (addr != null) {
			send(addr, sending_smg.get_body(), sending_smg.get_SIMId());
		}
	}

	/**
	 * Broadcasts that arrive while no recipient is pending are ignored. Each call consumes one
	 * part. Only the last part's outcome decides bSucc for the saved message and the reported
	 * result. Example: with a 2-part body, the first broadcast leaves the count at 1, and the
	 * second saves, reports and moves to the next recipient.
	 */
	private void notifySendResult(boolean bSucc) {
		String addr = getAddressForSend();
		if(addr != null) {
			int SIMId = sending_smg.get_SIMId();
			countSendItems--;
			if(countSendItems == 0) {
				Message msg = MessageUtil.send_save(context, addr, sending_smg.get_body(), bSucc, SIMId);
				// This must run after send_save, which still needs addr, and before the report and
				// sendNext. That way getRespSms's Completed flag and sendNext both see the next
				// recipient, or an empty list after a cancel.
				deleteAddress(addr);	//注意这个执行时机
		        JSONObject obj = packMessage(msg);
		        String jsonString = obj == null ? "" : obj.toString();
		        // serverType 1 gets code 0 or 1. The web UI queue receives only the packed
		        // message.
		        int result = bSucc ? 0 : 1;
		        if(serverType == 3) {
		            Log.d(TAG, "responeSms for web ui");
					addRespSmsList(jsonString);
		        }
		        else
		        if(serverType == 1) {
					responeSms(jsonString, 2, result, senderForPCUISmsSend, outStreamForPCUISmsSend);
		        }
		        
				sendNext();
			}
		}
	}

    /**
     * Answers an empty string when the JSON is bad or KeyWord is missing.
     */
    public String getKeyWordFromJson(String jsonStr) {
        Log.e(TAG, "getKeyWordFromJson Start");
        String keyWord = "";
        try {
            JSONObject jObj = new JSONObject(jsonStr);
            keyWord = jObj.getString("KeyWord");
            Log.d(TAG, "getKeyWordFromJson keyword: "+keyWord);
        } catch (Exception e) {
            Log.e(TAG, "getKeyWordFromJson-Exception: "+e.toString());
        }
        Log.e(TAG, "getKeyWordFromJson End");
        return keyWord;
    }

    /**
     * Searches without paging, so Completed is always 1.
     */
    public String getMessageByKeyword(String paraString) {
        String keyWord = getKeyWordFromJson(paraString);
        Log.d(TAG, "keyword is "+keyWord);
        List<Message> listAll = MessageUtil.getMessageByKeyword(context, keyWord);
        int completed = 1;
        return packMessages(listAll, completed);
    }

    /**
     * Concatenates the matches for each address in request order, so a repeated address repeats
     * its messages. A malformed address entry answers null.
     */
    public String getMessageByAddress(String paraString) {
        List<Message> listAll = new ArrayList<Message>();
        try {
            JSONObject jsonObject = new JSONObject(paraString);
            JSONArray address = jsonObject.getJSONArray("Address");
            for(int i = 0; i < address.length(); i++) {
                List<Message> list = MessageUtil.getMessageByAddress(context, address.getString(i));
                listAll.addAll(list);
            }
         } catch (JSONException e1) {
            Log.v(TAG, e1.toString());
            e1.printStackTrace();
            return null;
        }
        int completed = 1;
        return packMessages(listAll, completed);
    }

    /**
     * Location -1 lists the phone threads plus one summary thread for each SIM that
     * ContactProvider reports. Location 0 lists phone threads, filtered by thread id when it is
     * positive. Location 1 or 2 lists only that SIM's summary. Other values give an empty list. A
     * non-zero status from ThreadListToJson answers null.
     */
    public String getThreadList(String paraString) {
        Log.e(TAG,"getThreadList Start");
        JSONObject jObj = new JSONObject();
        ArrayList<StructSmsThreadInfo> threadsList = new ArrayList<StructSmsThreadInfo>();

        int which = smsUnpack.getLocationFromJson(paraString);
        int id = smsUnpack.getThreadIDFromJson(paraString);

        if(which == -1) {
            Log.e(TAG,"getThreadList -- Get Phone SMS");
            threadsList = MessageUtil.getThreadList(context, null);

            Log.e(TAG,"getThreadList -- Get SIM SMS");
            ContactProvider contactUtils =new ContactProvider(context);
            ArrayList<Integer> SIMlist = new ArrayList<Integer>();
            contactUtils.getSIMInfo(context, SIMlist);
            for(int i=0;i<SIMlist.size();i++) {
                getSimThreadInfo(SIMlist.get(i), threadsList);
            }
        }
        else
        if( which == 0) {
            if(id > 0) {
                Log.e(TAG,"getThreadList -- Get Phone SMS By ID");
                threadsList = MessageUtil.getThreadList(context, String.valueOf(id));
            }
            else {
                Log.e(TAG,"getThreadList -- Get Phone SMS");
                threadsList = MessageUtil.getThreadList(context, null);
            }
        }
        else
        if(which == 1 || which == 2) {
            getSimThreadInfo(which, threadsList);
        }

        Log.e(TAG,"getThreadList -- Pack ThreadInfo To Json");
        if(0 != smsPack.ThreadListToJson(threadsList, jObj)) {
            return null;
        }
        
        Log.e(TAG,"getThreadList End");
        return jObj.toString();
    }

    /**
     * Summarizes a whole SIM store as one thread built with 0 and the SIM number as its first two
     * values. Its date and snippet come from the first message SimUtil returns. Example: 3
     * messages with one read value of 0 give total 3 and unread 1. An empty or null SIM list adds
     * nothing.
     */
    private void getSimThreadInfo(int which, ArrayList<StructSmsThreadInfo> threadsList) {
        List<Message> MessageList = SimUtil.getMessage(context, which);
        if (MessageList != null && MessageList.size() > 0) {
            int unreadCount = 0;
            int draftCount = 0;
            for(int i=0; i<MessageList.size(); i++) {
                if(MessageList.get(i).get_read() == 0) {
                    unreadCount++;
                }
                // type 3 = draft
                if(MessageList.get(i).get_type() == 3) {
                    draftCount++;
                }
            }
            
            StructSmsThreadInfo smsThreadInfo = new StructSmsThreadInfo(0, which, MessageList.get(0).get_service_date(), MessageList.size(), unreadCount, draftCount, MessageList.get(0).get_body(), null);
            threadsList.add(smsThreadInfo);
            MessageList.clear();
        }
    }

    /**
     * Both the thread id and the location are required. Location 0 reads that phone thread. SIM
     * locations ignore the id and return the whole SIM store, matching the single SIM thread that
     * getSimThreadInfo builds. Other locations give an empty list.
     */
    public String getThreadSms(String paraString) {
        Log.e(TAG,"getThreadSms Start");
        JSONObject jObj = new JSONObject();

        Log.e(TAG,"getThreadSms -- Unpack");
        int id = smsUnpack.getThreadIDFromJson(paraString);
        if(id == -1) {
            return null;
        }

        int which = smsUnpack.getLocationFromJson(paraString);
        if(which == -1) {
            return null;
        }

        Log.e(TAG,"getThreadSms -- getThreadInfo");
        ArrayList<Message> smsList = new ArrayList<Message>();
        if(which == 0) {
            smsList = MessageUtil.getThreadSms(context, id);
        }
        else
        if(which == 1 || which == 2) {
            List<Message> MessageList = SimUtil.getMessage(context, which);
            if(MessageList != null) {
                smsList.addAll(MessageList);
            }
        }

        Log.e(TAG,"getThreadSms -- Pack");
        if(0 == smsPack.ThreadInfoToJson(smsList, jObj)) {
            Log.e(TAG,"getThreadSms End");
            return jObj.toString();
        }

        return null;
    }

    /**
     * Deletes each listed phone thread and reports which ids succeeded and which failed. A
     * malformed id list answers null.
     */
    public String deleteThread(String paraString) {
        Log.e(TAG,"deleteThread Start");
        JSONObject jObj = new JSONObject();
        ArrayList<Integer> succeedIDList = new ArrayList<Integer>();
        ArrayList<Integer> failedIDList = new ArrayList<Integer>();
        ArrayList<Integer> idList = new ArrayList<Integer>();

        Log.e(TAG,"deleteThread -- Unpack");
        if(false == smsUnpack.getThreadIDListFromJson(paraString, idList)) {
            return null;
        }

        Log.e(TAG,"deleteThread -- deleteThread");
        for(int ii=0;ii <idList.size(); ii++) {
            int tmpId = idList.get(ii);
            boolean bRet = MessageUtil.deleteThread(context, tmpId);
            if(bRet) {
                succeedIDList.add(tmpId);
            } else {
                failedIDList.add(tmpId);
            }
        }

        if(false == smsPack.DeleteResultToJson(succeedIDList, failedIDList, jObj)) {
            return null;
        }
        
        Log.e(TAG,"deleteThread End");
        return jObj.toString();

    }
}
