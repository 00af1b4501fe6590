/*
 * The platform layer's debug log, written while Constants' log flag is on.
 */
package com.obmebex.sdkall.utils;

import android.util.Log;

import com.obmebex.sdkall.constants.Constants;

public abstract class LogUtil {

    public static void log(String msg) {
        if (Constants.getInstance().isLogFlag()) {
            Log.d("LogUtil", msg);
        }
    }
}
