package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the Play Billing library (not served from Maven Central): only what the app calls. */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
