/*
 * Adapter for a specific device that parses incoming SMS with the format-aware createFromPdu and
 * uses its own contact URI for the first slot; all other behaviour comes from DeviceMTKBase.
 */
package com.galrevan.common.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import java.lang.reflect.Method;

public class DeviceMTKU960E extends DeviceMTKBase {
    @Override
    public SmsMessage[] smsGetMessages(Intent intent){
        SmsMessage msgs[] = null;

        try {
            Class<?> managerClass = Class.forName("android.telephony.SmsMessage");
            Method meth = managerClass.getDeclaredMethod("createFromPdu", new Class[] {byte[].class, String.class});
            Bundle bundle = intent.getExtras();
            String format = intent.getStringExtra("format");

            if(null == bundle)
                return null;
            Object pdus[] = (Object[]) bundle.get("pdus");
            if (pdus != null && pdus.length > 0) {
                msgs = new SmsMessage[pdus.length];
                for (int i = 0; i < pdus.length; i++) {
                    byte[] pdu = (byte[]) pdus[i];
                    // Each PDU is parsed with the intent's "format" extra, which may be null. Any
                    // failure, including a non-byte[] entry, returns null rather than a partly
                    // filled array.
                    msgs[i] = (SmsMessage) meth.invoke(managerClass, new Object[] {pdu, format});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return msgs;
    }

    @Override
    public String cmGetUri(int simID) {
        Log.d("[Join-Contact-Me]", "cmGetUri-----U960E----- " + simID);
        // Slot 1 uses adn1 here; any other value uses adn2.
        if (1 == simID) {
            return "content://icc/adn1";
        } else {
            return "content://icc/adn2";
        }
    }
}
