/*
 * Receives a result as text, such as a backup server's address.
 */
package com.obmebex.sdkall.interfaces;

public interface ResultListener {
    void onResult(String result);
}
