/*
 * Serves two-SIM devices by calling hidden multi-SIM telephony, SMS and SIM-phonebook classes
 * through reflection. Callers pass 1-based SIM ids, which smsGetSubId turns into 0-based sub ids
 * before each call. Every int query returns -100 when a lookup, invocation or cast fails, while
 * the SMS senders pass their sent intents to smsNotifyFailure instead. getSIMCapacity and
 * getSIMUsedSize call getSIMType first to choose which phonebook method to invoke.
 * getSIMRegSignalStrength reads the object stored by listenPhoneState, so it reports 0 until that
 * call has succeeded.
 */
package com.galrevan.common.adapter;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ServiceManager;
import android.telephony.SmsMessage;

import com.android.internal.telephony.IIccPhoneBook;
import com.galrevan.common.log.Log;
import com.talletia.DualModeSignal.DualModeSignal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class DeviceQComBase extends DeviceBase {
    /**
     * Multi-SIM manager class, the source of phone count, SIM state, network type and the
     * ITelephonyMSim accessor.
     */
    private final static String DESCRIPTOMANAGER = "android.telephony.MSimTelephonyManager";
    private final static String DESCRIPTORPHONEBOOKMSIM = "com.android.internal.telephony.ITelephonyMSim";
    private final static String DESCRIPTORPHONEBOOK = "com.android.internal.telephony.IIccPhoneBook";
    /**
     * Single-SIM manager, used only as the last fallback in getSIMRegNetType.
     */
    private final static String DESCRIPTOMANAGERORG = "android.telephony.TelephonyManager";
    /**
     * Stored by listenPhoneState on success; while null, getSIMRegSignalStrength returns 0.
     */
    private DualModeSignal dualSignal = null;
    public DeviceQComBase(){
        
    }
    
    @Override
    public String smsGetUri(int simId){
        // Slot 2 reads the card2 store; any other id, including 1 or an out-of-range value, reads
        // the icc store.
        if (2 == simId){
            return "content://sms/card2";
        } else{
            return "content://sms/icc";
        }
    }
    
    /**
     * Sends through MSimSmsManager.getDefault().sendTextMessage with the sub id appended, e.g.
     * simId 2 becomes sub id 1 and any other simId becomes sub id 0.
     */
    @Override
    public void smsSendText(String destinationAddress, String scAddress, String text,
            PendingIntent sentIntent, PendingIntent deliveryIntent, int simId){
        try {
            // Any failure here (missing class, missing method, failed invoke) is printed. The
            // message is not sent and sentIntent, when given, receives a generic failure result.
            Class<?> classMessage = Class.forName("android.telephony.MSimSmsManager");
            Method methodE1 = classMessage.getDeclaredMethod("getDefault");
            Method methodE2 = classMessage.getDeclaredMethod("sendTextMessage", String.class, 
                    String.class, String.class, PendingIntent.class, PendingIntent.class, int.class);
            // getDefault is static, so invoke ignores the receiver; the class object only fills
            // that argument.
            Object obj = methodE1.invoke(classMessage);

            methodE2.invoke(obj,destinationAddress, scAddress, text,sentIntent,deliveryIntent, smsGetSubId(simId));

        } catch (Exception e) {
            e.printStackTrace();
            smsNotifyFailure(sentIntent);
        }
    }
    
    /**
     * Multipart form of the call above, with the same sub id mapping; the three lists go to
     * sendMultipartTextMessage unchanged.
     */
    @Override
    public void smsSendText(String destinationAddress, String scAddress, ArrayList<String> parts,
            ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, int simId){
        try {
            Class<?> classMessage = Class.forName("android.telephony.MSimSmsManager");
            Method methodE1 = classMessage.getDeclaredMethod("getDefault");
            Method methodE2 = classMessage.getDeclaredMethod("sendMultipartTextMessage", String.class, 
                    String.class, ArrayList.class, ArrayList.class, ArrayList.class, int.class);
            Object obj = methodE1.invoke(classMessage);

            methodE2.invoke(obj,destinationAddress, scAddress, parts,sentIntents,deliveryIntents, smsGetSubId(simId));

        } catch (Exception e) {
            e.printStackTrace();
            // On failure each sent intent in the list is passed to smsNotifyFailure; a null list
            // is skipped and delivery intents are not used here.
            if (sentIntents != null) {
                for (PendingIntent sentIntent : sentIntents) {
                    smsNotifyFailure(sentIntent);
                }
            }
        }
        
    }
    
    @Override
    public SmsMessage[] smsGetMessages(Intent intent){
        try {
            Class<?> smsMessageClass = Class.forName("android.telephony.SmsMessage");
            Method mCreateFromPdu = smsMessageClass.getDeclaredMethod("createFromPdu", byte[].class, String.class);
            Bundle data = intent.getExtras();
            String format = intent.getStringExtra("format");
            
            if (data == null) {
                return null;
            }
            Object[] pdus = (Object[]) data.get("pdus");
            if((pdus != null) && (pdus.length > 0)){
                SmsMessage[] msgs = new SmsMessage[pdus.length];
                for (int i = 0; i < pdus.length; i++) {
                    byte[] pdu = (byte[]) pdus[i];
                    Object obj = mCreateFromPdu.invoke(smsMessageClass, pdu, format);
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
     * Maps a 1-based SIM id to a 0-based sub id: 2 gives 1, and every other value, including 1, 0
     * or 3, gives 0.
     */
    private int smsGetSubId(int simId){
        if (2 == simId){
            // call by phone id 2
            return 1;
        } else{
            // call by phone id 1
            return 0;
        }
    }
    
    /**
     * @return phone count
     */
    public int getSIMCountInQcomPlatform(){
        // Stays -100 when the class, method or call fails; otherwise it is the count getPhoneCount
        // reports.
        int SIMCount = -100;
        try {
            Class<?> classManager = Class.forName(DESCRIPTOMANAGER);
            Method methodGetDefault = classManager.getDeclaredMethod("getDefault");
            Method methodGetSimState = classManager.getDeclaredMethod("getPhoneCount");
            Object objInvoke = methodGetDefault.invoke(classManager);
            Object objSIM = methodGetSimState.invoke(objInvoke);
            SIMCount = ((Integer)objSIM).intValue();
        } catch (Exception e) {
            Log.e("Contact", "Exception " + e.toString());
        }
        return SIMCount;
    }

    @Override
    public int getSIMType(int SIMId, Context mContext) {
        // Builds a manager with the given context, gets its ITelephonyMSim object and asks isUSIM
        // for the sub id: true gives 1, false gives 0, and any failure gives -100.
        int SIMType = -100;
        try {
            Class<?> classManager = Class.forName(DESCRIPTOMANAGER);
            Method methodGetDefault = classManager.getDeclaredMethod("getITelephonyMSim");
            // getDeclaredMethod can return a non-public method; setAccessible lets invoke call it.
            methodGetDefault.setAccessible(true);
            Class<?>[] arryClass = new Class[1];
            arryClass[0] = Context.class;
            Constructor<?> declaredConstructor = classManager.getConstructor(arryClass);            
            Object obj = declaredConstructor.newInstance(mContext);        
            Object objInvoke = methodGetDefault.invoke(obj);

            Class<?> iccPhoneClass = Class.forName(DESCRIPTORPHONEBOOKMSIM);
            Method methodGetSIMType = iccPhoneClass.getDeclaredMethod("isUSIM", int.class);
            //use sub id
            Boolean tmpRes = (Boolean)methodGetSIMType.invoke(objInvoke, smsGetSubId(SIMId));

            // A null Boolean from isUSIM throws on unboxing and ends in the catch, so the result
            // stays -100.
            if(tmpRes){
                SIMType = 1;
            } else{
                SIMType = 0;
            }
        } catch (Exception e) {
            Log.e("Contact", "Exception " + e.toString());
        }        
        return SIMType;
    }

    @Override
    public int getSIMStatus(int SIMId, Context mContext) {
        // Returns the raw value getSimState gives for the sub id, or -100 on failure.
        int SIMStatus = -100;
        try {
            Class<?> classManager = Class.forName(DESCRIPTOMANAGER);
            Method methodGetDefault = classManager.getDeclaredMethod("getDefault");
            Method methodGetSimState = classManager.getDeclaredMethod("getSimState", int.class);
            Object objInvoke = methodGetDefault.invoke(classManager);            
  
            SIMStatus = ((Integer)methodGetSimState.invoke(objInvoke,smsGetSubId(SIMId))).intValue();           
           
        } catch (Exception e) {
            Log.e("Contact", "Exception " + e.toString());
        }
        return SIMStatus;
    }

    @Override
    public int getSIMRegNetType(int SIMId, Context mContext) { 
        int SIMRegNetType = -100;
        try {
            Class<?> classManager = Class.forName(DESCRIPTOMANAGER);
            Method methodGetDefault = classManager.getDeclaredMethod("getDefault");
            
            try {
                // getVoiceNetworkType is tried first. If it throws, slot 1 falls back to the
                // multi-SIM getNetworkType and other slots to TelephonyManager.getNetworkType(subId).
                // A failure in the fallback reaches the outer catch and returns -100.
                Method methodGetNetworkType = classManager.getDeclaredMethod("getVoiceNetworkType", int.class);
                Object objInvoke = methodGetDefault.invoke(classManager);
                //use sub id
                SIMRegNetType = ((Integer)methodGetNetworkType.invoke(objInvoke,smsGetSubId(SIMId))).intValue();
            
            } catch (Exception e) {
                Log.e("Contact", "Exception " + e.toString());
                e.printStackTrace();
                Method methodGetNetworkType;
                // Keys on the 1-based SIMId, not the sub id. SIMId 2 uses
                // TelephonyManager.getDefault().getNetworkType(1), while SIMId 0 or 3 also land
                // there with sub id 0.
                if(1 == SIMId){
                    methodGetNetworkType = classManager.getDeclaredMethod("getNetworkType", int.class);
                    Object objInvoke = methodGetDefault.invoke(classManager);
                    //use sub id
                    SIMRegNetType = ((Integer)methodGetNetworkType.invoke(objInvoke,smsGetSubId(SIMId))).intValue(); 
                }else{
                    Class<?> classManagerOrg = Class.forName(DESCRIPTOMANAGERORG);
                    Method methodGetDefaultOrg = classManagerOrg.getDeclaredMethod("getDefault");
                    Object objInvoke = methodGetDefaultOrg.invoke(classManagerOrg);
                    methodGetNetworkType = classManagerOrg.getDeclaredMethod("getNetworkType", int.class);
                    //use sub id
                    SIMRegNetType = ((Integer)methodGetNetworkType.invoke(objInvoke,smsGetSubId(SIMId))).intValue(); 
                }
            }
            

        } catch (Exception e) {
            Log.e("Contact", "Exception " + e.toString());
            e.printStackTrace();
        }
        
        return SIMRegNetType;
    }

    @Override
    public int getSIMCapacity(int SIMId, Context mContext) {
        // The binder comes from the "simphonebook" service; the size method is looked up by name
        // on IIccPhoneBook and invoked on that proxy.
        int SIMTotalSize = -100;
        try {
            IIccPhoneBook iccPhoneBook = 
                IIccPhoneBook.Stub.asInterface(ServiceManager.getService("simphonebook"));
            
            Class<?> iccPhoneClass = Class.forName(DESCRIPTORPHONEBOOK);
            Method methodSIMTotalSize = null;

            // The SIM type picks the method: 0 uses getSimTotalSize and 1 uses getUsimSize. Any
            // other value, including the -100 failure result, leaves the method null, so the
            // invoke throws and the result stays -100.
            int SIMSizeType = getSIMType(SIMId,mContext);
            if(SIMSizeType == 0){
                methodSIMTotalSize= iccPhoneClass.getDeclaredMethod("getSimTotalSize", int.class);
            }else if(1 == SIMSizeType){
                methodSIMTotalSize= iccPhoneClass.getDeclaredMethod("getUsimSize", int.class);
            }
            //use sub id
            
            Object SIMSizeObject = null;
            SIMSizeObject = (methodSIMTotalSize.invoke(iccPhoneBook,smsGetSubId(SIMId)));            
            SIMTotalSize = ((Integer)SIMSizeObject ).intValue();            
        } catch (Exception e) {
            Log.e("Contact", "Exception " + e.toString());
        }
           
        return SIMTotalSize;
    }

    @Override
    public int getSIMUsedSize(int SIMId, Context mContext) {
        int SIMUsedSize = -100;
        try {
            IIccPhoneBook iccPhoneBook = 
                IIccPhoneBook.Stub.asInterface(ServiceManager.getService("simphonebook"));
            Class<?> iccPhoneClass = Class.forName(DESCRIPTORPHONEBOOK);
            Method methodSIMUsedSize = null;
            
            Object SIMSizeObject = null;

            // Same choice as getSIMCapacity: 0 uses getSimSize and 1 uses getUsimAdnRecordsSize.
            // Any other type leaves the method null and ends in -100.
            int SIMSizeType = getSIMType(SIMId,mContext);
            if(SIMSizeType == 0){
                methodSIMUsedSize= iccPhoneClass.getDeclaredMethod("getSimSize", int.class);
            }else if(1 == SIMSizeType){
                methodSIMUsedSize= iccPhoneClass.getDeclaredMethod("getUsimAdnRecordsSize", int.class);
            }
            //use sub id
            SIMSizeObject = (methodSIMUsedSize.invoke(iccPhoneBook,smsGetSubId(SIMId)));
           
            SIMUsedSize = ((Integer)SIMSizeObject ).intValue();
            
        } catch (Exception e) {
            Log.e("Contact", "Exception " + e.toString());
        }
       
        return SIMUsedSize;
    }

    @Override
    public int getSIMContactPhoneNumCount(int SIMId) {
        return -100;
    }    


        
    @Override
    public int getPhoneType() {
        return -100;
    }
    
    @Override
    public String cmGetUri(int simId){
        android.util.Log.d("[Join-Contact-Me]", "cmGetUri-----880----- "+simId);
        String tmpStr = null;
        // Only ids 1 and 2 have a contacts URI here; any other id returns null, which callers must
        // handle.
        if (1 == simId){
            tmpStr = "content://icc/adn";
        } else if (2 == simId){
            tmpStr ="content://iccmsim/adn_sub2";
        }
        return tmpStr;
    }
    @Override
    public void listenPhoneState(Context mContext, boolean isOpen ){
        // NoClassDefFoundError is an Error, not an Exception, so it needs its own catch. On either
        // failure the assignment does not happen and dualSignal keeps its earlier value.
        try {
            
            dualSignal = DualModeSignal.getInstance(mContext);
        } catch (NoClassDefFoundError e) {
            Log.e("Contact", "NoClassDefFoundError " + e.toString());
        } catch (Exception e) {
            Log.e("Contact", "DualModeSignal.getInstance Exception " + e.toString());
        }
        
    }
    
    public int getSIMRegSignalStrength(int SIMId ){
        int tmpRssi = 0;
        // SIM 1 reads RSSI index 0 and SIM 2 index 1; any other id, or a missing dualSignal, gives
        // 0.
        if ((1 == SIMId) && (null != dualSignal)){
            tmpRssi = dualSignal.getRssi(0);
        }else if ((2 == SIMId) && (null != dualSignal)){
            tmpRssi = dualSignal.getRssi(1);
        }
        return tmpRssi;
        
    }
        
    

}
