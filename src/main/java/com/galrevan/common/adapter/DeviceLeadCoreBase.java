/*
 * Adapts a dual-SIM phone's telephony extensions to the base device adapter. SIM messages are read
 * from one content URI, filtered per slot by getWhere and turned into SmsMessage2 objects by
 * getMessage. SIM type, state, capacity and network type are fetched by reflection on vendor
 * methods that take a sub id, and each returns -100 when the lookup throws. Caller slot numbers
 * pass through smsGetSubId, so slot 2 becomes sub id 1 and any other slot becomes 0. Signal levels
 * come from two phone-state listeners that listenPhoneState registers, one per sub id.
 */
package com.galrevan.common.adapter;

import android.app.PendingIntent;
import android.content.Context;
import android.database.Cursor;
import android.os.IBinder;
import android.os.ServiceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.galrevan.common.log.AppLog;
import com.galrevan.common.sms.SmsMessage2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DeviceLeadCoreBase extends DeviceQComBase{
	private static final String DESCRIPTOITELEPHONY = "com.android.internal.telephony.ITelephony" ;
	private static final String DESCRIPTORPHONEBOOK = "com.android.internal.telephony.IIccPhoneBook";
	private static final String DESCRIPTOMANAGER = "android.telephony.TelephonyManager";
    private static final String ADDRESS 	= "address";
    private static final String STATUS 		= "status";
    private static final String DATE		= "date";
    private static final String BODY 		= "body";
    private static final String INDEX 		=  "_id";
	/**
	 * getMessage looks each column up by name, so the order here does not matter, but every name
	 * it reads must be in this list or getColumnIndex returns -1.
	 */
	private static final String[] projection = new String[] {ADDRESS, BODY, DATE, STATUS, INDEX};
    
    private TelephonyManager mPhone = null;
    private PhoneStateListener mPhoneStateListener = null;
    private PhoneStateListener mPhoneStateListenerGemini = null;
    /**
     * These are the last signal levels per slot that getSIMRegSignalStrength returns. They are
     * package-private, so other classes in this package can write them, and they stay 0 until set.
     */
    int Sim1DbmLevel = 0;
	int Sim2DbmLevel = 0;
	
	/**
	 * Maps a caller's slot number to the sub id the vendor methods take: 2 becomes 1, and every
	 * other value, including 1, 0 or out-of-range numbers, becomes 0.
	 */
	private int smsGetSubId(int nSimId)
    {
    	if (2 == nSimId)
    	{
    		return 1; 
    	}
    	return 0;
    }
	
	@Override
	public String getSimSmsIndexKey()
	{
		return INDEX;
	}
	
	@Override
	public SmsMessage2 getMessage(Context context, Cursor cursor, int nSimId)
	{
		String peer = cursor.getString(cursor.getColumnIndex(ADDRESS));
		int nStatus = cursor.getInt(cursor.getColumnIndex(STATUS));
		long nTime 	= cursor.getLong(cursor.getColumnIndex(DATE));
		String body = cursor.getString(cursor.getColumnIndex(BODY));
		int index	= cursor.getInt(cursor.getColumnIndex(INDEX));
		
		List<String> phones = new ArrayList<String>();
		// A null address is stored as an empty string, so the list always has exactly one entry.
		phones.add(peer!=null?peer:"");
		
		// status 3 is unread; 5 and 7 map to message types 2 and 3
    	int nread = 1;
    	// Any other status keeps the defaults: the message is read and has type 1.
    	int nType = 1;
    	if (nStatus == 3)
    		nread = 0;
    	else if (nStatus == 5)
    		nType = 2;
    	else if (nStatus == 7)
    		nType = 3;
    	
		SmsMessage2 msg = new SmsMessage2(index, 0, phones, 0L, 0, nread, nType, body, nTime);
		// location holds the slot number as text, e.g. slot 2 gives "2".
		msg.location 	= ""+nSimId;
		msg.setSimName(SmsMessage2.convertSimSlot(nSimId));
		return msg;
	}
	
	@Override
	public String getWhere(int nSimId)
	{
		AppLog.info("DeviceLeadCore", "getWhere ");
		// This uses the same split as smsGetSubId: slot 2 selects sim_index 1, and anything else
		// selects sim_index 0.
		if (2 == nSimId)
		{
			return "sim_index = 1";
		}
		else
		{
			return "sim_index = 0";
		}
	}
	
	@Override
	public String[] getProjection()
	{
		return projection;
	}
	
	@Override
	public String smsGetUri(int nSimId)
	{	
		// The URI is the same for both slots; the per-slot selection comes from getWhere.
		return "content://l-simsms";
	}
	
	@Override
	public int getSIMType(int nSimId, Context context)
	{
		return getSIMTypeMethodOne(nSimId, context);
	}
	
	@Override
	public int getSIMTypeMethodOne(int nSimId, Context context)
	{
		// -100 marks a failed lookup. It is returned unchanged if any reflective step throws,
		// because the subtraction below only runs after a successful call.
		int nType = -100;
		
		Class TelephonyManager;
		try
		{
			TelephonyManager = Class.forName("android.telephony.TelephonyManager");
			
			Method getDefaultTelephonyManager = TelephonyManager.getDeclaredMethod("getDefault");
			getDefaultTelephonyManager.setAccessible(true);
			Method getITelephonyMethod = TelephonyManager.getDeclaredMethod("getITelephony");
			getITelephonyMethod.setAccessible(true);
			
			Object telephonyManager = getDefaultTelephonyManager.invoke(TelephonyManager);
			Object telephony = getITelephonyMethod.invoke(telephonyManager);
			
			Class ITelephony = Class.forName("com.android.internal.telephony.ITelephony");			
			Method getSIMTypeMSMS_method = ITelephony.getDeclaredMethod("getSIMTypeMSMS", new Class[] {int.class});
			nType = (Integer) getSIMTypeMSMS_method.invoke(telephony, new Object[] { smsGetSubId(nSimId) });
			// Shifts the vendor value down by one, e.g. a returned 2 is reported as 1.
			nType -= 1;
			Log.d("[Join-Contact-Me]", "DeviceLeadCoreBase-----getSIMTypeMethodOne----SIMType- "+nType);
			
		}
		catch(Exception e)
		{
			AppLog.error("Contact", "getSIMType --Exception "+e.toString());
		}
		
		return nType;
		
	}
	
	@Override
	public int getSIMStatus(int nSimId, Context context)
	{
		int nType = -100;
		
		Class TelephonyManager;
		try {
			TelephonyManager = Class.forName("android.telephony.TelephonyManager");
			
			Method getDefaultTelephonyManager = TelephonyManager.getDeclaredMethod("getDefault");
			
			Object telephonyManager = getDefaultTelephonyManager.invoke(TelephonyManager);
			
			Method getSimStateMSMSMethod = TelephonyManager.getDeclaredMethod("getSimStateMSMS", new Class[] {int.class});
			// Unlike getSIMTypeMethodOne, the state is returned exactly as the vendor method gives
			// it, with no offset.
			nType = (Integer) getSimStateMSMSMethod.invoke(telephonyManager, new Object[] { smsGetSubId(nSimId) });
			Log.d("[Join-Contact-Me]", "getSIMStatus SIMStatus  ***** "+nType+" "+nSimId);
		} catch (Exception e) {
			AppLog.error("Contact", "getSIMType --Exception "+e.toString());
		}
		
		return nType;
	}
	
	@Override
	public int getSIMCapacity(int nSimId, Context context)
	{
		int[] nReturn;
		int nCapacity = -100;
		
		try
		{
			IBinder service = ServiceManager.getService("simphonebook");
			com.android.internal.telephony.IIccPhoneBook asInterface = com.android.internal.telephony.IIccPhoneBook.Stub.asInterface(service);
			
			Class IIccPhoneBook = Class.forName("com.android.internal.telephony.IIccPhoneBook");
			Method getAdnRecordsSize_method = IIccPhoneBook.getDeclaredMethod("getAdnRecordsSize", new Class[] {int.class});
			nReturn = (int []) getAdnRecordsSize_method.invoke(asInterface, new Object[] { smsGetSubId(nSimId) });
			// The capacity is taken from the second element of the returned array. A null or
			// shorter array throws, and the catch turns that into -100.
			nCapacity = ( int ) nReturn[1];
		}
		catch(Exception e)
		{
			AppLog.error("Contact", "Exception "+e.toString());
		}
		return nCapacity;
	}
	
	@Override
	public int getSIMRegNetType(int nSimId, Context context)
	{
		int nRegNetType = -100;
		
		Class TelephonyManager;
		try {
			TelephonyManager = Class.forName(DESCRIPTOMANAGER);
			
			Method getDefaultTelephonyManager = TelephonyManager.getDeclaredMethod("getDefault");
			
			Object telephonyManager = getDefaultTelephonyManager.invoke(TelephonyManager);
			
			Method getNetworkTypeMSMS_method = TelephonyManager.getDeclaredMethod("getNetworkTypeMSMS", new Class[] {int.class});
			nRegNetType = (Integer) getNetworkTypeMSMS_method.invoke(telephonyManager, new Object[] { smsGetSubId(nSimId) });
		} catch (Exception e) {
			AppLog.error("DM", "Exception "+e.toString());
		}
		
		return nRegNetType;
	}
	
	@Override
	public int getSIMRegSignalStrength(int nSimId)
	{
		// A level is reported only once listenPhoneState has created that slot's listener.
		// Otherwise, or for any slot other than 1 or 2, the result is 0.
		if(1==nSimId && null != mPhoneStateListener)
		{
			return Sim1DbmLevel;
		}
		else if(2==nSimId && null != mPhoneStateListenerGemini)
		{
			return Sim2DbmLevel;
		}
		else
		{
			return 0 ;
		}
	}
	
	@Override
	public int getSIMUsedSize(int nSimId, Context context)
	{
		// Always returns -100, the same value the other lookups use on failure.
		return -100;
	}
	
	@Override
	public void listenPhoneState(Context context, boolean bListen)
	{
		int phoneListen = PhoneStateListener.LISTEN_NONE;
		
		if(bListen)
		{
			phoneListen = PhoneStateListener.LISTEN_SIGNAL_STRENGTHS;
			if(null != mPhoneStateListener)
			{
				// Re-registering first calls this method with false, which passes LISTEN_NONE for
				// the existing listeners. They stop receiving updates before the new ones replace
				// them.
				listenPhoneState(context, false);
			}
			mPhoneStateListener = new LeadCoreSim1Listener(this);
			mPhoneStateListenerGemini = new LeadCoreSim2Listener(this);
		}
		
		mPhone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);    
		Class c = mPhone.getClass();
		Method m;
		try 
		{
			// listenGemini is looked up on the runtime class of the system service. Each listener
			// is registered for its own sub id: 0 for the slot 1 listener and 1 for the slot 2
			// listener.
			m = c.getDeclaredMethod("listenGemini",new Class[]{PhoneStateListener.class, int.class, int.class});
			m.invoke(mPhone, mPhoneStateListener, phoneListen, 0);
			m.invoke(mPhone, mPhoneStateListenerGemini, phoneListen, 1);
		} 
		catch (Exception e) 
		{
			AppLog.error("DM", "Exception "+e.toString());
		}
	}
	
	// sends through the vendor's dual-SIM SmsManager extension
	@Override
    public void smsSendText(String destinationAddress, String scAddress, String text,PendingIntent sentIntent, PendingIntent deliveryIntent, int nSimId)
    {
		 try 
		 {
			 Class SmsManager = Class.forName("android.telephony.SmsManager");
	         Method getDefault = SmsManager.getDeclaredMethod("getDefault");
	         Object smsManager = getDefault.invoke(SmsManager);
	         // The vendor send method takes the usual text-message arguments plus the sub id, so
	         // the lookup must list all six parameter types in this order.
	         Method sendTextMessageMSMS = SmsManager.getDeclaredMethod("sendTextMessageMSMS", new Class[] {String.class, String.class, String.class, PendingIntent.class, PendingIntent.class, int.class});
	         // The sub id is the last argument. Failures are printed and reported through sentIntent
	         // as a generic failure.
	         sendTextMessageMSMS.invoke(smsManager, new Object[] {destinationAddress, scAddress, text, sentIntent, deliveryIntent, smsGetSubId(nSimId)});
         } 
         catch (Exception e) 
         {
             e.printStackTrace();
             smsNotifyFailure(sentIntent);
         }	
    }
}
