/*
 * Keeps one process-wide holder for an Android Context: init creates it only on the first call,
 * getInstance returns it (null before init or after release), and release clears both the holder
 * and its context.
 */
package com.obmebex.sdkall.utils;

import android.content.Context;

public class ContextHolder {
    private static ContextHolder instance;
    private Context context;

    private ContextHolder(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new ContextHolder(context);
        }
    }

    public static ContextHolder getInstance() {
        return instance;
    }

    public void release() {
        instance = null;
        context = null;
    }
}
