/*
 * Stores, reads and deletes string values in the private "common" preferences file, prefixing
 * every key with "pg", so key "token" is kept as "pgtoken". All four methods apply the same
 * prefix, which is why they see each other's entries.
 */
package com.obmebex.sdkall.utils;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class CommonPrefs {

    private static SharedPreferences.Editor editor;
    private static final String TABLE_NAME = "common";
    private static final String BEFORE_KEY = "pg";


    /**
     * Writes synchronously with commit and returns its result, which is true once the change is
     * saved.
     */
    public static boolean removeKey(String key, Context context) {
        editor = context.getSharedPreferences(TABLE_NAME, Context.MODE_PRIVATE).edit();
        editor.remove(BEFORE_KEY + key);
        return editor.commit();
    }

    public static boolean putKey(String key ,String value,Context context){
        editor = context.getSharedPreferences(TABLE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(BEFORE_KEY + key, value);
        return editor.commit();
    }


    public static boolean containsKey(Context context, String key) {
        return context.getSharedPreferences(TABLE_NAME, Context.MODE_PRIVATE).contains(BEFORE_KEY + key);
    }


    /**
     * The value parameter is the default that is returned when the prefixed key is absent.
     */
    public static String getKey(String key,String value,Context context){
        SharedPreferences sp = context.getSharedPreferences(TABLE_NAME,
                Context.MODE_PRIVATE);
        editor = sp.edit();
        String valueResult = sp.getString(BEFORE_KEY + key, value);

        return valueResult ;
    }
}
