/*
 * Connects a host game framework to a login and payment SDK. It is built once through getInstance,
 * which installs it as the default uncaught-exception handler and registers a receiver for
 * "pay_result" broadcasts. Login opens LoginActivity, and loginCallBack then records the user,
 * sends analytics events, creates the GooglePay client and resubmits any order saved under
 * "orderString". doThirdPay stores the order fields and starts either the Google Play flow or
 * CNPView, whose results reach the host through getTargetsdkListener(). The saved order is removed
 * by PayFail, PaySuc(String, String) and loadData2, and is re-checked at the next login until
 * then.
 */
package com.obmebex.sdkall.sdk.request;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.callback.Callback2;

import com.obmebex.appsflyer.AFUtil;
import com.obmebex.firebase.FBUtil;
import com.obmebex.sdkall.constants.Constants;
import com.obmebex.sdkall.entity.Args;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.frame.AllMainRequest;
import com.obmebex.sdkall.frame.QYSdkManager;
import com.obmebex.sdkall.frame.UserSession;
import com.obmebex.sdkall.response.Response;
import com.obmebex.sdkall.utils.CommonPrefs;
import com.obmebex.sdkall.utils.LogUtil;
import com.obmebex.sdkall.utils.MetaDataUtils;
import com.norralia.gamesdk.ExitActivity;
import com.norralia.gamesdk.LoginActivity;
import com.norralia.gamesdk.UserDeclare;
import com.norralia.gamesdk.deposit.google.GooglePay;
import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.floats.FloatManager;
import com.norralia.gamesdk.interfa.IExitEventsListener;
import com.norralia.gamesdk.interfa.ITopSDKEventsListener;
import com.norralia.gamesdk.manager.UserManager;
import com.norralia.gamesdk.view.FangchenmiDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements UncaughtExceptionHandler so that a crash on any thread is logged here before being
 * passed on to the handler it replaced.
 */
public class QuanYouRequest extends AllMainRequest implements Thread.UncaughtExceptionHandler {

    public static final String TAG = QuanYouRequest.class.getSimpleName();
    /**
     * These order fields describe only the latest doThirdPay call, and the next call overwrites
     * them; the payment callbacks and PaySuc(String, String) read them later.
     */
    String goodsid;
    String goodsname;
    String money;
    String orderId;
    RoleInfos roles = new RoleInfos();
    /**
     * Created on the first getInstance call; later calls ignore their ctx argument and return that
     * first instance.
     */
    private static QuanYouRequest instance = null;
    User user;
    /**
     * Stays null until a login succeeds, because it is assigned only in loginCallBack, so the
     * Google Play branch of doThirdPay needs a completed login first.
     */
    private GooglePay googlePay;
    private String currency;
    /** The default handler this one replaced; an uncaught exception is passed on to it. */
    private Thread.UncaughtExceptionHandler previousHandler;

    private QuanYouRequest(Context ctx) {
        super(ctx);

        Constants.getInstance().setDebug(false);//设置输出log，是否为测试模式;true 开启log和测试模式 || false 关闭log和测试模式
        Constants.getInstance().setLogFalg(false);//分析日志输出
        Constants.channel = MetaDataUtils.getMetaDataChannel(ctx, "com_game_channel");
        // Must be read before the next line installs this object; read afterwards, it would be
        // this object, and uncaughtException would call itself without end.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        LoginActivity.language = QYSdkManager.language;
        // Runs once, since the constructor runs once per process; not exported, so only broadcasts
        // from inside the app with action "pay_result" reach PayReceiver.
        ContextCompat.registerReceiver(ctx, new PayReceiver(), new IntentFilter("pay_result"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public static QuanYouRequest getInstance(Context ctx) {
        Log.e(TAG, "----------------------- QuanYouRequest getInstance -------------------------");
        if (instance == null) {
            instance = new QuanYouRequest(ctx);
        }
        return instance;
    }

    @Override
    public void doThridInit(Callback2 callback) {
        Log.e(TAG, "----------------------- QuanYouRequest init -------------------------");
        Constants.testStr = getplatformInfo().yysqp;
        AFUtil.getInstance().init(mCtx);
        FBUtil.getInstance().init(mCtx);
        // onFinish is called before loginMethods and ServiceInfo are copied into LoginActivity, so
        // code that runs synchronously from onFinish still sees their earlier values.
        callback.onFinish();
        LoginActivity.loginMethods = Constants.getInstance().getloginMethods();
        LoginActivity.ServiceInfo = Constants.getInstance().getServiceInfo();
    }

    @Override
    public void doThirdLogin(Callback2 callback) {
        Log.e(TAG, "----------------------- QuanYouRequest login -------------------------");

        // Skips opening a second login screen while one is already showing; the result comes back
        // through loginCallBack, not through the callback argument.
        if (!UserDeclare.isLoginActivity()) {
            LoginActivity.getInstace().login(10001, loginCallBack, (Activity) mCtx);
        }
    }

    /**
     * Reports the stored orderId only; unlike the two-argument overload it sends no analytics
     * event and leaves "orderString" in place.
     */
    public void PaySuc() {
        LogUtil.log("PaySuc");
        getTargetsdkListener().onMessage(orderId);
    }

    public void PayFail() {
        LogUtil.log("PayFail");
        getTargetsdkListener().onProgress("\u652f\u4ed8\u672a\u5b8c\u6210", -1);
        // Removing the saved order stops the next login from re-checking it.
        CommonPrefs.removeKey("orderString", mCtx);
    }

    public void PaySuc(String orderid, String money) {
        LogUtil.log("PaySuc = orderid:" + orderid + ", money:" + money);
        getTargetsdkListener().onMessage(orderid);
        // The money string is parsed here, for example "6.99" to 6.99; a non-numeric value throws
        // before the events are sent and before "orderString" is removed.
        AFUtil.getInstance().purchase(mCtx, orderid, goodsid, goodsname, Double.parseDouble(money), currency);
        FBUtil.getInstance().purchase(mCtx, orderid, goodsid, goodsname, Double.parseDouble(money), currency);
        CommonPrefs.removeKey("orderString", mCtx);
    }

    @Override
    public void doThirdPay(final QYPayInfo payInfo, final ChargeResult chargeResult, Callback2 callback) {
        LogUtil.log("payInfo =" + payInfo);
        LogUtil.log("chargeResult =" + chargeResult);

        LogUtil.log("payInfo.getProductId() =" + payInfo.getProductId());
        orderId = chargeResult.orderId;
        goodsid = payInfo.getProductId();
        goodsname = payInfo.getProductName();
        // Turns the amount into a string whatever its type, and the success paths parse it back
        // with Double.parseDouble.
        money = chargeResult.money + "";
        currency = chargeResult.currency;
        // A null currency shows a toast and returns without any listener callback; an empty but
        // non-null currency skips this block and the payment goes ahead.
        if (currency == null) {
            if (TextUtils.isEmpty(currency)) {
                Toast.makeText(mCtx, "currency is null", Toast.LENGTH_LONG).show();
                return;
            }
        }
        LogUtil.log("cnP =" + chargeResult.cnP);
        // A null cnP selects Google Play billing; any other value opens the CNP payment activity.
        if (chargeResult.cnP == null) {
            googlePay.pay((Activity) mCtx, orderId, payInfo.getProductId(), new GooglePay.OnGooglePayFinishListener() {
                @Override
                public void onPaySuccess(String orderId, String result) {
                    // Uses the order id passed in by GooglePay rather than the field of the same
                    // name; on this branch nothing is saved under "orderString".
                    getTargetsdkListener().onMessage(orderId);
                    AFUtil.getInstance().purchase(mCtx, orderId, goodsid, goodsname, Double.parseDouble(money), chargeResult.currency);
                    FBUtil.getInstance().purchase(mCtx, orderId, goodsid, goodsname, Double.parseDouble(money), chargeResult.currency);
                }

                @Override
                public void onPayFail(String orderId, String result) {
                    getTargetsdkListener().onProgress("payFail", -1);
                }
            });
        } else {
            CNPView.startPayActivity((Activity) mCtx, chargeResult.cnP);
            // Saved after the activity starts, so the order survives until PayFail, PaySuc(String,
            // String) or a code-15 check removes it, and each login in between resubmits it.
            CommonPrefs.putKey("orderString", chargeResult.orderId, mCtx);
        }
    }

    ITopSDKEventsListener loginCallBack = new ITopSDKEventsListener() {

        @Override
        public void onEventDispatch(int eventType, Intent data) {
            user = (User) data.getSerializableExtra("user");
            if (user != null) {
                Log.e("isGone", "1" + UserManager.isGone);
                LogUtil.log("登录成功回调执行-->>" + user.toString());
                LogUtil.log("Sdk-user-->" + user.toString());
                String userid = user.getUserid();
                String openuid = user.getplatformUserId();
                user.getNickname();
                user.getSex();
                String time = user.getLogintime();
                String sign = user.getSign();
                user.getYyUserChannel();
                user.getYyUserCps();
                user.getextra();

                // A value of 1 marks a new registration, and the register events are sent before
                // the login events below.
                if (user.getisRegister() == 1) {
                    AFUtil.getInstance().regis(mCtx);
                    FBUtil.getInstance().regis(mCtx);
                }
                final int realcheck = UserManager.realcheck3;
                if (floatWindow == 1) {
                    LogUtil.log("登录成功showFloatView-->>");
                    // Uses LoginActivity.floatContext, cast to Activity, rather than mCtx.
                    FloatManager.getInstance((Activity) LoginActivity.floatContext).showFloatView();
                }

                googlelogin(userid, openuid, time, sign);

                AFUtil.getInstance().login(mCtx);
                FBUtil.getInstance().login(mCtx);
                // Replaced on every successful login, so after a switch of user the newest
                // instance serves doThirdPay.
                googlePay = new GooglePay();
                googlePay.init((Activity) mCtx);

                // An order saved before the last payment finished is handed over again after login
                if (CommonPrefs.containsKey(mCtx, "orderString")) {
                    String orderString = CommonPrefs.getKey("orderString", "orderString", mCtx);
                    UserSession.getInstance(mCtx).checkOrder(orderString);
                }
            }
        }

        @Override
        public void onLogout() {
            // A logout reported by the login SDK reaches the host as a cancel.
            getTargetsdkListener().onCancel();
        }
    };

    @Override
    public void doThridExit(Callback2 callback) {
        // The host learns of the exit through its listener's onStart when ExitActivity dispatches
        // the exit event.
        ExitActivity.exit(mCtx, new IExitEventsListener() {

            @Override
            public void onExitEventDispatch() {
                getTargetsdkListener().onStart();
            }
        });
    }

    @Override
    public void showFlaot(Activity activity) {

        // Only calls isLogin(); the activity argument is not read.
        isLogin();
    }

    @Override
    public void hideFlaot(Activity activity) {

    }

    @Override
    public void onResume(Activity act) {
        LogUtil.log("===================== is onResume() ======================");
    }

    @Override
    public void onReStart(Activity act) {
        LogUtil.log("===================== is onReStart() ======================");
    }

    @Override
    public void onStart(Activity act) {
        LogUtil.log("===================== is onStart() ======================");
    }

    @Override
    public void onNewIntent(Activity act, Intent intent) {

    }

    @Override
    public void onPause(Activity act) {
        LogUtil.log("===================== is onPause() ======================");
    }

    @Override
    public void onStop(Activity act) {
    }

    private static boolean isGone = false;

    @Override
    public void saveChargeData(Boolean isPayActivity) {

    }

    @Override
    public void setcurrentmCtx(Activity activity) {
    }

    @Override
    public void loadData2(int what, Response response) {
        hideDialog();
        LogUtil.log("----------- TargetRequest callback -----------");
        LogUtil.log("response code:" + response.getCode() + " | msg:" + response.getMessage() + " | what:" + what);
        // Only what 2 with code 15 clears the saved order. For example, what 2 with code 0 keeps
        // "orderString", so the next login submits it again.
        if (what == 2) {
            if (response.getCode() == 15) {
                LogUtil.log("checksuc");
                CommonPrefs.removeKey("orderString", mCtx);
            }
        }
    }

    @Override
    public void loadEmptyData2(int what, Response response) {
        // Logs the empty response only; the saved order is not touched.
        hideDialog();
        LogUtil.log("--- loadEmptyData2 callback ---" + response.toString());
    }

    @Override
    public void sdkSwitchUser() {
        // Reports a cancel first, then reopens login with the same loginCallBack; unlike
        // doThirdLogin, it does not check whether a login screen is already open.
        getTargetsdkListener().onCancel();
        LoginActivity.getInstace().login(10001, loginCallBack, (Activity) mCtx);

    }

    FangchenmiDialog mDialog;

    private void checkToken(String userid, String openuid, String nickname, String sex, String time,
                            String channel, String cps, String sign) {
        Args args = new Args();
        // Wraps the JSON built by getJsonStr in Args and sends it through checkTokenByServer.
        args.args = getJsonStr(userid, openuid, nickname, sex, time, channel, cps, sign);
        checkTokenByServer(args);
    }

    private String getJsonStr(String userid, String openuid, String nickname,
                              String sex, String time, String channel, String cps, String sign) {
        String json = "";
        JSONObject object = new JSONObject();
        try {
            object.put("userid", userid);
            object.put("openuid", openuid);
            object.put("nickname", nickname);
            object.put("sex", sex);
            object.put("logintime", time);
            // The "" prefix turns a null channel or cps into the text "null", so these keys stay
            // in the JSON, whereas org.json drops a key whose value is null, as happens for userid
            // or sign.
            object.put("yyUserChannel", "" + channel);
            object.put("yyUserCps", "" + cps);
            object.put("Sign", sign);
            json = object.toString();
            LogUtil.log("obj--->>>" + json);
        } catch (JSONException e) {
            // On failure the method returns "", the value set before the try.
            e.printStackTrace();
        }

        return json;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        LogUtil.log("---->>>uncaughtException:" + e);
        // With no earlier handler the exception is only logged here.
        if (previousHandler != null) {
            previousHandler.uncaughtException(t, e);
        }
    }

    @Override
    public void doThridLogout(Callback2 callback) {
        getTargetsdkListener().onCancel();
    }

    @Override
    public void sdkRoleInfo(RoleInfos role) {
        // The base class receives the role even when it is null; this class then keeps its
        // previous roles.
        super.sdkRoleInfo(role);
        if (role == null) {
            return;
        }
        roles = role;

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);

    }

    @Override
    public void sdkDestroy() {
        LogUtil.log("===================== is sdkDestroy() ======================");
    }

    @Override
    public String getSDKVersionName() {

        return "1.0.0";
    }

    @Override
    public void LoginSuccess(int mobileOperator) {

    }

    @Override
    public String getTargetPlatgormId() {
        // Fixed platform identifier that this request reports to the framework.
        return "000002";
    }

    @Override
    public boolean isexitbyExitView() {
        return true;
    }

    /**
     * Turns the "pay_result" broadcasts sent for the CNP flow into listener calls for the order
     * stored by the latest doThirdPay.
     */
    class PayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.log("=============== pay 1 ===============");
            if (intent.getAction().equals("pay_result")) {
                LogUtil.log("=============== pay 2 ===============");
                String msg = intent.getStringExtra("msg");
                LogUtil.log(" pay 1 msg =" + msg);
                // Any msg other than "success" counts as a failure. Neither branch removes
                // "orderString", so that order is still re-checked at the next login.
                if (msg.equals("success")) {
                    LogUtil.log("=============== pay success ===============");
                    getTargetsdkListener().onMessage(orderId);

                } else {
                    getTargetsdkListener().onProgress("\u652f\u4ed8\u672a\u5b8c\u6210", -1);
                    LogUtil.log("=============== pay fail ===============");
                }
            }
        }

    }

}
