package com.android.billingclient.api;

/** Stand-in for the Play Billing library (not served from Maven Central): only what the app calls. */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
