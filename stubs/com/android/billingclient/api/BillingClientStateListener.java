package com.android.billingclient.api;

/** Stand-in for the Play Billing library (not served from Maven Central): only what the app calls. */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
