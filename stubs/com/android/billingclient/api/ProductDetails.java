package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for Google Play billing, whose client needs Google Play's billing service on
 * the device; see BillingClient.
 */
public class ProductDetails {
    private final String productId;
    private final List<SubscriptionOfferDetails> subscriptionOfferDetails;
    private final String jsonString;

    /**
     * Invents details from id and type alone, with one offer token per subscription; real
     * ProductDetails come from Google Play's JSON reply with prices, titles and offers.
     */
    ProductDetails(String productId, String productType) {
        this.productId = productId;
        try {
            JSONObject json = new JSONObject().put("productId", productId).put("type", productType);
            if (BillingClient.ProductType.SUBS.equals(productType)) {
                subscriptionOfferDetails = new ArrayList<>();
                subscriptionOfferDetails.add(new SubscriptionOfferDetails("offer-" + productId));
                json.put("subscriptionOfferDetails",
                        new JSONArray().put(new JSONObject().put("offerToken", "offer-" + productId)));
            } else {
                subscriptionOfferDetails = null;
            }
            jsonString = json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getProductId() {
        return productId;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    @Override
    public String toString() {
        return "ProductDetails{jsonString='" + jsonString + "', parsedJson=" + jsonString + "}";
    }

    public static class SubscriptionOfferDetails {
        private final String offerToken;

        SubscriptionOfferDetails(String offerToken) {
            this.offerToken = offerToken;
        }

        public String getOfferToken() {
            return offerToken;
        }
    }
}
