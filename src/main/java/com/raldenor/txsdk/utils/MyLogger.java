/*
 * The H5 shell's log.
 */
package com.raldenor.txsdk.utils;

import android.util.Log;

public class MyLogger {
    /**
     * Every level logs under this single tag, so filtering logcat by it collects all the shell's
     * messages.
     */
    private static final String TAG = "Raldenor";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
