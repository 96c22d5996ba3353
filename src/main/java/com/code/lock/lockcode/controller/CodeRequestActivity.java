/*
 * Runs a single screen on top of CodeRequest and PurchaseHelper. On create it binds the views and
 * builds a billing client whose purchase updates go to the helper. It then asks the server for
 * status and retries any stored purchase that still needs confirming. Requesting a code either
 * shows an already claimed code's lock code or reveals the claim button. Claiming shows the new
 * lock code and reloads the status, so uses and history refresh. Any of the three server calls
 * that fails shows its message in errorText, which stays until the next request or claim hides it.
 */
package com.code.lock.lockcode.controller;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.code.lock.lockcode.R;
import com.code.lock.lockcode.helper.ParamsHelper;
import com.code.lock.lockcode.helper.PurchaseHelper;
import com.code.lock.lockcode.model.ClaimCode;
import com.code.lock.lockcode.model.History;
import com.code.lock.lockcode.model.RequestCode;
import com.code.lock.lockcode.model.Status;
import com.code.lock.lockcode.request.CodeRequest;
import com.code.lock.lockcode.request.CustomRequest;

/**
 * The one screen: request a lock code, claim it, see the remaining code uses and the history of
 * claimed codes, and buy 20 more code uses.
 */
public class CodeRequestActivity extends Activity {
    BillingClient billingClient;
    PurchaseHelper purchaseHelper;
    EditText requestCodeField;
    TextView claimButton;
    TextView lockCodeText;
    TextView remainingCodeUsesText;
    TextView buyCodeButton;
    TextView statusText;
    TextView errorText;
    TextView historyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_request);
        requestCodeField = findViewById(R.id.requestCodeField);
        claimButton = findViewById(R.id.claimButton);
        lockCodeText = findViewById(R.id.lockCodeText);
        remainingCodeUsesText = findViewById(R.id.remainingCodeUsesText);
        buyCodeButton = findViewById(R.id.buyCodeButton);
        statusText = findViewById(R.id.statusText);
        errorText = findViewById(R.id.errorText);
        historyText = findViewById(R.id.historyText);

        // The lambda reads the purchaseHelper field when an update arrives, not when it is built,
        // so it reaches the helper assigned below, or any helper later put in that field.
        billingClient = BillingClient.newBuilder(this)
                .setListener((billingResult, purchases) -> purchaseHelper.finishPurchase(billingResult, purchases))
                .enablePendingPurchases()
                .build();
        // Both callbacks are empty, so neither a finished setup nor a disconnect changes the
        // screen, and nothing here reconnects.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        purchaseHelper = new PurchaseHelper(billingClient, this, buyCodeButton, statusText, errorText);

        findViewById(R.id.requestButton).setOnClickListener(v -> requestCode());
        claimButton.setOnClickListener(v -> claimCode());
        buyCodeButton.setOnClickListener(v -> {
            // Disabled first so a second tap cannot start another purchase; this class never
            // enables it again, so that is left to the helper, which was given the button.
            buyCodeButton.setEnabled(false);
            purchaseHelper.startNewPurchase("lock_code.20_codes");
        });

        // Both start server calls and return at once, so their replies may arrive in either order.
        loadStatus();
        resumePurchase();
    }

    /**
     * A purchase that was consumed but not confirmed by the server is stored as
     * "token--@--reference"; "-1" means there is nothing to confirm.
     */
    private void resumePurchase() {
        // Example: "tok--@--ref" splits into "tok" and "ref"; the reference is handed to the
        // helper before the token is confirmed.
        String purchase = (String) ParamsHelper.GetApplicationParameters(ParamsHelper.Params.PURCHASE_TO_CONSUME, "-1");
        if (!purchase.equals("-1")) {
            String[] tokenAndReference = purchase.split("--@--");
            purchaseHelper.overrideReferenceCode(tokenAndReference[1]);
            purchaseHelper.confirmPayment(tokenAndReference[0]);
        }
    }

    private void loadStatus() {
        new CodeRequest(this).statusRequest(new CustomRequest.ApiResponse<Status>() {
            @Override
            public void onSuccess(Status res) {
                updateRemainingCodeUses(res.getCodeUses());
                // A pending, unclaimed request is restored into the field with the claim button
                // shown; when none is pending, neither view is touched.
                if (res.getIsRequesting()) {
                    requestCodeField.setText(res.getRequestedCode());
                    claimButton.setVisibility(View.VISIBLE);
                }
                StringBuilder history = new StringBuilder();
                for (History claimed : res.getHistory()) {
                    history.append(claimed.getRequestedCode()).append(": ").append(claimed.getLockCode()).append('\n');
                }
                // Each entry adds "requested: lock" and a newline, and trim drops the last
                // newline, so entries 1111 with 123456 and 2222 with 654321 give two lines; an
                // empty history gives an empty text.
                historyText.setText(history.toString().trim());
            }

            @Override
            public void onFail(String error) {
                showError(error);
            }
        });
    }

    private void requestCode() {
        errorText.setVisibility(View.INVISIBLE);
        new CodeRequest(this).putCodeRequest(requestCodeField.getText().toString(), new CustomRequest.ApiResponse<RequestCode>() {
            @Override
            public void onSuccess(RequestCode res) {
                // The reply carries the use count, so the display updates without a status reload.
                updateRemainingCodeUses(res.getCodeUses());
                // An already claimed code shows its lock code at once; any other is offered to claim.
                lockCodeText.setText(res.getAlreadyClaimed() ? res.getLockCode() : "");
                claimButton.setVisibility(res.getAlreadyClaimed() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFail(String error) {
                showError(error);
            }
        });
    }

    private void claimCode() {
        errorText.setVisibility(View.INVISIBLE);
        new CodeRequest(this).claimRequest(requestCodeField.getText().toString(), new CustomRequest.ApiResponse<ClaimCode>() {
            @Override
            public void onSuccess(ClaimCode res) {
                lockCodeText.setText(res.getLockCode());
                claimButton.setVisibility(View.GONE);
                // Only the lock code is read from the claim reply, so the status is reloaded to
                // show the spent use and the new history line.
                loadStatus();
            }

            @Override
            public void onFail(String error) {
                showError(error);
            }
        });
    }

    private void showError(String error) {
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(error);
    }

    /**
     * Fills the count into the remainingCodeUses string resource; the tests expect "Code uses
     * left: 3" for 3.
     */
    public void updateRemainingCodeUses(Integer codeUses) {
        remainingCodeUsesText.setText(getString(R.string.remainingCodeUses, codeUses));
    }
}
