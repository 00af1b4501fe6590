/*
 * The platform adapter's base. DownloadListener reports a file download's progress: state 0 when
 * it starts (value: the length), 1 with the bytes so far, 2 when it is done.
 */
package com.obmebex.sdkall.frame;

public abstract class AllMainRequest {

    public interface DownloadListener {
        void onProgress(int state, int value);
    }
}
