/*
 * Specializes the two-SIM adapter for the devices DeviceManager matches first. It replaces the
 * multi-SIM manager classes with sub-id overloads on SmsManager and TelephonyManager and with
 * OnSubscription methods on the IIccPhoneBook and ITelephony binders. Methods not overridden here,
 * such as getSIMUsedSize, smsGetUri and the signal methods, come from DeviceQComBase, and when
 * inherited code calls getSIMType it runs the version here. getSIMType here can also return 2,
 * which getSIMCapacity treats like 0. The private smsGetSubId and constants shadow the parent's,
 * which inherited methods keep using.
 */
package com.galrevan.common.adapter;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ServiceManager;
import android.telephony.SmsMessage;
import android.util.Log;

import com.android.internal.telephony.IIccPhoneBook;
import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class DeviceQComN790 extends DeviceQComBase {
    /**
     * Standard TelephonyManager, used here only by getSIMStatus; inherited code still uses the
     * parent's multi-SIM class name.
     */
    private final static String DESCRIPTOMANAGER = "android.telephony.TelephonyManager";
    private final static String DESCRIPTORPHONEBOOK = "com.android.internal.telephony.IIccPhoneBook";
    /**
     * Interface whose OnSubscription methods are looked up by name and invoked on the "phone"
     * service binder.
     */
    private final static String DESCRIPTIONTELEPHONY = "com.android.internal.telephony.ITelephony";

    
    
    /**
     * Unlike the parent, this never returns null: 1 gives the adn_sub1 URI, and any other id, e.g.
     * 0 or 3, gives adn_sub2.
     */
    public String cmGetUri(int simId){        
        android.util.Log.d("[Join-Contact-Me]", "cmGetUri-----N790----- "+simId);
        String tmpStr;
        if ((1 == simId)){
            tmpStr = "content://icc/adn"+"_sub1";
        } else  {
            tmpStr ="content://icc/adn"+"_sub2";
        }
        return tmpStr;
    }
    
    /**
     * Same flow as the parent's sender, but through SmsManager, with the sub id from this class's
     * own smsGetSubId.
     */
    public void smsSendText(String destinationAddress, String scAddress, String text,
            PendingIntent sentIntent, PendingIntent deliveryIntent, int simId){
        
        try {
            // Needs an SmsManager.sendTextMessage overload with a trailing int sub id. If that
            // overload is absent, the lookup throws and the sent intent reports a generic failure
            // after the trace is printed.
            Class<?> classMessage = Class.forName("android.telephony.SmsManager");
            Method methodE1 = classMessage.getDeclaredMethod("getDefault");
            Method methodE2 = classMessage.getDeclaredMethod("sendTextMessage", String.class, 
                    String.class, String.class, PendingIntent.class, PendingIntent.class, int.class);
            Object obj = methodE1.invoke(classMessage);
            methodE2.invoke(obj,destinationAddress, scAddress, text,sentIntent,deliveryIntent, smsGetSubId(simId));
        } catch (Exception e) {
            e.printStackTrace();
            smsNotifyFailure(sentIntent);
        }
    }
    
    /**
     * Multipart counterpart: on failure each sent intent is passed to smsNotifyFailure, and a null
     * list is skipped.
     */
    public void smsSendText(String destinationAddress, String scAddress, ArrayList<String> parts,
            ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, int simId){
        
        try {
            Class<?> classMessage = Class.forName("android.telephony.SmsManager");
            Method methodE1 = classMessage.getDeclaredMethod("getDefault");
            Method methodE2 = classMessage.getDeclaredMethod("sendMultipartTextMessage", String.class, 
                    String.class, ArrayList.class, ArrayList.class, ArrayList.class, int.class);
            Object obj = methodE1.invoke(classMessage);
            methodE2.invoke(obj,destinationAddress, scAddress, parts,sentIntents,deliveryIntents, smsGetSubId(simId));

        } catch (Exception e) {
            e.printStackTrace();
            if (sentIntents != null) {
                for (PendingIntent sentIntent : sentIntents) {
                    smsNotifyFailure(sentIntent);
                }
            }
        }
        
    }
    
    /**
     * The "encoding" extra defaults to 0 when absent. As in the parent, null is returned for
     * missing extras, a missing or empty pdus array, or any failure, and a failure drops every
     * message already built.
     */
    public SmsMessage[] smsGetMessages(Intent intent){
        try {
            Class<?> smsMessageClass = Class.forName("android.telephony.SmsMessage");
            // createFromPdu takes an int encoding here
            Method mCreateFromPdu = smsMessageClass.getDeclaredMethod("createFromPdu", byte[].class, int.class);
            Bundle data = intent.getExtras();            
            int encoding = intent.getIntExtra("encoding", 0);            
            if (data == null) {
                return null;
            }
            Object[] pdus = (Object[]) data.get("pdus");
            if((pdus != null) && (pdus.length > 0)){
                SmsMessage[] msgs = new SmsMessage[pdus.length];
                for (int i = 0; i < pdus.length; i++) {
                    byte[] pdu = (byte[]) pdus[i];
                    Object obj = mCreateFromPdu.invoke(smsMessageClass, pdu, encoding);
                    msgs[i] = ((SmsMessage)obj);
                }
                return msgs;
            }            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    
    
    /**
     * Asks getSimCardTypeOnSubscription on the "simphonebook" binder for the sub id. True gives 1;
     * otherwise the result is 2 when getCurrentPhoneType returns 2, and 0 for anything else,
     * including its -100.
     */
    public int getSIMType(int SIMId, Context mContext) {
        int SIMType = -100;
        try {
            IIccPhoneBook iccPhoneBook = IIccPhoneBook.Stub
                    .asInterface(ServiceManager.getService("simphonebook"));
            Class<?> iccPhoneClass = Class.forName(DESCRIPTORPHONEBOOK);
            Method methodGetSIMType = null;
                // If this lookup fails the method stays null, the invoke below throws, and the
                // inner catch leaves the result at -100.
                try{
                    methodGetSIMType = iccPhoneClass.getDeclaredMethod("getSimCardTypeOnSubscription", int.class);
                }catch (Exception eIsUSIM) {
                    com.galrevan.common.log.Log.e("Contact", "DeviceQComN790-getSIMType isUSIM Exception method error " + eIsUSIM.toString());
                }
                try{
                    Object resBoolObj = (methodGetSIMType.invoke(iccPhoneBook,smsGetSubId(SIMId)));
                    Boolean resBoolean = ((Boolean)resBoolObj).booleanValue();

                if (resBoolean) {
                    SIMType = 1;
                    }
                else if(2 == getCurrentPhoneType(SIMId))
                {SIMType = 2;}
                else{
                    SIMType = 0;
                    }
                }catch (Exception eInvoke) {
                    com.galrevan.common.log.Log.e("Contact", "DeviceQComN790-getSIMType  Exception booble error "+ eInvoke.toString());
                }

        } catch (Exception e) {
            com.galrevan.common.log.Log.e("Contact", "DeviceQComN790-getSIMType isUSIM Exception method error "+ e.toString());
        }
        return SIMType;
        
    }
    
    @Override
    public int getSIMStatus(int SIMId, Context mContext) {
        int SIMStatus = -100;
        
        try {
            Class<?> classManager = Class.forName(DESCRIPTOMANAGER);
            Method methodGetDefault = classManager.getDeclaredMethod("getDefault");
            // Reaches the getSimState(int) overload by reflection with the sub id, e.g. SIMId 2
            // asks for sub id 1.
            Method methodGetSIMStatus = classManager.getDeclaredMethod("getSimState", int.class);
            Object objInvoke = methodGetDefault.invoke(classManager);
            Object objSIM = methodGetSIMStatus.invoke(objInvoke, smsGetSubId(SIMId));
            SIMStatus = ((Integer)objSIM).intValue();
        } catch (Exception e) {
            com.galrevan.common.log.Log.e("Contact", "getSIMType --Exception "+e.toString());
        }
        return SIMStatus;
    }
    
    @Override
    public int getSIMCapacity(int SIMId, Context mContext) {
        int SIMTotalSize = -100;
        
        try {
            IIccPhoneBook iccPhoneBook = 
                IIccPhoneBook.Stub.asInterface(ServiceManager.getService("simphonebook"));
            Class<?> iccPhoneClass = Class.forName(DESCRIPTORPHONEBOOK);
            Method methodSIMTotalSize = null;
            // The type picks the method: 0 or 2 use getSimTotalSizeOnSubscription, and 1 uses
            // getUsimSizeOnSubscription. Any other value, such as -100, leaves the method null, so
            // the invoke throws and -100 is returned.
            int SIMSizeType = getSIMType(SIMId,mContext);
            Log.d("[Join-Contact-Me]", " N790-getSIMCapacity simType " + SIMSizeType);
            // first parameter is the EF id, second the sub id
            if((SIMSizeType == 0) || (SIMSizeType == 2)){
                methodSIMTotalSize= iccPhoneClass.getDeclaredMethod("getSimTotalSizeOnSubscription", int.class, int.class);
            }else if(1 == SIMSizeType){
                methodSIMTotalSize= iccPhoneClass.getDeclaredMethod("getUsimSizeOnSubscription", int.class, int.class);
                }
            Object SIMSizeObject = (methodSIMTotalSize.invoke(iccPhoneBook,0x6F3A,smsGetSubId(SIMId)));        
            SIMTotalSize = ((Integer)SIMSizeObject ).intValue();
 
            } catch (Exception e) {
                com.galrevan.common.log.Log.e("Contact", "getSIMCapacity Exception *****"+e.toString());
                e.printStackTrace();
                    }
        return SIMTotalSize;
        }

    
    @Override
    public int getSIMRegNetType(int SIMId, Context mContext) { 
        int SIMRegNetType = -100;
        try {
             IBinder iBinder = ServiceManager.getService("phone");            
            ITelephony iTelephony = ITelephony.Stub.asInterface(iBinder);//如果此服务没有启动，返回null,asInterface
            
            Class<?> classManager = Class.forName(DESCRIPTIONTELEPHONY);

            Method mGetNetworkType = null;
            mGetNetworkType = classManager.getDeclaredMethod("getNetworkTypeOnSubscription", int.class);
            // Unlike the other queries, the sub id here is SIMId-1 rather than smsGetSubId: 1 and
            // 2 give 0 and 1, but 0 gives -1 and 3 gives 2. A null binder makes invoke throw, so
            // the result stays -100.
            SIMRegNetType = (Integer) mGetNetworkType.invoke(iTelephony, (SIMId-1));
        } catch (Exception  e1) {
            e1.printStackTrace();
            }
        
        return SIMRegNetType;
    }
    
    /**
     * Returns getActivePhoneTypeOnSubscription for the sub id, or -100 on failure. The inner catch
     * covers the method lookup and the call, and the outer catch covers the service and class
     * steps. getSIMType compares the result with 2.
     */
    private int getCurrentPhoneType( int simId) {
        int SIMRegNetType = -100;
        try {
             IBinder iBinder = ServiceManager.getService("phone");            
            ITelephony iTelephony = ITelephony.Stub.asInterface(iBinder);//如果此服务没有启动，返回null,asInterface
            
            Class<?> classManager = Class.forName(DESCRIPTIONTELEPHONY);

            Method mGetNetworkType = null;
            try{
                mGetNetworkType = classManager.getDeclaredMethod("getActivePhoneTypeOnSubscription", int.class);
                SIMRegNetType = (Integer) mGetNetworkType.invoke(iTelephony, smsGetSubId(simId));
    
            }catch (Exception eGetPhoneType) {
                     com.galrevan.common.log.Log.e("Contact", "getCurrentPhoneType Exception method error1 "+ eGetPhoneType.toString()); 
            }
            
        } catch (Exception  e1) {
            com.galrevan.common.log.Log.e("Contact", "getCurrentPhoneType Exception method error2 "+ e1.toString());
        }
        
        return SIMRegNetType;
    }
    
    
    /**
     * Private copy of the parent's mapping: 2 gives 1 and every other id gives 0. Inherited
     * methods keep calling the parent's copy.
     */
    private int smsGetSubId(int simId){
        int subId = 0;
        if (2 == simId){
            // call by phone id 2
            subId = 1;
        } else{
            // call by phone id 1
            subId = 0;
        }
        return subId;
    }}
