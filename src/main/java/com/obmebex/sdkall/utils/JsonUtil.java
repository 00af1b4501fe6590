/*
 * Turns org.json trees into plain Java collections: toMap and toList recurse through convert,
 * turning each nested JSONObject into a HashMap and each JSONArray into an ArrayList, while other
 * values, including JSONObject.NULL, pass through unchanged.
 */
package com.obmebex.sdkall.utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonUtil {

    public static HashMap toMap(JSONObject object) {
        JSONArray keysJson = object.names();
        HashMap map = new HashMap();
        // names() returns null for an object with no keys, which yields an empty map.
        if (keysJson != null) {
            for (int i = 0; i < keysJson.length(); i++) {
                String key;
                try {
                    key = keysJson.getString(i);
                    Object value = object.get(key);
                    map.put(key, convert(value));

                } catch (JSONException e) {
                    // An entry that fails to read is logged and skipped, so the map can hold fewer
                    // keys than the object.
                    e.printStackTrace();
                }

            }
        }

        return map;
    }

    public static ArrayList toList(JSONArray array) {
        ArrayList list = new ArrayList();
        for (int i = 0, l = array.length(); i < l; i++) {
            try {
                list.add(convert(array.get(i)));
            } catch (JSONException e) {
                // A failing element is skipped, so later elements move down one index in the list.
                e.printStackTrace();
            }
        }
        return list;
    }

    private static Object convert(Object value) {
        if (value instanceof JSONObject)
            return toMap((JSONObject) value);
        else if (value instanceof JSONArray)
            return toList((JSONArray) value);
        else
            return value;
    }

}
