/*
 * An order as the server created it: its id, money and currency, and the web pay page's link (null
 * when the order is paid through Google Play).
 */
package com.obmebex.sdkall.entity;

public class ChargeResult {
    public String orderId;
    public String money;
    public String currency;
    public String cnP;

    @Override
    public String toString() {
        return "ChargeResult{orderId=" + orderId + ", money=" + money + ", currency=" + currency + ", cnP=" + cnP + "}";
    }
}
