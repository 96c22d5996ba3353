/*
 * Drives an in-app purchase of the "lock_code.20_codes" product through Google Play Billing and
 * the app's payment server. startNewPurchase first registers an order under a fresh reference
 * code, then on success queries the product and opens the billing flow. finishPurchase takes the
 * billing result for that flow. Purchased items are acknowledged if needed and then consumed, and
 * each successful consume sends the token with the reference code to confirmPayment, which updates
 * the activity. Every step runs in an async callback, and the shared referenceCode ties the server
 * order to its confirmation.
 */
package com.code.lock.lockcode.helper;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetailsParams;
import com.code.lock.lockcode.R;
import com.code.lock.lockcode.controller.CodeRequestActivity;
import com.code.lock.lockcode.model.PurchaseConfirm;
import com.code.lock.lockcode.request.CustomRequest;
import com.code.lock.lockcode.request.PaymentRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PurchaseHelper {
    BillingClient billingClient;
    Activity registeredActivity;
    TextView buyCodeButton;
    TextView statusText;
    TextView errorText;
    /**
     * Set by startNewPurchase or overrideReferenceCode and read when acknowledging and confirming;
     * it stays null until one of them runs.
     */
    String referenceCode;

    public PurchaseHelper(BillingClient _billingClient, Activity activity, TextView button, TextView statusMessage, TextView errorMessage) {
        billingClient = _billingClient;
        registeredActivity = activity;
        buyCodeButton = button;
        statusText = statusMessage;
        errorText = errorMessage;
    }

    /**
     * Only the first returned SKU is used. An OK response with an empty or null list launches
     * nothing and shows no message.
     */
    private void initiatePurchase(String productId) {
        List<String> skuList = new ArrayList<>();
        skuList.add(productId);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                (billingResult, skuDetailsList) -> {
                    // Process the result.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (skuDetailsList != null && skuDetailsList.size() > 0) {
                            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                            billingClient.launchBillingFlow(registeredActivity, flowParams);
                        }

                    } else {
                        Toast.makeText(registeredActivity, "Billing error. Please try again later.", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Only purchases whose SKUs include "lock_code.20_codes" and whose state is PURCHASED are
     * processed. Unacknowledged ones go through acknowledgePurchase, which consumes after
     * acknowledging, and acknowledged ones are consumed directly. For any other purchase, a
     * PENDING state only shows a toast.
     */
    public void handlePurchases(List<Purchase>  purchases) {
        for(Purchase purchase:purchases) {
            int indexOfOneCode = purchase.getSkus().indexOf("lock_code.20_codes");
            if (indexOfOneCode > -1 ) {
                if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
                    if(!purchase.isAcknowledged()){
                        acknowledgePurchase(purchase.getPurchaseToken());
                    } else {
                        consumePurchase(purchase.getPurchaseToken());
                    }
                }
            } else {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    Toast.makeText(registeredActivity, "The purchase is currently being processed by the Google Play. Please make sure that you have finalized the transaction.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * On ITEM_ALREADY_OWNED, owned in-app purchases are queried and run through the same handling,
     * so an owned item still gets acknowledged or consumed. The button is re-enabled at the end
     * right away, before any of the async callbacks finish.
     */
    public void finishPurchase(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            handlePurchases(purchases);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.SkuType.INAPP)
                    .build();

            billingClient.queryPurchasesAsync(queryPurchasesParams,
                    (billingResult1, purchaseList) -> {
                        if(!purchaseList.isEmpty()) {
                            handlePurchases((List<Purchase>) purchaseList);
                        }
                    }
            );
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Toast.makeText(registeredActivity, "Purchase Canceled", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(registeredActivity, "The purchase has experienced an error on the Google play side and could not be completed.", Toast.LENGTH_SHORT).show();
        }

        buyCodeButton.setEnabled(true);
    }

    private void acknowledgePurchase(String purchaseToken) {
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();
        billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // After a successful acknowledgement, the token and reference code are
                            // saved joined by "--@--" before consuming. This keeps the pair on the
                            // device while the consume and the server confirmation are pending;
                            // confirmPayment overwrites it on success.
                            ParamsHelper.SetApplicationParameters(ParamsHelper.Params.PURCHASE_TO_CONSUME, purchaseToken + "--@--" + referenceCode);
                            consumePurchase(purchaseToken);
                        }
                    }
                });
    }

    private void consumePurchase(String purchaseToken) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();

        // Only an OK consume leads to confirmPayment, which receives the token captured from the
        // outer call. On failure, nothing is shown and the button is left as it is.
        ConsumeResponseListener listener = (billingResult, purchaseToken1) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                confirmPayment(purchaseToken);
                buyCodeButton.setEnabled(true);
            }
        };

        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * The 35-character reference from getRandomString is stored before the server call, so the
     * later acknowledge and confirm steps use it. The timestamp is the current time in
     * milliseconds. The productId argument drives only the Play query, while the server order
     * always names "lock_code.20_codes".
     */
    public void startNewPurchase(String productId) {
        referenceCode = UtilHelper.getRandomString(35);
        PaymentRequest paymentRequest = new PaymentRequest(registeredActivity);
        paymentRequest.newPayment("lock_code.20_codes", referenceCode, String.valueOf(new Date().getTime()), new CustomRequest.ApiResponse<Void>() {
            @Override
            public void onSuccess(Void res) {
                initiatePurchase(productId);
            }

            @Override
            public void onFail(String error) {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText("Failed to create a new order. Please check your network connectivity.");
                buyCodeButton.setEnabled(true);
            }
        });
    }

    /**
     * purchaseString is the purchase token passed from consumePurchase. On success, the stored
     * pending pair is replaced with -1, saved as the string "-1". registeredActivity is then cast
     * to CodeRequestActivity, so it must be of that type. On failure, the warning text with the
     * token appended is shown.
     */
    public void confirmPayment(String purchaseString) {
        PaymentRequest paymentRequest = new PaymentRequest(registeredActivity);
        paymentRequest.paymentConfirm(referenceCode, purchaseString, "", new CustomRequest.ApiResponse<PurchaseConfirm>() {
            @Override
            public void onSuccess(PurchaseConfirm res) {
                statusText.setText("Purchase confirmed");
                ParamsHelper.SetApplicationParameters(ParamsHelper.Params.PURCHASE_TO_CONSUME, -1);
                ((CodeRequestActivity)registeredActivity).updateRemainingCodeUses(res.getCodeUses());
                buyCodeButton.setEnabled(true);
                errorText.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFail(String error) {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(String.format("%s%s", registeredActivity.getResources().getString(R.string.purchaseErrorWarning), purchaseString));
            }
        });
    }

    /**
     * Replaces the reference that acknowledgePurchase saves and confirmPayment sends.
     */
    public void overrideReferenceCode(String r){
        referenceCode = r;
    }
}
