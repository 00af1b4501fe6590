/*
 * The platform layer's settings: the channel, the log switch, what the platform init brings (login
 * methods, service info, yysqp), the server addresses and the device type.
 */
package com.obmebex.sdkall.constants;

/**
 * Only the debug, log, login-method, service and device settings live on the lazy singleton;
 * channel, testStr, urlEnable and the server address fields are static and can be read without it.
 */
public class Constants {
    private static Constants instance;
    public static String channel;
    public static String testStr;
    public static boolean urlEnable;
    public static String SERVERURL;
    public static String LOGURL;
    private boolean debug;
    private boolean logFlag;
    private String loginMethods;
    private String serviceInfo;
    private String deviceType;

    /**
     * Synchronized, so two threads that call this first at the same moment still share one
     * instance.
     */
    public static synchronized Constants getInstance() {
        if (instance == null) {
            instance = new Constants();
        }
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setLogFalg(boolean logFlag) {
        this.logFlag = logFlag;
    }

    /**
     * LogUtil.log checks this before each write; it is false until set, so the platform layer logs
     * nothing by default.
     */
    public boolean isLogFlag() {
        return logFlag;
    }

    public String getloginMethods() {
        return loginMethods;
    }

    /**
     * AllMainRequest.onResponse sets this from the init answer's "loginMethods"; it stays null
     * until an init succeeds.
     */
    public void setloginMethods(String loginMethods) {
        this.loginMethods = loginMethods;
    }

    public String getServiceInfo() {
        return serviceInfo;
    }

    public void setServiceInfo(String serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
