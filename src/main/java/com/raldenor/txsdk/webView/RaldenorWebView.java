/*
 * The WebView the game page runs in: JavaScript and DOM storage on, links kept inside it.
 */
package com.raldenor.txsdk.webView;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class RaldenorWebView extends WebView {

    public RaldenorWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
    }
}
