package com.galrevan.ui.market.utils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    public static final String TAG = "AppStore";
   
    /**
     * 构建JSONArray，值为单个JSONObject时包装成只含一项的数组
     * @param jsonObject
     * @param key
     * @return
     */
    public static JSONArray unpackArray(JSONObject jsonObject,String key) {
        // Returns null for a null object, a missing key, or a value that is neither array, object
        // nor text. Example: {"a":{"x":1}} with key "a" gives [{"x":1}]; {"a":"x"} gives ["x"].
        JSONArray array = null;
        if (jsonObject == null) {
            return array;
        }
        array = jsonObject.optJSONArray(key);
        if (array == null && jsonObject.opt(key) instanceof String && jsonObject.optString(key).length() > 0) {
            // a lone text element, as a single <sug>
            array = new JSONArray().put(jsonObject.opt(key));
        } else if (array == null) {
            try {
                // Re-parsed from text, so the array holds a copy of the object rather than the
                // original instance.
                String s = new StringBuilder().append('[')
                        .append(jsonObject.getJSONObject(key).toString()).append(']')
                        .toString();
                array = (new JSONArray(s));
            }
            catch (JSONException e) {
                Log.e(TAG, e.toString());
                e.printStackTrace();
            }
        }
        return array;
    }
}
