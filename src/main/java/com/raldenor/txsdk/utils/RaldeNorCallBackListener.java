/*
 * A call made later, such as one RaldenorSDK.delayCall runs.
 */
package com.raldenor.txsdk.utils;

public interface RaldeNorCallBackListener {
    void onCallback(Object obj);
}
