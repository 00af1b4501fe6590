/*
 * Clears the game page's web cache.
 */
package com.raldenor.txsdk.manager;

import com.raldenor.txsdk.RaldenorSDK;

public class WebCacheManager {
    private static WebCacheManager instance;

    /**
     * Lazy shared instance; synchronized so concurrent first calls get one object.
     */
    public static synchronized WebCacheManager ins() {
        if (instance == null) {
            instance = new WebCacheManager();
        }
        return instance;
    }

    public void clearCacheHandler() {
        // Posted to the UI handler so any thread may call this; true also drops disk-cached files.
        RaldenorSDK.ins().uiHandler.post(new Runnable() {
            @Override
            public void run() {
                RaldenorSDK.ins().webGame.getWebView().clearCache(true);
            }
        });
    }
}
