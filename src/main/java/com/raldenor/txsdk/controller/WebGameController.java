/*
 * Runs the web game in the host activity: it waits for the engine, creates one RaldenorWebView
 * with a "txApp" bridge, loads the enter link, then exchanges calls with the page. Page events
 * enter through handlerJSEvent, which runs the built-in handling and then forwards the data to any
 * method registered for that code. Calls to the page are "JavaScript:" strings passed to
 * executeJavaScript, which drops them until the WebView exists. The step state moves from 0 to 1
 * in doing and reaches 2 only on GAME_ENTER_LOGIN.
 */
package com.raldenor.txsdk.controller;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.JsonObject;
import com.raldenor.txsdk.JSEventType;
import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorConfig;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.TxJSInterface;
import com.raldenor.txsdk.manager.WebCacheManager;
import com.raldenor.txsdk.utils.FileUtils;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.RaldeNorCallBackListener;
import com.raldenor.txsdk.webView.RaldenorWebView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/*
* H5游戏加载控制类
*  */
public class WebGameController implements IStepHandler, Application.ActivityLifecycleCallbacks {
    //webView本体
    private RaldenorWebView mWebView;

    //状态获取或设置
    private int _state = 0;

    //等待引擎init时间
    private int waitTime = 0;

    public String mediaUrl;

    //是否启用本地缓存勾选
    private boolean isEnableLocalCacheChecked = false;

    private Boolean isFirstLogin = true;

    /**
     * Last URL given to showWebView; stays empty until then, which onBackPressed uses to decide
     * whether the page handles back.
     */
    private String webUrl = "";

    /**
     * Maps an event code to a third-party method name; filled by registJSEvent and read by
     * handlerJSEvent after the built-in handling.
     */
    public HashMap<Integer, String> methodMap = new HashMap();

    /**
     * Step state: 0 before doing, 1 while the WebView is added and the game loads, 2 once stepOver
     * runs.
     */
    @Override
    public int getState() {
        return _state;
    }

    @Override
    public void setState(int s) {
        _state = s;
    }

    /**
     * Entry point of the step; marks it running and starts the wait-for-engine loop.
     */
    @Override
    public void doing() {
        setState(1);
        addWebViewToStage();
    }

    /**
     * Called only from the GAME_ENTER_LOGIN branch; marks the step done and sends message 1 to the
     * SDK.
     */
    private void stepOver() {
        setState(2);
        MyLogger.i("-----------------完成游戏登录----------------");
        MyLogger.i("                               ");
        RaldenorSDK.ins().sendEmptyMessage2SDK(1);
    }

    //往舞台里添加webview
    private void addWebViewToStage() {
        BaseController base = RaldenorSDK.ins().base;
        // Polls every 1500 ms until the SDK reports the engine ready. waitTime counts attempts so
        // the text changes visibly: attempts 1 and 2 show three dots, attempt 3 shows six, and the
        // cycle repeats.
        if (!RaldenorSDK.ins().isWebViewInit) {
            if (++waitTime % 3 == 0) {
                base.setTxUpdateText("Waiting engine init......");
            } else {
                base.setTxUpdateText("Waiting engine init...");
            }
            RaldenorSDK.ins().delayCall(new RaldeNorCallBackListener() {
                @Override
                public void onCallback(Object obj) {
                    addWebViewToStage();
                }
            }, 1500);
            return;
        }

        // Reset so that any later wait counts from zero again.
        waitTime = 0;
        base.setTxUpdateText(RaldenorSDK.ins().getActivity().getString(R.string.enter_game_step_7));

        // The WebView is built once and reused. Index 0 puts it behind the base layout's other
        // children, and the bridge is exposed to pages as window.txApp, which forceReport's script
        // calls.
        if (mWebView == null) {
            mWebView = new RaldenorWebView(RaldenorSDK.ins().getActivity(), null);
            RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            RaldenorSDK.ins().base.relativeLayout.addView(mWebView, 0, webViewParams);

            RaldenorWebView.setWebContentsDebuggingEnabled(RaldenorSDK.ins().isDebug);

            mWebView.setVerticalScrollBarEnabled(false);
            mWebView.setHorizontalScrollBarEnabled(false);

            TxJSInterface jsInterface = new TxJSInterface();
            mWebView.addJavascriptInterface(jsInterface, "txApp");

            MyLogger.i("addXWalkView2Stage finished");
        }

        // Reached on every ready pass, whether or not the WebView was just created.
        enterGame();
    }

    //进游戏
    public void enterGame() {
        // An empty enter link means login has not finished; the WebView stays idle until enterGame
        // runs again with a link set.
        final String url = RaldenorSDK.ins().third.getEnterLink();
        if (url.isEmpty()) {
            MyLogger.i("------> webview初始化成功,等待完成登录.");
            return;
        }

        // Loading is posted to the UI handler and rechecks mWebView there, since the main activity
        // may have been destroyed in between.
        RaldenorSDK.ins().uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mWebView == null) {
                    return;
                }
                showWebView(url);
            }
        });
    }

    //显示网游区板块
    public void showWebView(String url) {
        // Remembered for refreshWebview and onBackPressed.
        webUrl = url;

        final BaseController base = RaldenorSDK.ins().base;
        // Two seconds later the background is hidden, but only if a login user exists at that
        // moment; otherwise it stays visible.
        RaldenorSDK.ins().delayCall(new RaldeNorCallBackListener() {
            @Override
            public void onCallback(Object obj) {
                if(RaldenorSDK.ins().third.loginUser == null){
                    return;
                }
                base.hideBgImage();
            }
        },2000);

        if (mWebView != null) {
            MyLogger.i("showWebView:" + url);
            mWebView.loadUrl(url);

            // Undoes the onPause and pauseTimers from backToLogin, so a page shown after returning
            // to login runs again.
            mWebView.onResume();
            mWebView.resumeTimers();
        }

        if (isFirstLogin) {
            isFirstLogin = false;
        }
    }

    public RaldenorWebView getWebView() {
        if (mWebView == null) {
            return null;
        } else {
            return mWebView;
        }
    }

    public String getWebUrl() {
        return webUrl;
    }

    //处理网游区调用APK的方法
    private void apkMethodCall(int event, String data) {
        BaseController base = RaldenorSDK.ins().base;
        // Codes not listed here do nothing in this method; handlerJSEvent can still forward them
        // through methodMap.
        switch (event) {
            case JSEventType.APK_SHOW_WAIT:
                // The data value "login" picks the login tip; any other value, null included,
                // picks the payment wait text.
                base.showWaitDialog("login".equals(data) ? R.string.apk_login_tips_2 : R.string.apk_pay_wait);
                break;
            case JSEventType.APK_HIDE_WAIT:
                base.hideWaitDialog();
                break;
            case JSEventType.APK_SHOW_TOAST:
                RaldenorSDK.ins().showTipsLong(data);
                break;
            case JSEventType.APK_EXIT_APP:
                // "true" exits at once; any other value goes through reqExit.
                if ("true".equals(data)) {
                    RaldenorSDK.ins().exit();
                } else {
                    RaldenorSDK.ins().reqExit();
                }
                break;
            case JSEventType.APK_LINK_BROWSER:
                txLinkToBrowserURL(data);
                break;
            case JSEventType.APK_SAVE_FILE:
                txSaveFile(data);
                break;
            case JSEventType.APK_BACKTOLOGIN:
                MyLogger.i(" -  - --- -- - backtologin called");
                // "true" makes backToLogin start the SDK login again; other values only show the
                // login background.
                backToLogin("true".equals(data));
                break;
            case JSEventType.APK_ACCOUNT_LOGINOUT:
                loginout();
                break;
            case JSEventType.APK_ACCOUNT_SWITCH:
                backToLogin(false);
                break;
            case JSEventType.APK_START_PAY:
                startPay(data);
                break;
            case JSEventType.APK_CLEAR_CACHE:
                try {
                    WebCacheManager.ins().clearCacheHandler();
                } catch (Exception e) {
                    MyLogger.e("清除缓存报错了。" + e.getMessage());
                }
                break;
            case JSEventType.APK_LOG_UPLOAD:
                MyLogger.i("-------准备上传日志 -----------");
                RaldenorSDK.ins().postAppLog();
                break;
            case JSEventType.APK_PLAY_VIDEO:
                MyLogger.i("------------播放视频------------");
                tryPlayVideo(data);
                break;
            // Order matters: the account and CDN are stored first, then device info and the
            // currency code go to the page, and only then is the step marked done.
            case JSEventType.GAME_ENTER_LOGIN:
                initGameAccount(data);
                setGameDevice();
                sendEnterLoginBack();
                stepOver();
                break;
        }
    }

    /**
     * Accepts either a plain address string, which the first parse takes, or a JSON object whose
     * "url" field holds it. If neither parse works, url stays null and that null is what
     * showCDNVideo receives.
     */
    private void tryPlayVideo(String code) {
        URL url = null;

        try {
            url = new URL(code);
        } catch (MalformedURLException e) {
            MyLogger.i("传入的不是一个地址");
        }

        if (url == null) {
            try {
                JSONObject json = new JSONObject(code);
                url = new URL(json.getString("url"));
            } catch (Exception e) {
                MyLogger.e("播放视频报错了。" + e.getMessage());
            }
        }

        RaldenorSDK.ins().showCDNVideo(url);
    }

    /*
    * JS登录游戏
    * */
    private void initGameAccount(String paramJson) {
        MyLogger.i("玩家登录了游戏------");
        // Every field is read before anything is written, so bad JSON or a missing account, agent
        // or cdn leaves the account bundle and RaldenorConfig.cdnUrl unchanged. channel_id is
        // optional, defaults to 0 and is stored under "channel".
        try {
            JSONObject obj = new JSONObject(paramJson);

            String pAccount = obj.getString("account");
            int pAgent = obj.getInt("agent");
            String pCdn = obj.getString("cdn");
            int pChannel = 0;
            if (obj.has("channel_id")) {
                pChannel = obj.getInt("channel_id");
            }
            Bundle account = TxGameData.getIns().account;

            account.putString("account", pAccount);
            account.putInt("agent", pAgent);
            account.putString("cdn", pCdn);
            account.putInt("channel", pChannel);

            RaldenorConfig.cdnUrl = pCdn;

            MyLogger.w("-------------------->重要<--------------------");
            MyLogger.w("修改了cdn:" + pCdn);
            MyLogger.w("-------------------->重要<--------------------");

        } catch (JSONException e) {
            MyLogger.e("帐号数据解析失败");
        }
    }

    /*
    * JS调用游戏里面的方法　参数都是json化的
    * */
    public void executeJavaScriptByParam(String jsonS, String param) {
        final String pJs = "JavaScript:";
        final String jsFormat = "if(%s)%s(%s)"; //if(TxGame.tparams)拼接的TxGame对象必须存在，不然会报错。

        // jsonS serves as both the guard and the callee: jsonS "TxGame.f" with param "{}" gives
        // "if(TxGame.f)TxGame.f({})", so an undefined function is skipped instead of throwing.
        String s = String.format(jsFormat, jsonS, jsonS, param);
        MyLogger.i(pJs + s);
        try {
            executeJavaScript(pJs + s);
        } catch (Exception e) {
            MyLogger.e("执行JS失败:" + e.getCause());
        }
    }

    /*
    * 设置设备信息
    * */
    public void setGameDevice() {
        final String js = "JavaScript:";
        // A fallback SDK_SetDeviceInfo is defined only when the page has none; it ignores its
        // argument and copies the single-quoted brand and model into TxGame.tparams. The call that
        // follows passes the full JSON, which only a version defined by the page can use.
        final String langFormat = "if(!TxGame.SDK_SetDeviceInfo)TxGame.SDK_SetDeviceInfo=function(){var t=TxGame.tparams||{};t" +
                ".brand='%s',t.model='%s';TxGame.tparams=t};";

        int languageId = RaldenorSDK.ins().curLangTag;

        JsonObject json = new JsonObject();
        json.addProperty("brand", Build.BRAND);
        json.addProperty("model", Build.MODEL);
        json.addProperty("device", Build.DEVICE);
        json.addProperty("language", languageId);
        json.addProperty("location", Locale.getDefault().getDisplayCountry());
        String param = json.toString();

        String s = String.format(langFormat, Build.BRAND, Build.MODEL) + "TxGame.SDK_SetDeviceInfo(" + param + ")";
        MyLogger.i(js + s);
        try {
            executeJavaScript(js + s);
        } catch (Exception e) {
            MyLogger.e("设备信息赋值失败");
        }
    }

    public void sendEnterLoginBack() {
        final String js = "JavaScript:";
        // Guarded call, so pages without sendEnterLoginBack ignore it; the payload is a JSON
        // object with one currencyCode field.
        final String callFormat = "if(TxGame.sendEnterLoginBack)TxGame.sendEnterLoginBack(%s)";

        JsonObject json = new JsonObject();
        json.addProperty("currencyCode", RaldenorSDK.ins().getCurrencyCode());
        String param = json.toString();
        String s = String.format(callFormat, param);
        MyLogger.i(js + s);
        try {
            executeJavaScript(js + s);
        } catch (Exception e) {
            MyLogger.e("给游戏传递参数报错");
        }
    }

    /*
    * 显示锁屏界面
    * */
    public void showGameLock() {
        // Unlike most calls here this one is not guarded, so the page has to define
        // TxGame.SDK_showLockView.
        final String js = "JavaScript:TxGame.SDK_showLockView()";
        MyLogger.e(js);
        try {
            executeJavaScript(js);
        } catch (Exception e) {
            MyLogger.e("游戏内未定义SDK_showLockView方法");
        }
    }

    /*
    * 隐藏锁屏界面
    * */
    public void hideGameLock() {
        // Same contract as showGameLock, for SDK_hideLockView.
        final String js = "JavaScript:TxGame.SDK_hideLockView()";
        MyLogger.e(js);
        try {
            executeJavaScript(js);
        } catch (Exception e) {
            MyLogger.e("游戏内未定义SDK_hideLockView方法");
        }
    }

    public void forceReport() {
        final String js = "JavaScript:";
        // Installs SDK_gameLogin only if missing, then calls it. The fallback builds a cdn value
        // from TxGame.tparams.cdn or else window.config.cdn and passes it as a JSON string to
        // window.txApp.enterLogin, the bridge added in addWebViewToStage.
        final String jsFormat = "if(!TxGame.SDK_gameLogin)TxGame.SDK_gameLogin=function(){" +
                "var send={cdn:(TxGame.tparams && TxGame.tparams.cdn) || (window.config && window.config.cdn)};" +
                "  var cfgStr = JSON.stringify(send); if(window.txApp && window.txApp.enterLogin)window.txApp.enterLogin(cfgStr);};" +
                "TxGame.SDK_gameLogin()";
        MyLogger.i(js + jsFormat);
        try {
            executeJavaScript(js + jsFormat);
        } catch (Exception e) {
            MyLogger.e("强制调用webview,enterLogin失败:" + e.getMessage());
        }
    }

    /**********************************各种传来的信号***************************************/

    public void audioRecord(int code) {
    }

    /*
    * H5调用起支付
    * */
    public void startPay(String payInfo) {
        MyLogger.i("调用第三方支付");
        // payInfo passes through unchanged; nothing here parses it.
        RaldenorSDK.ins().third.thirdStartPay(payInfo);
    }

    public void loginout() {
        MyLogger.i("========= start login out ===========");
        // Logs out in the SDK first, then returns to the login screen without starting a new
        // login.
        RaldenorSDK.ins().loginOut();
        backToLogin(false);
    }

    public void refreshWebview() {
        // Reloads the last URL on the UI handler; before any showWebView that is the empty string.
        RaldenorSDK.ins().uiHandler.post(new Runnable() {
            @Override
            public void run() {
                String url = getWebUrl();
                showWebView(url);
            }
        });
    }

    public void backToLogin(final Boolean isAutoLogin) {
        // Does nothing if the WebView is gone. Otherwise it pauses the page and its timers and
        // shows the background, and true also restarts the SDK login; showWebView later resumes
        // the page.
        RaldenorSDK.ins().uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mWebView == null) {
                    return;
                }
                mWebView.onPause();
                mWebView.pauseTimers();
                RaldenorSDK.ins().base.showBgImage();
                if (isAutoLogin) {
                    RaldenorSDK.ins().third.proxy.preSDKLogin();
                }
            }
        });
    }

    /*
    * 分享与回调
    * */
    public void txPlayerShare(String data) {
        RaldenorSDK.ins().third.thirdMethodCall("playerShare", data);
    }

    public void playerShareCallBack(int status) {
        // Status is inserted as a number: 1 gives "JavaScript:TxGame.SDK_shareCallBack(1)", and
        // the call is not guarded.
        final String arg = "(" + status + ")";
        String js = "JavaScript:TxGame.SDK_shareCallBack" + arg;
        MyLogger.e(js);
        executeJavaScript(js);
    }

    public void txLinkToBrowserURL(String url) {
        Uri uri = Uri.parse(url);
        // ACTION_VIEW lets the system pick the app; if none can open the URI, the error is only
        // logged.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            RaldenorSDK.ins().getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MyLogger.e("没有可打开链接的应用:" + url);
        }
    }

    public void txSaveFile(String fileJson) {
        try {
            // Both "path" and "data" are required; a missing key or bad JSON is logged and nothing
            // is written.
            JSONObject obj = new JSONObject(fileJson);
            String path = obj.getString("path");
            String data = obj.getString("data");
            FileUtils.writeFileByString(path, data);

        } catch (JSONException e) {
            MyLogger.e("写入BASE64文件报错");
        }
    }

    /*
    * 执行js的方法
    * */
    public void executeJavaScript(final String jsCode) {
        // Copied to a local so the posted Runnable uses the WebView present now, even if
        // onActivityDestroyed clears the field first. Calls made before the WebView exists are
        // dropped, not queued.
        final RaldenorWebView webView = mWebView;
        if (webView == null) {
            return;
        }

        // Posting to the view lets callers be on any thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(jsCode);
            }
        });
    }

    /*
    * 获取支付标记
    **/
    public String getPayFlag() {
        // Delegates to the third-party proxy on every call; nothing is cached here.
        return RaldenorSDK.ins().third.proxy.getPayFlag();
    }

    //网游区板块显示时交给JS处理返回键，否则直接请求退出
    public void onBackPressed() {
        // The page gets the back key only after a URL has been shown, and the guarded call does
        // nothing if SDK_doWindowBack is undefined; otherwise the SDK is asked to exit.
        if (getWebView() != null && !getWebUrl().equals("")) {
            MyLogger.i("从页面退出");
            String js = "JavaScript:TxGame.SDK_doWindowBack&&TxGame.SDK_doWindowBack()";
            MyLogger.e(js);
            executeJavaScript(js);
        } else {
            MyLogger.i("直接退出");
            RaldenorSDK.ins().reqExit();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the SDK's main activity counts. Clearing mWebView means a later addWebViewToStage
        // builds a new one and pending posts see null.
        if (activity == RaldenorSDK.ins().base.main) {
            if (mWebView != null) {
                mWebView.destroy();
                mWebView = null;
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Mirrors onActivityPaused: resume restarts timers and shows the view, while pause stops
        // timers and sets it GONE.
        if (activity == RaldenorSDK.ins().base.main) {
            if (mWebView != null) {
                mWebView.resumeTimers();
                mWebView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == RaldenorSDK.ins().base.main) {
            if (mWebView != null) {
                mWebView.pauseTimers();
                mWebView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    /*
    * 注册游戏JS事件
    * */
    public void registJSEvent(int id, String s) {
        // A later registration for the same code replaces the earlier one; an empty name turns off
        // forwarding for that code.
        methodMap.put(id, s);
    }

    /*
    * 处理游戏JS事件
    * */
    public void handlerJSEvent(int jsEventType, String data) {
        // Built-in handling runs first and the same data is then forwarded, so one event can
        // trigger both; for GAME_ENTER_LOGIN the forwarding happens after stepOver.
        apkMethodCall(jsEventType, data);

        MyLogger.i("收到JS事件，类型：" + jsEventType);
        if (methodMap != null) {
            String method = methodMap.get(jsEventType);
            if (method != null) {
                if (!method.isEmpty()) {
                    RaldenorSDK.ins().third.thirdMethodCall(method, data);
                }
            }
        }
    }

    public void destroy() {
    }
}
