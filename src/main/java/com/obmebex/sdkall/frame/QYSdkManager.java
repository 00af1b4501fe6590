/*
 * The game's way into the SDK. The game sets language ("1".."5") and calls init with its Activity
 * and a Callback2, which gets onFinish when the SDK is ready, onMessage(orderId) when an order is
 * paid, onProgress(message, -1) when a payment fails, onCancel on logout and onStart when the
 * player confirms the exit. The login result reaches the Callback2 given to login: onMessage with
 * the user as JSON, or onProgress(message, -1).
 */
package com.obmebex.sdkall.frame;

import android.app.Activity;

import app.callback.Callback2;

import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.sdk.request.QuanYouRequest;

public class QYSdkManager {
    public static String language;
    static AllMainRequest request;

    public static void init(Activity activity, Callback2 callback) {
        request = QuanYouRequest.getInstance(activity);
        request.init(callback);
    }

    public static void login(Callback2 callback) {
        request.login(callback);
    }

    public static void pay(QYPayInfo payInfo, Callback2 callback) {
        request.pay(payInfo, callback);
    }

    public static void exit() {
        request.doThridExit(request.getTargetsdkListener());
    }

    public static void logout() {
        request.doThridLogout(request.getTargetsdkListener());
    }

    public static void switchUser() {
        request.sdkSwitchUser();
    }

    public static void roleInfo(RoleInfos role) {
        request.sdkRoleInfo(role);
    }
}
