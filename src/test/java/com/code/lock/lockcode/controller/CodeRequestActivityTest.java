/*
 * Drives CodeRequestActivity under Robolectric against a LockCodeServer created before each test
 * and stopped after it, so each test talks to a new server. Server replies are posted to the main
 * looper, which runs queued work only when idled. For that reason every helper waits through
 * waitFor, which sleeps and idles in turns. The helpers act through the screen's views and wait
 * for the change that marks a reply. The store is the unpaid BillingClientImpl unless a test puts
 * in PayingStore.
 */
package com.code.lock.lockcode.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.code.lock.lockcode.R;
import com.code.lock.lockcode.helper.ParamsHelper;
import com.code.lock.lockcode.helper.PurchaseHelper;
import com.code.lock.lockcode.request.CustomRequest;
import com.code.lock.lockcode.request.PaymentRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.LockCodeServer;

/** Each job of the app, through its screen, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CodeRequestActivityTest {
    private LockCodeServer server;

    @Before
    public void startServer() throws Exception {
        server = new LockCodeServer(LockCodeServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 seconds; idling after each sleep runs callbacks
        // posted in that time, and the final assert fails the test if the condition never held.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private CodeRequestActivity launch() throws InterruptedException {
        // setup() creates, starts and resumes the activity, so onCreate has sent the status
        // request; a non-empty use count marks its reply.
        CodeRequestActivity activity = Robolectric.buildActivity(CodeRequestActivity.class).setup().get();
        waitFor(() -> !text(activity.remainingCodeUsesText).isEmpty());
        return activity;
    }

    private void request(CodeRequestActivity activity, String code) throws InterruptedException {
        activity.requestCodeField.setText(code);
        // "?" is a marker no reply writes: a success sets the lock code or an empty text, and a
        // failure shows errorText, so either ends the wait.
        activity.lockCodeText.setText("?");
        activity.findViewById(R.id.requestButton).performClick();
        waitFor(() -> !text(activity.lockCodeText).equals("?") || activity.errorText.getVisibility() == View.VISIBLE);
    }

    private String requestAndClaim(CodeRequestActivity activity, String code) throws InterruptedException {
        request(activity, code);
        // The claim button shows only for a code not yet claimed, and the wait below relies on the
        // request having left the lock text empty.
        assertEquals(View.VISIBLE, activity.claimButton.getVisibility());
        activity.claimButton.performClick();
        waitFor(() -> !text(activity.lockCodeText).isEmpty());
        return text(activity.lockCodeText);
    }

    @Test
    public void launchShowsUsesPendingCodeAndHistory() throws Exception {
        CodeRequestActivity first = launch();
        assertEquals("Code uses left: 3", text(first.remainingCodeUsesText));
        String lockCode = requestAndClaim(first, "1111");
        // Requesting 2222 spends no use: after one claim the next launch shows 2 of 3, and 2222
        // comes back as the pending request.
        request(first, "2222");

        CodeRequestActivity activity = launch();
        assertEquals("Code uses left: 2", text(activity.remainingCodeUsesText));
        assertEquals("2222", text(activity.requestCodeField));
        assertEquals(View.VISIBLE, activity.claimButton.getVisibility());
        // One claimed code gives a single history line, since trim drops its newline.
        assertEquals("1111: " + lockCode, text(activity.historyText));
    }

    @Test
    public void requestOffersClaimShowsClaimedCodeAtOnceAndShowsRefusal() throws Exception {
        CodeRequestActivity activity = launch();
        request(activity, "4711");
        assertEquals("", text(activity.lockCodeText));
        assertEquals(View.VISIBLE, activity.claimButton.getVisibility());
        String lockCode = requestAndClaim(activity, "5555");

        request(activity, "5555");
        assertEquals(lockCode, text(activity.lockCodeText));
        assertEquals(View.GONE, activity.claimButton.getVisibility());

        // The assertions expect an empty code to be refused and the failure text to read "network
        // error".
        request(activity, "");
        assertEquals(View.VISIBLE, activity.errorText.getVisibility());
        assertEquals("network error", text(activity.errorText));
    }

    @Test
    public void claimShowsLockCodeSpendsOneUseAndIsRefusedWithNoneLeft() throws Exception {
        CodeRequestActivity activity = launch();
        String first = requestAndClaim(activity, "A-1");
        // Waits because the lock code shows before the reloaded status lowers the count from 3 to
        // 2.
        waitFor(() -> text(activity.remainingCodeUsesText).equals("Code uses left: 2"));
        assertTrue(first.matches("\\d{6}"));
        assertNotEquals(first, requestAndClaim(activity, "A-2"));
        requestAndClaim(activity, "A-3");
        waitFor(() -> text(activity.remainingCodeUsesText).equals("Code uses left: 0"));

        // The claim is clicked without checking the request's outcome; with 0 uses left the test
        // expects it to fail.
        request(activity, "A-4");
        activity.claimButton.performClick();
        waitFor(() -> activity.errorText.getVisibility() == View.VISIBLE);
        assertEquals("network error", text(activity.errorText));
    }

    @Test
    public void buyWithTheUnpaidStoreIsCanceledAndFailsWithoutServer() throws Exception {
        CodeRequestActivity activity = launch();
        activity.buyCodeButton.performClick();
        assertFalse(activity.buyCodeButton.isEnabled());
        waitFor(() -> "Purchase Canceled".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Cancelling in the store still leaves one order on the server, so the order is created
        // before the store flow runs.
        assertEquals(1, server.orders.size());
        assertEquals("lock_code.20_codes", server.orders.values().iterator().next().product);
        assertTrue(activity.buyCodeButton.isEnabled());

        // With the server stopped, creating the order fails and the button is enabled again.
        server.stop();
        activity.buyCodeButton.performClick();
        waitFor(() -> activity.errorText.getVisibility() == View.VISIBLE);
        assertTrue(text(activity.errorText).startsWith("Failed to create a new order"));
        assertTrue(activity.buyCodeButton.isEnabled());
    }

    /** A store that pays: it lies among the tests alone. */
    private static class PayingStore extends BillingClientImpl {
        /**
         * The listener reads activity.purchaseHelper at each update, so it reaches the helper the
         * test builds around this store.
         */
        PayingStore(CodeRequestActivity activity) {
            super((billingResult, purchases) -> activity.purchaseHelper.finishPurchase(billingResult, purchases));
        }

        @Override
        public BillingResult launchBillingFlow(android.app.Activity activity, BillingFlowParams params) {
            BillingResult paid = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
            List<Purchase> purchases = new ArrayList<>(Collections.singletonList(
                    new Purchase("lock_code.20_codes", Purchase.PurchaseState.PURCHASED, false, "paid-token")));
            // Reports the purchase inside this call, before returning, so the helper's
            // finishPurchase runs during the click.
            purchasesUpdatedListener.onPurchasesUpdated(paid, purchases);
            return paid;
        }
    }

    @Test
    public void paidPurchaseIsConfirmedAndAddsTwentyCodeUses() throws Exception {
        CodeRequestActivity activity = launch();
        // Replacing the helper is enough: the click handler and both stores' listeners read this
        // field when they run.
        activity.purchaseHelper = new PurchaseHelper(new PayingStore(activity), activity,
                activity.buyCodeButton, activity.statusText, activity.errorText);
        activity.buyCodeButton.performClick();
        waitFor(() -> text(activity.statusText).equals("Purchase confirmed"));
        // The 3 starting uses plus the 20 bought give 23; the stored purchase is cleared to "-1"
        // once confirmed.
        assertEquals("Code uses left: 23", text(activity.remainingCodeUsesText));
        assertEquals("-1", ParamsHelper.GetApplicationParameters(ParamsHelper.Params.PURCHASE_TO_CONSUME, ""));
        assertTrue(server.orders.values().iterator().next().confirmed);
    }

    private String[] callPayment(boolean error, String reference) throws InterruptedException {
        // A one-element array lets the anonymous listener hand back its outcome, which waitFor
        // polls for.
        String[] outcome = new String[1];
        CustomRequest.ApiResponse<Void> listener = new CustomRequest.ApiResponse<Void>() {
            @Override
            public void onSuccess(Void response) {
                outcome[0] = "success";
            }

            @Override
            public void onFail(String message) {
                outcome[0] = "fail: " + message;
            }
        };
        PaymentRequest request = new PaymentRequest(RuntimeEnvironment.getApplication());
        if (error) {
            request.paymentError(reference, "card declined", listener);
        } else {
            // Registers an order under this reference, which the later calls look up.
            request.newPayment("lock_code.20_codes", reference, "0", listener);
        }
        waitFor(() -> outcome[0] != null);
        return outcome;
    }

    @Test
    public void launchResumesAStoredPurchaseAndShowsARefusedOne() throws Exception {
        // The order must exist before launch, since resumePurchase confirms the stored reference
        // against the server.
        assertEquals("success", callPayment(false, "stored-reference")[0]);
        ParamsHelper.SetApplicationParameters(ParamsHelper.Params.PURCHASE_TO_CONSUME, "stored-token--@--stored-reference");
        CodeRequestActivity activity = launch();
        waitFor(() -> text(activity.statusText).equals("Purchase confirmed"));
        waitFor(() -> text(activity.remainingCodeUsesText).equals("Code uses left: 23"));
        assertEquals("-1", ParamsHelper.GetApplicationParameters(ParamsHelper.Params.PURCHASE_TO_CONSUME, ""));

        // A reference the server does not know is refused, and the error shows
        // purchaseErrorWarning followed by the stored token.
        ParamsHelper.SetApplicationParameters(ParamsHelper.Params.PURCHASE_TO_CONSUME, "other-token--@--unknown-reference");
        CodeRequestActivity refused = launch();
        waitFor(() -> refused.errorText.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.purchaseErrorWarning) + "other-token", text(refused.errorText));
    }

    @Test
    public void paymentErrorReachesTheServerForAKnownOrderOnly() throws Exception {
        callPayment(false, "known-reference");
        assertEquals("success", callPayment(true, "known-reference")[0]);
        assertEquals("card declined", server.orders.get("known-reference").error);
        // A payment error for an unknown reference fails with "network error" and creates no
        // order.
        assertEquals("fail: network error", callPayment(true, "unknown-reference")[0]);
        assertNull(server.orders.get("unknown-reference"));
    }
}
