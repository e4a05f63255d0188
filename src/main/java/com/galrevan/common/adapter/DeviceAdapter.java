/*
 * Declares the contract that each device adapter fills for per-slot SIM queries, signal tracking,
 * SMS sending and parsing, and the content URIs of SIM messages and SIM contacts. Slots are passed
 * as simID, which the shown implementations treat as 1 for the first SIM and 2 for the second.
 * Queries report RETURN_ERR when a value cannot be got, and listenPhoneState(context, true) must
 * run before getSIMRegSignalStrength can give a live reading.
 */
package com.galrevan.common.adapter;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import java.util.ArrayList;

public interface DeviceAdapter{
	//sim type
	public static final int SIM = 0;
	public static final int USIM = 1;
	public static final int RUIM = 2;
	//error and sim state
    public static final int RETURN_ERR = -100;
	/**
	 * Values 0 to 5 match TelephonyManager's SIM states; SIM_STATE_NOT_READY is an extra state
	 * read from system properties.
	 */
	public static final int SIM_STATE_UNKNOWN = 0;
	public static final int SIM_STATE_ABSENT  = 1 ;
	public static final int SIM_STATE_PIN_REQUIRED = 2 ;
	public static final int SIM_STATE_PUK_REQUIRED = 3 ;
	public static final int SIM_STATE_NETWORK_LOCKED = 4 ;
	public static final int SIM_STATE_READY = 5 ;
    public static final int SIM_STATE_NOT_READY = -1 ;
    //platform
    public static final int PLATFORM_QCOM = 1001;
    public static final int PLATFORM_MTK = 1002;
    public static final int PLATFORM_INTEL = 1003;

	public int getSIMType(int simID, Context context);
	public int getSIMStatus(int simID, Context context);
	public int getSIMCapacity(int simID, Context context);  
	
	public int getSIMRegNetType(int simID, Context context);  
	public int getSIMUsedSize(int simID, Context context);  
    public int getSIMContactPhoneNumCount(int simID);
    
    public void listenPhoneState(Context context, boolean start);
    public String smsGetUri(int simID);
    
    public void smsSendText(String destinationAddress, String scAddress,
            String text, PendingIntent sentIntent, PendingIntent deliveryIntent, int simID);

    public void smsSendText(String destinationAddress, String scAddress,
            ArrayList<String> text, ArrayList<PendingIntent> sentIntents,
            ArrayList<PendingIntent> deliveryIntents, int simID);
    
    public SmsMessage[] smsGetMessages(Intent intent);
    
    public String cmGetUri(int simID);
	public int getSIMRegSignalStrength(int simID);
	public int getPhoneType();
}
