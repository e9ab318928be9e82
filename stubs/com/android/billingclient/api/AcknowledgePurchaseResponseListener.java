package com.android.billingclient.api;

/**
 * Part of the stand-in for Google Play billing, whose client needs Google Play's billing service on
 * the device; see BillingClient.
 */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
