/*
 * Hands a result Message from a dialog or worker to the screen's handler.
 */
package com.norralia.gamesdk.interfa;

import android.os.Message;

public interface IHandleResult {
    void postResult(Message msg);
}
