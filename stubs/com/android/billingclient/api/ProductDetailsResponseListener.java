package com.android.billingclient.api;

import java.util.List;

/**
 * Part of the stand-in for Google Play billing, whose client needs Google Play's billing service on
 * the device; see BillingClient.
 */
public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
