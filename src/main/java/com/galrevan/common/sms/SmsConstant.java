/*
 * Holds the shared result codes and JSON key names of the SMS module, so that packing code such as
 * SmsPack takes its keys from one place.
 */
package com.galrevan.common.sms;

public class SmsConstant {
    public final static String TAG="SMS";
    /**
     * The same values that SmsPack's int-returning methods use: 0 for success and 1 for failure.
     */
    public final static int RESULT_SUCCESS  = 0;
    public final static int RESULT_FAILURE  = 1;

    /**
     * JSON keys whose text appears verbatim in the payload. For example, Key_SIM1 writes "SIM1",
     * which differs in case from the "sim1" key SmsPack also uses.
     */
    public final static String Key_SIMId          = "SIMId";
    public final static String Key_SmsID          = "SmsID";
    public final static String Key_PhoneSms       = "PhoneSms";
    public final static String Key_PhoneMms       = "PhoneMms";
    public final static String Key_Address        = "Address";
    public final static String Key_ReadStatus     = "ReadStatus";
    public final static String Key_Date           = "Date";
    public final static String Key_Body           = "Body";
    public final static String Key_Success        = "Success";
    public final static String Key_Fail           = "Fail";
    public final static String Key_Protocol       = "Protocol";
    public final static String Key_StorageLocation= "StorageLocation";
    public final static String Key_ServiceDate    = "ServiceDate";
    public final static String Key_BoxID          = "BoxID";
    public final static String Key_ThreadID       = "ThreadID";
    public final static String Key_MsgType        = "MsgType";

    /**
     * Keys for SIM card details. Key_SIM1 and Key_SIM2 also label the per-card parts of the delete
     * and move results in SmsPack.
     */
    public final static String Key_SIMInfo        = "SIMInfo";
    public final static String Key_SIM1           = "SIM1";
    public final static String Key_SIM2           = "SIM2";
    public final static String Key_SIMName        = "SIMName";

}
