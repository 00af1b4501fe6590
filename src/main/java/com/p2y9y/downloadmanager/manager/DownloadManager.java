/*
 * The download module's manager. onDestory stops what the module runs; nothing in this SDK starts a
 * download, so there is nothing to stop.
 */
package com.p2y9y.downloadmanager.manager;

import android.content.Context;

public class DownloadManager {

    public static void onDestory(Context context) {
    }
}
