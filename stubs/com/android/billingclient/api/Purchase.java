package com.android.billingclient.api;

import java.util.ArrayList;

/** Stand-in for the Play Billing library (not served from Maven Central): only what the app calls. */
public class Purchase {
    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final ArrayList<String> skus = new ArrayList<>();
    private final int purchaseState;
    private final boolean acknowledged;
    private final String purchaseToken;

    /**
     * Play Billing builds Purchase from JSON and a signature; this stub takes one SKU's fields
     * directly.
     */
    public Purchase(String sku, int purchaseState, boolean acknowledged, String purchaseToken) {
        skus.add(sku);
        this.purchaseState = purchaseState;
        this.acknowledged = acknowledged;
        this.purchaseToken = purchaseToken;
    }

    public ArrayList<String> getSkus() {
        return skus;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
