/*
 * The H5 shell's entry: the host Activity calls init with itself and hands it the back key. init
 * builds the shell's screen (base) over the Activity, registers the game controller (webGame) for
 * the Activity's lifecycle, starts the platform layer through third and runs the steps of the
 * start, of which webGame's is entering the game; a step reports itself done with
 * sendEmptyMessage2SDK(1), and the next one runs.
 */
package com.raldenor.txsdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.obmebex.sdkall.frame.QYSdkManager;
import com.obmebex.sdkall.request.CrashHandler;
import com.raldenor.txsdk.controller.BaseController;
import com.raldenor.txsdk.controller.IStepHandler;
import com.raldenor.txsdk.controller.WebGameController;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.RaldeNorCallBackListener;

import java.net.URL;
import java.util.Currency;
import java.util.Locale;

public class RaldenorSDK {
    private static RaldenorSDK instance;
    public BaseController base;
    public ThirdBridge third;
    public WebGameController webGame;
    public Handler uiHandler;
    public boolean isWebViewInit;
    public boolean isDebug = BuildConfig.DEBUG;
    public int curLangTag;
    private IStepHandler[] steps;

    public static synchronized RaldenorSDK ins() {
        if (instance == null) {
            instance = new RaldenorSDK();
        }
        return instance;
    }

    public void init(Activity activity) {
        uiHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    nextStep();
                }
                return true;
            }
        });
        curLangTag = Integer.parseInt(QYSdkManager.language);
        base = new BaseController(activity);
        webGame = new WebGameController();
        activity.getApplication().registerActivityLifecycleCallbacks(webGame);
        steps = new IStepHandler[] {webGame};
        // the system WebView needs no engine of its own to start
        isWebViewInit = true;
        third = new ThirdBridge();
        third.init(activity);
        CrashHandler.getInstance().init(activity);
        nextStep();
    }

    private void nextStep() {
        for (IStepHandler step : steps) {
            if (step.getState() == 0) {
                step.doing();
            }
            if (step.getState() != 2) {
                return;
            }
        }
        MyLogger.i("all steps done");
    }

    public void sendEmptyMessage2SDK(int what) {
        uiHandler.sendEmptyMessage(what);
    }

    public void delayCall(final RaldeNorCallBackListener listener, int ms) {
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onCallback(null);
            }
        }, ms);
    }

    public Activity getActivity() {
        return base.main;
    }

    public void showTipsLong(final String text) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void exit() {
        getActivity().finish();
    }

    /** Asks the player through the platform layer's exit; a confirmed exit comes back as exit(). */
    public void reqExit() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                QYSdkManager.exit();
            }
        });
    }

    public void postAppLog() {
        CrashHandler.getInstance().submitLog();
    }

    public void showCDNVideo(URL url) {
        if (url != null) {
            getActivity().startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url.toString()), "video/*"));
        }
    }

    public String getCurrencyCode() {
        return Currency.getInstance(Locale.getDefault()).getCurrencyCode();
    }

    public void loginOut() {
        QYSdkManager.logout();
    }

    public void onBackPressed() {
        webGame.onBackPressed();
    }
}
