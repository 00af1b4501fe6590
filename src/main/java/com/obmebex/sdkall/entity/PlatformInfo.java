/*
 * What the platform init brings besides the login methods and service info.
 */
package com.obmebex.sdkall.entity;

public class PlatformInfo {
    public String yysqp;
}
