// Stand-in for the SolarEngine SDK's purchase event model: holds the values the app reports.
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public final class SEPurchaseEventModel {
    public final String orderId;
    public final double amount;
    public final String currency;
    public final String payType;
    public final String productId;
    public final String productName;
    public final int count;
    public final int status;
    public final String failReason;
    public final JSONObject properties;

    public SEPurchaseEventModel(String orderId, double amount, String currency, String payType, String productId,
            String productName, int count, int status, String failReason, JSONObject properties) {
        this.orderId = orderId;
        this.amount = amount;
        this.currency = currency;
        this.payType = payType;
        this.productId = productId;
        this.productName = productName;
        this.count = count;
        this.status = status;
        this.failReason = failReason;
        this.properties = properties;
    }
}
