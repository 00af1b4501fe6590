/*
 * The platform layer's settings: the channel and the log switch.
 */
package com.obmebex.sdkall.constants;

public class Constants {
    private static Constants instance;
    public static String channel;
    private boolean logFlag;

    public static synchronized Constants getInstance() {
        if (instance == null) {
            instance = new Constants();
        }
        return instance;
    }

    public boolean isLogFlag() {
        return logFlag;
    }
}
