/*
 * Builds the JSON bodies that the SMS module sends back for thread lists, thread contents, delete,
 * set-read and move results. Some methods add to a JSONObject the caller supplies and report
 * success as 0/1 or true/false. Others build their own root and return its text, or null on a
 * JSONException. Each single message is serialized by MessageRequest.packMessage, so thread
 * contents and move results share one message format.
 */
package com.galrevan.common.sms;

import com.galrevan.common.log.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: SmsPack.java
 * @Description: SmsPack 短信打包类
 */
public class SmsPack {

    /**
     * 会话组信息打包成json格式
     *
     * @param threadsList
     * @param joResp
     * @return
     * 
     */

    public int ThreadListToJson(ArrayList<StructSmsThreadInfo> threadsList, JSONObject joResp) {
        Log.e("SMS","ThreadListToJson Start");
        //把会话组数组封装在json内部

        try {
            // The array is put into joResp only after every thread is packed, so a failure part
            // way leaves joResp without a "Threads" entry.
            JSONArray ja = new JSONArray();
            for (int i = 0; i < threadsList.size(); i++) {
                JSONObject jo = new JSONObject();

                //线程ID
                jo.put(SmsConstant.Key_ThreadID, threadsList.get(i).getThreadID());
                // StorageLocation is sent as text, so 1 becomes "1"; ThreadID and Date keep their
                // own types.
                jo.put(SmsConstant.Key_StorageLocation, "" + threadsList.get(i).getStorageLocation());

                //获取消息的日期
                jo.put(SmsConstant.Key_Date, threadsList.get(i).getDate());

                //消息数目及未读消息数目
                jo.put("Count", threadsList.get(i).getCount());
                jo.put("Unread", threadsList.get(i).getUnread());

                jo.put("Draft", threadsList.get(i).getDraft());

                //线程消息内容
                jo.put("Snippet", threadsList.get(i).getSnippet());

                //联系人信息

                JSONArray jaContact = new JSONArray();

                // Each contact becomes an object with Phone, ID, Name and Photo. A thread with no
                // contacts gets an empty "Contacts" array.
                ArrayList<ThreadContactInfo> contact_info = threadsList.get(i).getContactInfo();
                for (int j = 0; j < contact_info.size(); j++) {
                    JSONObject joContact = new JSONObject();

                    joContact.put("Phone", contact_info.get(j).getAddress()); //电话号码
                    joContact.put("ID", contact_info.get(j).getContactID()); //ID
                    joContact.put("Name", contact_info.get(j).getContactName()); //联系人姓名
                    joContact.put("Photo", contact_info.get(j).getContactPhoto()); //联系人头像

                    jaContact.put(joContact);
                }

                jo.put("Contacts", jaContact);

                //把数组封装在JSON
                ja.put(jo);
            }
            joResp.put("Threads", ja);

        } catch (Exception e) {
            Log.e(SmsConstant.TAG, "ThreadListToJson Exception: " + e.toString());
            // Any exception, including a null list, stops packing and returns 1. 0 at the end
            // means every thread was packed.
            return 1;
        }
        Log.e("SMS","ThreadListToJson End");
        return 0;
    }

    /**
     * 将会话组内容信息打包成json格式
     *
     * @param smsList
     * @param joResp
     * @return
     */
    public int ThreadInfoToJson(ArrayList<Message> smsList, JSONObject joResp) {
        Log.e("SMS","ThreadInfoToJson Start");
        try {
            JSONArray ja = new JSONArray();
            for (int i = 0; i < smsList.size(); i++) {
                // Messages keep their smsList order in the "SMSs" array.
                JSONObject jo = MessageRequest.packMessage(smsList.get(i));
                ja.put(jo);
            }
            joResp.put("SMSs", ja);

        } catch (Exception e) {
            Log.e(SmsConstant.TAG, "ThreadInfoToJson Exception: " + e.toString());
            return 1;
        }
        Log.e("SMS","ThreadInfoToJson End");
        return 0;
    }

    //打包删除返回对应的json内容
    public boolean DeleteResultToJson(ArrayList<Integer> succeedIDList, ArrayList<Integer> failedIDList, JSONObject joResp) {
        Log.e("SMS","DeleteResultToJson Start");
        try {
            // Example: succeeded [4, 9] and failed [7] give "Success": [4, 9] and "Fail": [7].
            // This method reports with true/false, not 0/1.
            JSONArray jaS = new JSONArray();
            int i;
            for (i = 0; i < succeedIDList.size(); i++) {
                jaS.put(succeedIDList.get(i));
            }
            joResp.put(SmsConstant.Key_Success, jaS);

            JSONArray jaF = new JSONArray();
            for (i = 0; i < failedIDList.size(); i++) {
                jaF.put(failedIDList.get(i));
            }
            joResp.put(SmsConstant.Key_Fail, jaF);

        } catch (Exception e) {
            Log.e(SmsConstant.TAG, "DeleteResultToJson-Exception: " + e.toString());
            return false;
        }
        Log.e("SMS","DeleteResultToJson End");
        return true;
    }

    /**
     * Nests the three result objects under lowercase keys "phone", "sim1" and "sim2", unlike the
     * "SIM1" and "SIM2" keys of packDelete. org.json drops a key whose value is null.
     */
    public boolean DeleteResultToJson(JSONObject jsonPhone, JSONObject jsonSim1, JSONObject jsonSim2, JSONObject joResp) {
        Log.e("SMS","DeleteResultToJson Start");
        try {
            joResp.put("phone", jsonPhone);
            joResp.put("sim1", jsonSim1);
            joResp.put("sim2", jsonSim2);
        } catch (Exception e) {
            Log.e(SmsConstant.TAG, "DeleteResultToJson-Exception: " + e.toString());
            return false;
        }
        Log.e("SMS","DeleteResultToJson End");
        return true;
    }

    //pack delete result

    public String packDelete(int phoneCnt, int mmsCnt, ArrayList<Integer> sim1Succ, ArrayList<Integer> sim1Fail,
            ArrayList<Integer> sim2Succ, ArrayList<Integer> sim2Fail){
        // Example: phoneCnt 3 and mmsCnt 1 give "PhoneSms": 3 and "PhoneMms": 1, beside "SIM1" and
        // "SIM2" objects that each hold the Success and Fail arrays made by JsonUtil.getIntArray.
        JSONObject root = new JSONObject();
        JSONObject jsonSim1 = new JSONObject();
        JSONObject jsonSim2 = new JSONObject();
        try {
            root.put(SmsConstant.Key_PhoneSms, phoneCnt);
            root.put(SmsConstant.Key_PhoneMms, mmsCnt);
            jsonSim1.put(SmsConstant.Key_Success, JsonUtil.getIntArray(sim1Succ));
            jsonSim1.put(SmsConstant.Key_Fail, JsonUtil.getIntArray(sim1Fail));
            root.put(SmsConstant.Key_SIM1, jsonSim1);

            jsonSim2.put(SmsConstant.Key_Success, JsonUtil.getIntArray(sim2Succ));
            jsonSim2.put(SmsConstant.Key_Fail, JsonUtil.getIntArray(sim2Fail));
            root.put(SmsConstant.Key_SIM2, jsonSim2);
            return root.toString();
        } catch (JSONException e) {
            Log.e(SmsConstant.TAG, e.toString());
            e.printStackTrace();
            // On a JSONException the caller gets null rather than partial JSON.
            return null;
        }
    }

    //pack set read result
    public String packSetRead(int phoneCnt, int mmsCnt){
        // Example: 5 and 0 give {"PhoneSms":5,"PhoneMms":0}, the same count keys that packDelete
        // writes.
        JSONObject root = new JSONObject();
        try {
            root.put(SmsConstant.Key_PhoneSms, phoneCnt);
            root.put(SmsConstant.Key_PhoneMms, mmsCnt);
            return root.toString();
        } catch (JSONException e) {
            Log.e(SmsConstant.TAG, e.toString());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only JSONException is caught, so a null list throws out of the method instead of returning
     * null. Each list becomes an array of packMessage objects under "SIM1" or "SIM2".
     */
    public String packMove(ArrayList<Message> sim1, ArrayList<Message> sim2) {
        try {
            JSONObject root = new JSONObject();
            JSONArray jsonSim1 = new JSONArray();
            JSONArray jsonSim2 = new JSONArray();
            for( int i=0; i<sim1.size(); i++ ) {
                jsonSim1.put(MessageRequest.packMessage(sim1.get(i)));
            }
            for( int i=0; i<sim2.size(); i++ ) {
                jsonSim2.put(MessageRequest.packMessage(sim2.get(i)));
            }

            root.put(SmsConstant.Key_SIM1, jsonSim1);
            root.put(SmsConstant.Key_SIM2, jsonSim2);
            return root.toString();
        } catch (JSONException e) {
            Log.e(SmsConstant.TAG, e.toString());
            e.printStackTrace();
            return null;
        }
    }
}
