/*
 * Thin SharedPreferences wrapper over the private file "common" that adds the prefix "pg" to every
 * key; it caches one purchase receipt per product id. Writes use commit, so they finish before
 * returning and report whether the value was stored.
 */
package com.norralia.gamesdk.deposit.google;

import android.content.Context;
import android.content.SharedPreferences;

public class Sputils {

    /**
     * Reassigned on every call, so it carries no state from one call to the next.
     */
    private static SharedPreferences.Editor editor;


    public static boolean putSPstring(String key, String value,Context context){
        SharedPreferences prefs = context.getSharedPreferences("common",Context.MODE_PRIVATE);
        editor = prefs.edit();
        // A product id "gem_100" is stored under the key "pggem_100".
        editor.putString("pg"+key,value);
        return editor.commit();
    }
    public static String getSPstring(String key,String defValue,Context context){
        SharedPreferences prefs = context.getSharedPreferences("common",Context.MODE_PRIVATE);
        editor = prefs.edit();
        // Returns defValue when the prefixed key is absent.
        return prefs.getString("pg"+key,defValue);
    }
    public static boolean contains(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("common",Context.MODE_PRIVATE);
        // Checks the same prefixed key, so contains(ctx, "x") matches what putSPstring("x", ...)
        // wrote.
        return prefs.contains("pg"+key);
    }
    public static boolean removeSPstring(String key, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("common",Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.remove("pg"+key);
        return editor.commit();
    }
}
