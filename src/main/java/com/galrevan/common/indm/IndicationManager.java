package com.galrevan.common.indm;

import android.content.Context;

import com.galrevan.common.app.ResponseMessage;
import com.galrevan.common.datainterface.DataRecvInterface;
import com.galrevan.common.datainterface.DataSendInterface;
import com.galrevan.common.log.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndicationManager implements DataRecvInterface {
    public static final String KEY_NewSMSs = "NewSMSs";
    public static final String KEY_InstallApps = "InstallApps";
    public static final String KEY_UninstallApps = "UninstallApps";

    public static final int IND_GET_CHANGES = 1;

    public static final String TAG = "Indication";

    /**
     * Shared by all instances. Every access locks on this list, so new entries and draining do not
     * interleave.
     */
    static List<String> newSmsList = new ArrayList<String>();

    public IndicationManager(Context context) {

    }

    @Override
    public void onDisconnect() {

    }

    @Override
    public boolean onReceiver(DataSendInterface Sender, Object outStream, int messageID, int messageType, String jsonData) {
        // Replies with the pending changes whatever jsonData holds. Building the reply empties the
        // SMS cache.
        ResponseMessage.sendMessage(new ResponseMessage(Sender, outStream, 1000, messageID, 2, 0, getData()));
        return true;
    }

    /**
     * Returns "" if any cached entry is not valid JSON. In that case the cache is left as it was.
     */
    public String getData() {
        JSONObject Json = new JSONObject();
        try {
            Json.put(KEY_NewSMSs, getNewSms());
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
            return "";
        }
        return Json.toString();
    }

    /**
     * 该方法为外部服务提供接口，用于缓存新短信，待下次请求时返回
     *
     * @param jsonData
     */
    public static void addNewSmsList(String jsonData) {
        // Null is ignored. Other strings are stored unparsed until getNewSms reads them.
        if (jsonData != null) {
            synchronized (newSmsList) {
                newSmsList.add(jsonData);
            }
        }
    }

    public JSONArray getNewSms() throws JSONException {
        JSONArray smses = new JSONArray();
        synchronized (newSmsList) {
            if (newSmsList != null && newSmsList.size() > 0) {
                for (String jsonData : newSmsList) {
                    JSONObject tmp = new JSONObject(jsonData);
                    smses.put(tmp);
                }
                // The list is cleared only after every entry has parsed, so an exception leaves
                // all entries in place.
                newSmsList.clear();
            }
        }
        return smses;
    }

    /**
     * Always empty, and getData does not include it.
     */
    public JSONArray getInstallApp() throws JSONException {
        JSONArray apps = new JSONArray();
        return apps;
    }

    public JSONArray getUninstallApp() throws JSONException {
        JSONArray apps = new JSONArray();
        return apps;
    }

}
