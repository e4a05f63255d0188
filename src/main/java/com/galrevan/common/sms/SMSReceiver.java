package com.galrevan.common.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import com.galrevan.common.adapter.DeviceManager;
import com.galrevan.common.log.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SMSReceiver.java
 * @Description: SMSReceiver 收短信的广播接收器
 */
public class SMSReceiver extends BroadcastReceiver {

    /**
     * 收到的短信保存Info
     */
    private static List<MessageInfo> messageInfoList = new ArrayList<MessageInfo>();

    private final String TAG = "SMS";

    static final String ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The action is compared ignoring case, and only the SMS_RECEIVED broadcast is handled.
        // Any other action is ignored.
        if (action.equalsIgnoreCase(ACTION_SMS_RECEIVED)) {
            // A failure while reading the message parts is only logged, so a bad broadcast never
            // escapes onReceive.
            try {
                receiveSms(context, intent);
            } catch (Exception e) {
                Log.e(TAG, "receive sms err");
            }

        }
    }

    //获取收到短信的信息
    public static MessageInfo getMessageInfo() {
        // Entries are taken oldest first, and each one is removed as it is read. Returns null when
        // nothing is queued.
        MessageInfo messageInfo = null;

        if (messageInfoList != null && messageInfoList.size() > 0) {
            messageInfo = messageInfoList.get(0);
            messageInfoList.remove(messageInfo);
        }

        return messageInfo;
    }

    /**
     * 收短信的函数
     *
     * @param context
     * @param intent
     */
    private void receiveSms(Context context, Intent intent) {

        SmsMessage[] smsMessages = DeviceManager.getDevice(context).smsGetMessages(intent);
        saveInfo(context, smsMessages);
    }

    private void saveInfo(Context context, SmsMessage[] smsMessages) {
        if (smsMessages == null) {
            return;
        }

        // One SMS adds at most one entry, built from the first part's sender and timestamp.
        // For example, a 3-part message queues one MessageInfo. The manifest's receiver and each
        // SMS module's own receiver all get the broadcast, so an SMS already queued is not queued again.
        int length = smsMessages.length;
        if (length > 0) {

            long date = smsMessages[0].getTimestampMillis(); // millis seconds
            String phone = smsMessages[0].getOriginatingAddress();
            
            Log.d(TAG, "received new SMS, items: " + length + ", phone: " + phone);
            for (MessageInfo kept : messageInfoList)
                if (kept.timestamp == date && android.text.TextUtils.equals(kept.address, phone)) return;

            MessageInfo messageInfo = new MessageInfo(phone, date);
            messageInfoList.add(messageInfo);
        }
    }
}
