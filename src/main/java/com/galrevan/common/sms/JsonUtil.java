/*
 * Copies values between org.json arrays and ArrayLists, in both directions.
 */
package com.galrevan.common.sms;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    public static final String TAG = "JSON";


    /**
     * Appends each int of the array under key str to id_list; a null root or list returns
     * silently, and a missing key throws JSONException.
     */
    public static void getArray(ArrayList<Integer> id_list,JSONObject root,String str) throws JSONException {
        if (root == null || id_list == null)
            return;
        JSONArray id_array = root.getJSONArray(str);
        for (int i= 0; i< id_array.length(); i++ )
            id_list.add(id_array.getInt(i));
    }

    /**
     * String counterpart of getArray, with the same null handling and exceptions.
     */
    public static void getStringArray(ArrayList<String> list, JSONObject root, String str) throws JSONException {
        if (root == null || list == null)
            return;
        JSONArray ary = root.getJSONArray(str);
        for (int i= 0; i< ary.length(); i++ )
            list.add(ary.getString(i));
    }

    /**
     * Builds a new JSONArray in list order; a null list gives an empty array rather than null.
     */
    public static JSONArray getStringArray(ArrayList<String> list) {
        JSONArray retValue = new JSONArray();
        if (list == null)
            return retValue;
        Iterator<String> iterator = list.iterator();
        while (iterator.hasNext()) {
            retValue.put(iterator.next());
        }
        return retValue;

    }

    /**
     * Int counterpart of the method above; a null list likewise gives an empty array.
     */
    public static JSONArray getIntArray(ArrayList<Integer> list) {
        JSONArray retValue = new JSONArray();

        if (list == null)
            return retValue;

        Iterator<Integer> iterator = list.iterator();
        while (iterator.hasNext()) {
            retValue.put(iterator.next());
        }
        return retValue;

    }
}
