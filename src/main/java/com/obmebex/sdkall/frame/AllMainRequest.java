/*
 * The platform adapter's base. It holds the game's Activity (mCtx) and its Callback2, fetches the
 * platform settings from the server before the adapter's init, has the server check a login and
 * create an order before the adapter pays, reports the role, and hands each server answer to the
 * adapter's loadData2 (loadEmptyData2 when none came). Its loading dialog shows while a call runs.
 * DownloadListener reports a file download's progress: state 0 when it starts (value: the
 * length), 1 with the bytes so far, 2 when it is done.
 */
package com.obmebex.sdkall.frame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.callback.Callback2;
import app.dialog.LoadingDialog;
import cn.shumaguo.net.http.AjaxParams;

import com.norralia.gamesdk.UserDeclare;
import com.norralia.gamesdk.manager.UserManager;
import com.norralia.gamesdk.util.RHelper;
import com.obmebex.sdkall.constants.Constants;
import com.obmebex.sdkall.entity.Args;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.PlatformInfo;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.request.ApiRequest;
import com.obmebex.sdkall.request.ListenerCallBack;
import com.obmebex.sdkall.response.Response;

import org.json.JSONObject;

/**
 * A subclass supplies the do* steps and the answer hooks, and this base orders the server calls
 * around them: init waits for the "init" answer before doThridInit runs, and pay waits for
 * "createOrder" before doThirdPay.
 */
public abstract class AllMainRequest {

    public interface DownloadListener {
        void onProgress(int state, int value);
    }

    /**
     * ListenerCallBack carries one of these numbers back into onResponse to tell which call
     * answered; CHECK_ORDER and TOKEN answers reach only loadData2 or loadEmptyData2.
     */
    static final int INIT = 1;
    static final int CHECK_ORDER = 2;
    static final int LOGIN = 3;
    static final int ORDER = 4;
    static final int TOKEN = 5;

    protected Context mCtx;
    /**
     * Set from the init answer's floatWindow; optInt gives 0 when the field is absent.
     */
    public int floatWindow;
    /**
     * Final and filled in place, so a reference taken from getplatformInfo before init answers
     * sees yysqp once it arrives.
     */
    private final PlatformInfo platformInfo = new PlatformInfo();
    private Callback2 targetsdkListener;
    private Callback2 loginListener;
    private Callback2 payListener;
    /**
     * Kept from pay until the ORDER answer; a second pay before that answer replaces it and
     * payListener.
     */
    private QYPayInfo payInfo;
    private LoadingDialog dialog;

    protected AllMainRequest(Context ctx) {
        mCtx = ctx;
    }

    public Callback2 getTargetsdkListener() {
        return targetsdkListener;
    }

    public PlatformInfo getplatformInfo() {
        return platformInfo;
    }

    /**
     * The callback kept here gets the init steps through doThridInit and order failures, and
     * QYSdkManager passes it to the exit and logout steps.
     */
    void init(Callback2 callback) {
        targetsdkListener = callback;
        AjaxParams params = new AjaxParams();
        params.put("channel", Constants.channel);
        // If this answer has a code other than 15 or no data, onResponse does not call
        // doThridInit.
        post("init", params, INIT);
    }

    /**
     * No server call here; onResponse sends the answer of a later googlelogin (LOGIN) to this
     * callback.
     */
    void login(Callback2 callback) {
        loginListener = callback;
        doThirdLogin(callback);
    }

    void pay(QYPayInfo payInfo, Callback2 callback) {
        this.payInfo = payInfo;
        payListener = callback;
        AjaxParams params = new AjaxParams();
        params.put("userid", UserManager.getLoginUserId(mCtx));
        params.put("productId", payInfo.getProductId());
        params.put("productName", payInfo.getProductName());
        params.put("money", payInfo.getMoney());
        post("createOrder", params, ORDER);
    }

    public void googlelogin(String userid, String openuid, String logintime, String sign) {
        AjaxParams params = new AjaxParams();
        params.put("userid", userid);
        params.put("openuid", openuid);
        params.put("logintime", logintime);
        params.put("sign", sign);
        post("googlelogin", params, LOGIN);
    }

    public void checkTokenByServer(Args args) {
        AjaxParams params = new AjaxParams();
        params.put("args", args.args);
        post("checkToken", params, TOKEN);
    }

    public boolean isLogin() {
        return UserDeclare.isLogin(mCtx);
    }

    /**
     * One loading dialog is created on first use and shown again by each call; nothing in this
     * class dismisses it, which is what hideDialog is for. mCtx must be an Activity for the cast.
     */
    void post(String action, AjaxParams params, int what) {
        if (dialog == null) {
            dialog = new LoadingDialog(mCtx);
        }
        dialog.showMessage(mCtx.getString(RHelper.getStringResIDByName(mCtx, "ppgame_sdk_label_loading")));
        ApiRequest.getInstance().post((Activity) mCtx, action, params, new ListenerCallBack(this, what));
    }

    public void hideDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** A server answer: the adapter's part, then what the call was for. */
    public void onResponse(int what, Response response) {
        // The adapter sees every answer before the base acts on it; a negative code, such as
        // ListenerCallBack's -1 for a failed or non-JSON call, goes to loadEmptyData2.
        if (response.getCode() < 0) {
            loadEmptyData2(what, response);
        } else {
            loadData2(what, response);
        }
        JSONObject data = response.getData();
        // For example, {code 15, data null} is not ok, and neither is code -1.
        boolean ok = response.getCode() == 15 && data != null;
        // An INIT answer that is not ok matches none of the branches below, so it does nothing
        // further here.
        if (what == INIT && ok) {
            Constants.getInstance().setloginMethods(data.optString("loginMethods"));
            Constants.getInstance().setServiceInfo(data.optString("serviceInfo"));
            floatWindow = data.optInt("floatWindow");
            platformInfo.yysqp = data.optString("yysqp");
            doThridInit(targetsdkListener);
        } else if (what == LOGIN) {
            if (ok) {
                loginListener.onMessage(data.toString());
            } else {
                loginListener.onProgress(response.getMessage(), -1);
            }
        } else if (what == ORDER) {
            if (ok) {
                ChargeResult chargeResult = new ChargeResult();
                chargeResult.orderId = data.optString("orderId");
                chargeResult.money = data.optString("money");
                // The null fallback keeps currency and cnP null when the server leaves them out,
                // where plain optString would give "".
                chargeResult.currency = data.optString("currency", null);
                chargeResult.cnP = data.optString("cnP", null);
                doThirdPay(payInfo, chargeResult, payListener);
            } else {
                // A failed order is reported to the init callback, not to payListener.
                targetsdkListener.onProgress(response.getMessage(), -1);
            }
        }
    }

    public void sdkRoleInfo(RoleInfos role) {
        // A null role is ignored; the fields are stored as given, even when they are null.
        if (role != null) {
            UserManager.setServer(mCtx, role.serverId, role.serverName);
            UserManager.setRole(mCtx, role.roleId, role.roleName);
        }
    }

    /**
     * Does nothing by default; an adapter overrides it when its platform needs Activity results.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public abstract void doThridInit(Callback2 callback);

    public abstract void doThirdLogin(Callback2 callback);

    public abstract void doThirdPay(QYPayInfo payInfo, ChargeResult chargeResult, Callback2 callback);

    public abstract void doThridExit(Callback2 callback);

    public abstract void doThridLogout(Callback2 callback);

    public abstract void showFlaot(Activity activity);

    public abstract void hideFlaot(Activity activity);

    public abstract void onResume(Activity act);

    public abstract void onReStart(Activity act);

    public abstract void onStart(Activity act);

    public abstract void onNewIntent(Activity act, Intent intent);

    public abstract void onPause(Activity act);

    public abstract void onStop(Activity act);

    public abstract void saveChargeData(Boolean isPayActivity);

    public abstract void setcurrentmCtx(Activity activity);

    public abstract void loadData2(int what, Response response);

    public abstract void loadEmptyData2(int what, Response response);

    public abstract void sdkSwitchUser();

    public abstract void sdkDestroy();

    public abstract String getSDKVersionName();

    public abstract void LoginSuccess(int mobileOperator);

    public abstract String getTargetPlatgormId();

    public abstract boolean isexitbyExitView();
}
