/*
 * Stand-in for the SDK's wrapper over Firebase Analytics (a service that can't be had here): each event
 * is recorded in the log.
 */
package com.obmebex.firebase;

import android.content.Context;
import android.util.Log;

public class FBUtil {
    private static final String TAG = "FBUtil";
    private static FBUtil instance;

    public static synchronized FBUtil getInstance() {
        if (instance == null) {
            instance = new FBUtil();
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
