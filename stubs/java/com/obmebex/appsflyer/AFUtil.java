/*
 * Stand-in for the SDK's wrapper over AppsFlyer's ad attribution (a service that can't be had here): each event
 * is recorded in the log.
 */
package com.obmebex.appsflyer;

import android.content.Context;
import android.util.Log;

public class AFUtil {
    private static final String TAG = "AFUtil";
    private static AFUtil instance;

    public static synchronized AFUtil getInstance() {
        if (instance == null) {
            instance = new AFUtil();
        }
        return instance;
    }

    public void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public void login(Context context) {
        Log.i(TAG, "login");
    }

    public void regis(Context context) {
        Log.i(TAG, "registration");
    }

    public void purchase(Context context, String orderId, String goodsId, String goodsName, double amount, String currency) {
        Log.i(TAG, "purchase " + orderId + " " + goodsId + " " + goodsName + " " + amount + " " + currency);
    }
}
