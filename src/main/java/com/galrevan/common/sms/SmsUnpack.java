/*
 * Parses JSON request bodies for SMS operations into return values or caller-supplied containers.
 * Each public method builds a JSONObject from the string and reads fixed keys. It reports failure
 * by returning -1, false or null instead of throwing, and logs the exception under the "SMS" tag.
 * List-filling methods append to the lists they are given, so those lists should start empty; on
 * failure they may already hold entries from keys read before the error. unpackMove builds Message
 * objects by handing each array element to the private getMoveList and unpackMove helpers.
 */
package com.galrevan.common.sms;

import android.content.Context;

import com.galrevan.common.clm.SimInfo;
import com.galrevan.common.log.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmsUnpack {
    /**
     * StorageLocation is read as a string and parsed as a decimal int; a missing key or text such
     * as "abc" ends in the catch and yields -1.
     */
    public int getLocationFromJson(String jsonData) {
        int iLoc = -1;
        try {
            JSONObject jo = new JSONObject(jsonData);
            String strLoc = jo.getString("StorageLocation");
            iLoc = Integer.parseInt(strLoc);
        } catch (Exception e) {
            Log.e("SMS", e.toString());
            e.printStackTrace();
        }

        return iLoc;
    }

    /**
     * Any parse failure or missing ThreadID key returns -1.
     */
    public int getThreadIDFromJson(String jsonData) {
        int iThreadID = -1;
        Log.e("SMS", "getThreadIDFromJson Start");
        try {
            JSONObject jo = new JSONObject(jsonData);
            iThreadID = jo.getInt("ThreadID");
        } catch (Exception e) {
            Log.e("SMS", e.toString());
            e.printStackTrace();
        }
        return iThreadID;
    }

    /**
     * Elements are appended one by one, so if the element at index 2 cannot be read as an int, the
     * first two are already in idList when false is returned.
     */
    public boolean getThreadIDListFromJson(String jsonData, ArrayList<Integer> idList) {
        boolean ret = false;
        try {
            JSONObject jo = new JSONObject(jsonData);
            JSONArray dataList = jo.getJSONArray("ThreadID");
            for (int i = 0 ; i < dataList.length(); i ++) {
                idList.add(dataList.getInt(i));
            }
            ret = true;
        } catch (Exception e) {
            Log.e("SMS", e.toString());
        }
        return ret;
    }

    /**
     * Reads the lowercase keys phoneSms, phoneMms, sim1 and sim2 in that order, and all four are
     * required: a missing sim2 returns false after the first three lists are filled.
     */
    public boolean getDeleteIDListFromJson(String jsonData, ArrayList<Integer> phoneSmsIDList, ArrayList<Integer> phoneMmsIDList, ArrayList<Integer> sim1IDList, ArrayList<Integer> sim2IDList) {
        Log.e("SMS", "getDeleteIDListFromJson Start");
        try {
            JSONObject joData = new JSONObject(jsonData);

            JSONArray dataList = joData.getJSONArray("phoneSms");
            for (int i = 0; i < dataList.length(); i++) {
                phoneSmsIDList.add(dataList.getInt(i));
            }

            dataList = joData.getJSONArray("phoneMms");
            for (int j = 0; j < dataList.length(); j++) {
                phoneMmsIDList.add(dataList.getInt(j));
            }

            dataList = joData.getJSONArray("sim1");
            for (int m = 0; m < dataList.length(); m++) {
                sim1IDList.add(dataList.getInt(m));
            }

            dataList = joData.getJSONArray("sim2");
            for (int n = 0; n < dataList.length(); n++) {
                sim2IDList.add(dataList.getInt(n));
            }
        } catch (Exception e) {
            Log.e("SMS", "getDeleteIDListFromJson-Exception: " + e.toString());
            return false;
        }
        Log.e("SMS", "getDeleteIDListFromJson End");
        return true;
    }

    /**
     * Same role as getDeleteIDListFromJson but with the capitalized keys PhoneSms, PhoneMms, SIM1
     * and SIM2, read through JsonUtil.getArray; true means no exception reached the catch.
     */
    public boolean unpackDelete(	String		data,
                                    ArrayList<Integer>	phoneSms,
                                    ArrayList<Integer>	phoneMms,
                                    ArrayList<Integer>	sim1 ,
                                    ArrayList<Integer>	sim2)
    {
        boolean	ret = false;
        try
        {
            JSONObject          jsonObj = new JSONObject(data);
            JsonUtil.getArray(phoneSms, jsonObj, "PhoneSms");
            JsonUtil.getArray(phoneMms, jsonObj, "PhoneMms");
            JsonUtil.getArray(sim1,     jsonObj, "SIM1");
            JsonUtil.getArray(sim2,     jsonObj, "SIM2");

            ret = true;
        }
        catch ( Exception e)
        {
            Log.e("SMS", e.toString());
            e.printStackTrace();
        }

        return	ret;
    }

    /**
     * Reads only PhoneSms and PhoneMms, with the same success rule as unpackDelete.
     */
    public boolean unpackSetRead(	String		data,
                                     ArrayList<Integer>	phoneSms,
                                     ArrayList<Integer>	phoneMms)
    {
        boolean	ret = false;
        try
        {
            JSONObject          jsonObj = new JSONObject(data);

            JsonUtil.getArray(phoneSms, jsonObj, "PhoneSms");
            JsonUtil.getArray(phoneMms, jsonObj, "PhoneMms");

            ret = true;
        }
        catch ( Exception e)
        {
            Log.e("SMS", e.toString());
            e.printStackTrace();
        }

        return	ret;
    }

    /**
     * Each int[] is an out-parameter whose element 0 alone is written, so each needs length 1 or
     * more. Values are assigned in order: a missing SIM1 leaves phoneSms[0] and phoneMms[0] set
     * while false is returned.
     */
    public boolean unpackClear(String data, int[] phoneSms, int[] phoneMms, int[] sim1, int[] sim2) {
        boolean ret = false;
        try {
            JSONObject jsonObject = new JSONObject(data);
            phoneSms[0] = jsonObject.getInt("PhoneSms");
            phoneMms[0] = jsonObject.getInt("PhoneMms");
            sim1[0] = jsonObject.getInt("SIM1");
            sim2[0] = jsonObject.getInt("SIM2");
            ret = true;
        } catch (Exception e) {
            Log.e("SMS", e.toString());
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * ret turns false only when an exception escapes getMoveList. SIM1 is handled before SIM2, so
     * a missing SIM2 key returns false with sim1 already filled.
     */
    public boolean unpackMove(Context       context,
                              String		data,
                              ArrayList<Message>	sim1,
                              ArrayList<Message>	sim2)
    {
        boolean ret = true;
        try{
            JSONObject  jsonObj = new JSONObject(data);
            JSONArray	array;
            array = jsonObj.getJSONArray("SIM1");
            getMoveList(sim1,context,array,1);
            array = jsonObj.getJSONArray("SIM2");
            getMoveList(sim2,context,array,2);
        }
        catch ( Exception e)
        {
            Log.e("SMS", e.toString());
            e.printStackTrace();
            ret = false;
        }

        return	ret;
    }

    private void getMoveList(ArrayList<Message> sim,
                             Context            context,
                             JSONArray          jsonArray,
                             int                SIMId)
            throws JSONException
    {
        // Elements whose own fields fail JSON parsing come back null and are skipped. An element
        // that is not a JSON object throws out to the caller and ends the whole call.
        for ( int i = 0; i < jsonArray.length(); i ++ )
        {
            JSONObject  item = jsonArray.getJSONObject(i);
            Message     msg  = unpackMove(context,item,SIMId);
            if ( null == msg )
            {
                continue;
            }

            sim.add(msg);
        }
    }

    /**
     * Returns null on JSONException. Date is a numeric string parsed to long, and a non-numeric
     * string raises NumberFormatException, which this catch does not handle, so it reaches the
     * public unpackMove and makes it return false.
     */
    private Message unpackMove(Context     context,
                               JSONObject  obj,
                               int		   SIMId)
    {
        Message   message;
        try {
            int     id              = obj.getInt("SmsID");
            int     type            = obj.getInt("BoxID");
            List<String>   number = new ArrayList<String>();
            JSONArray array         = obj.getJSONArray("Address");
            for(int i = 0; i < array.length(); i ++) {
                number.add(array.getString(i));
            }

            long    date            = new Long(obj.getString("Date"));
            // Stays -1 unless BoxID is 1, the only case that reads ServiceDate; for other boxes
            // the key may be absent.
            long    serviceDate     = -1;

            if ( 1 == type )
            {
                serviceDate   = new Long(obj.getString("ServiceDate"));
            }

            String  body            = obj.getString("Body");
            message = new Message(id,0,number,date,0,1,
                    type,body,serviceDate);

            // subID2 gets the slot number, 1 or 2, that unpackMove passed for the SIM1 or SIM2
            // array.
            message.set_subID2(SIMId);
            message.set_sim_info((int)SimInfo.getCurrSimId(context,SIMId));
            message.set_sim_name("");
            message.set_msg_type(0);
        } catch (JSONException e) {
            Log.e("SMS", e.toString());
            message = null;
            e.printStackTrace();
        }

        return message;
    }

    /**
     * Returns null when parsing fails or Address is missing; this failure is logged at verbose
     * level, not error.
     */
    public String getAddressFromJson(String json) {
        String address = null;

        try {
            JSONObject jo  = new JSONObject(json);
            address        = jo.getString("Address");
        } catch (JSONException e) {
            Log.v("SMS", e.toString());
            e.printStackTrace();
            address = null;
        }

        return  address;
    }
}
