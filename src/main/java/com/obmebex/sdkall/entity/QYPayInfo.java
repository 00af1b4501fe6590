/*
 * The game's pay request: the product and its price.
 */
package com.obmebex.sdkall.entity;

/**
 * Every field is final and set only by the constructor, so the instance that pay keeps until the
 * order answer cannot change in between.
 */
public class QYPayInfo {
    private final String productId;
    private final String productName;
    private final String money;

    /**
     * money stays a String and goes unchanged into the createOrder call's "money" parameter.
     */
    public QYPayInfo(String productId, String productName, String money) {
        this.productId = productId;
        this.productName = productName;
        this.money = money;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getMoney() {
        return money;
    }

    @Override
    public String toString() {
        return "QYPayInfo{productId=" + productId + ", productName=" + productName + ", money=" + money + "}";
    }
}
