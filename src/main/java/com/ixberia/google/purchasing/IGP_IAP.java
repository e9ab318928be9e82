package com.ixberia.google.purchasing;

/**
 * Unity's callback for Google Play purchasing; Unity implements it with an AndroidJavaProxy and
 * hands it to GooglePayAgent.initialize.
 */
public interface IGP_IAP {
    void OnInitializeFailed(String reason);

    void OnInitialized(String productDetailsJson);

    void OnQueryPurchasesOk();

    /**
     * Given the purchase's JSON, both for new purchases and for ones already held at initialize.
     */
    void ProcessPurchase(String purchaseJson);

    void OnPurchaseFailed(String productId, String reason);
}
