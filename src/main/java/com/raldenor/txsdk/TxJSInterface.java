/*
 * The game page's calls into the shell, as window.txApp.
 */
package com.raldenor.txsdk;

import android.webkit.JavascriptInterface;

/**
 * The WebView calls these on its JavaScript thread, not the UI thread; each one passes the call
 * straight on to RaldenorSDK's webGame.
 */
public class TxJSInterface {

    @JavascriptInterface
    public void handlerJSEvent(int type, String data) {
        RaldenorSDK.ins().webGame.handlerJSEvent(type, data);
    }

    @JavascriptInterface
    public void registJSEvent(int type, String method) {
        RaldenorSDK.ins().webGame.registJSEvent(type, method);
    }

    /**
     * Takes the same path as handlerJSEvent, with the type fixed to JSEventType.GAME_ENTER_LOGIN.
     */
    @JavascriptInterface
    public void enterLogin(String json) {
        RaldenorSDK.ins().webGame.handlerJSEvent(JSEventType.GAME_ENTER_LOGIN, json);
    }
}
