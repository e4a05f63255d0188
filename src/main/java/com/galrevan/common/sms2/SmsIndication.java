/*
 * Queues incoming SMS JSON strings in a static list shared by all instances. Whenever any message
 * arrives over the data interface, it replies with every queued entry wrapped as {"NewSMSs":
 * [...]} and empties the queue. addSms and drainNewSms both lock the list, so adding and draining
 * do not interleave.
 */
package com.galrevan.common.sms2;

import com.galrevan.common.app.ResponseMessage;
import com.galrevan.common.datainterface.DataRecvInterface;
import com.galrevan.common.datainterface.DataSendInterface;
import com.galrevan.common.log.AppLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// SMS_NEW: -> 手机
public class SmsIndication implements DataRecvInterface {
    static List<String> pendingSms = new ArrayList<String>();

    public static void addSms(String smsjson) {
        // Null strings are dropped. Anything else is queued as given and parsed only when drained.
        if (smsjson == null)
            return;
        synchronized (pendingSms) {
            pendingSms.add(smsjson);
        }
    }

    public String getNewSmsJson() {
        String content = "";
        JSONObject jsonObject = new JSONObject();
        try {
            // If draining throws, the error is logged and "" is returned instead of JSON.
            JSONArray newsmss = drainNewSms();
            jsonObject.put("NewSMSs", newsmss);
            content = jsonObject.toString();
        } catch (JSONException e) {
            AppLog.error("Indication", e.toString());
            e.printStackTrace();
        }
        return content;

    }

    // Moves all pending SMS entries into a JSON array and empties the pending list
    public JSONArray drainNewSms() throws JSONException {
        JSONArray sendaboutsyncArray = new JSONArray();
        synchronized (pendingSms) {
            if (pendingSms.size() > 0) {
                for (String s : pendingSms)
                    sendaboutsyncArray.put(new JSONObject(s));
                pendingSms.clear();
            }
        }
        return sendaboutsyncArray;
    }

    @Override
    public boolean onReceiver(DataSendInterface dataInterface, Object userdata,
                              int phoneType, int msgid, String DataContent) {
        // Every incoming message gets the same reply, whatever its msgid or DataContent. The fixed
        // numbers are passed on as they stand.
        ResponseMessage.sendMessage(new ResponseMessage(dataInterface,
                userdata, 13, phoneType,
                2, 0, getNewSmsJson()));
        return true;
    }

    @Override
    public void onDisconnect() {
    }
}
