package com.android.billingclient.api;

/**
 * Part of the stand-in for Google Play billing, whose client needs Google Play's billing service on
 * the device; see BillingClient.
 */
public class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    static BillingResult ok() {
        return new BillingResult(BillingClient.BillingResponseCode.OK, "");
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
