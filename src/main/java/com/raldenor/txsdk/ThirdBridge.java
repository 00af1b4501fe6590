/*
 * The shell's bridge to the platform layer (QYSdkManager): it starts it with the host Activity and
 * hears its results (init done: log in; paid or not; logged out: back to login; exit confirmed:
 * exit). proxy logs in; after login loginUser holds the user and getEnterLink gives the game page
 * (the game_url setting) for that user. The page's pay and its registered events come here too.
 */
package com.raldenor.txsdk;

import android.app.Activity;
import android.text.TextUtils;

import app.callback.Callback2;

import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.frame.QYSdkManager;
import com.obmebex.sdkall.sdk.request.QuanYouRequest;
import com.raldenor.txsdk.utils.MyLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdBridge implements Callback2 {
    public final Proxy proxy = new Proxy();
    public Object loginUser;
    private String enterLink = "";

    void init(Activity activity) {
        if (TextUtils.isEmpty(RaldenorConfig.gameUrl)) {
            RaldenorConfig.gameUrl = activity.getString(R.string.game_url);
        }
        QYSdkManager.init(activity, this);
    }

    public String getEnterLink() {
        return enterLink;
    }

    /** The page's pay: {productId, productName, money}. */
    public void thirdStartPay(String payJson) {
        try {
            JSONObject pay = new JSONObject(payJson);
            final QYPayInfo payInfo = new QYPayInfo(pay.getString("productId"), pay.optString("productName"), pay.getString("money"));
            RaldenorSDK.ins().uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    QYSdkManager.pay(payInfo, ThirdBridge.this);
                }
            });
        } catch (JSONException e) {
            MyLogger.e("支付数据解析失败");
        }
    }

    /** A page event registered under a method: "roleInfo" ({serverId, serverName, roleId, roleName}) reports the role. */
    public void thirdMethodCall(String method, String data) {
        MyLogger.i("thirdMethodCall " + method + ": " + data);
        if ("roleInfo".equals(method)) {
            try {
                JSONObject json = new JSONObject(data);
                RoleInfos role = new RoleInfos();
                role.serverId = json.getString("serverId");
                role.serverName = json.optString("serverName");
                role.roleId = json.getString("roleId");
                role.roleName = json.optString("roleName");
                QYSdkManager.roleInfo(role);
            } catch (JSONException e) {
                MyLogger.e("角色数据解析失败");
            }
        }
    }

    @Override
    public void onFinish() {
        proxy.preSDKLogin();
    }

    @Override
    public void onMessage(String orderId) {
        MyLogger.i("支付成功:" + orderId);
    }

    @Override
    public void onProgress(String message, int progress) {
        RaldenorSDK.ins().showTipsLong(message);
    }

    @Override
    public void onCancel() {
        loginUser = null;
        enterLink = "";
        RaldenorSDK.ins().webGame.backToLogin(true);
    }

    @Override
    public void onStart() {
        RaldenorSDK.ins().exit();
    }

    public class Proxy implements Callback2 {

        public void preSDKLogin() {
            QYSdkManager.login(this);
        }

        /** The platform's id, which marks its payments. */
        public String getPayFlag() {
            return QuanYouRequest.getInstance(RaldenorSDK.ins().getActivity()).getTargetPlatgormId();
        }

        @Override
        public void onMessage(String user) {
            try {
                JSONObject json = new JSONObject(user);
                loginUser = json;
                enterLink = RaldenorConfig.gameUrl + "?userid=" + json.getString("userid");
                RaldenorSDK.ins().webGame.enterGame();
            } catch (JSONException e) {
                MyLogger.e("登录数据解析失败");
            }
        }

        @Override
        public void onProgress(String message, int progress) {
            RaldenorSDK.ins().showTipsLong(message);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onFinish() {
        }
    }
}
