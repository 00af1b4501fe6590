/*
 * Asks the server about a web order left unfinished; the answer reaches the adapter's loadData2 as
 * what 2 (code 15: paid).
 */
package com.obmebex.sdkall.frame;

import android.content.Context;

import cn.shumaguo.net.http.AjaxParams;

public class UserSession {
    private static UserSession instance;

    public static synchronized UserSession getInstance(Context ctx) {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public void checkOrder(String orderId) {
        AjaxParams params = new AjaxParams();
        params.put("orderId", orderId);
        QYSdkManager.request.post("checkOrder", params, AllMainRequest.CHECK_ORDER);
    }
}
