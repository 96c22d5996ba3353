/*
 * Wraps the three payment endpoints, each sent as a form-encoded body through
 * CustomRequest.completeContentCall. A reference_code ties the calls together. newPayment
 * registers a product, a reference and a timestamp. paymentError reports a failure text for a
 * reference. paymentConfirm sends the purchase data and token and gets back a PurchaseConfirm
 * holding the code_uses count.
 */
package com.code.lock.lockcode.request;

import android.content.Context;

import com.code.lock.lockcode.LockCodeApplication;
import com.code.lock.lockcode.model.PurchaseConfirm;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.PATCH;
import retrofit2.http.POST;

public class PaymentRequest extends CustomRequest {

    private ApiInterface api;

    public PaymentRequest(Context context) {
        super(context);
        this.api = LockCodeApplication.restAdapter.create(ApiInterface.class);
    }

    /**
     * The response type is Void, so success reaches the listener as onSuccess(null) when the
     * server answers 200; any other status goes to onFail.
     */
    public PaymentRequest newPayment(String productCode, String referenceCode, String timestamp, ApiResponse<Void> listener) {
        completeContentCall(api.newPayment(productCode, referenceCode, timestamp), listener);

        return this;
    }

    /**
     * The message argument travels under the form key error, not message.
     */
    public PaymentRequest paymentError(String referenceCode, String message, ApiResponse<Void> listener) {
        completeContentCall(api.paymentError(referenceCode, message), listener);

        return this;
    }

    public PaymentRequest paymentConfirm(String referenceCode, String purchaseData, String purchaseToken,  ApiResponse<PurchaseConfirm> listener) {
        completeContentCall(api.paymentConfirm(referenceCode, purchaseData, purchaseToken), listener);

        return this;
    }

    private interface ApiInterface {
        @FormUrlEncoded
        @POST("/api/payment/new")
        Call<Void> newPayment(@Field("product_code") String productCode, @Field("reference_code") String referenceCode, @Field("timestamp") String timestamp);

        @FormUrlEncoded
        @POST("/api/payment/error")
        Call<Void> paymentError(@Field("reference_code") String referenceCode, @Field("error") String error);

        @FormUrlEncoded
        @PATCH("/api/payment/confirm")
        Call<PurchaseConfirm> paymentConfirm(@Field("reference_code") String referenceCode, @Field("purchase_data") String purchaseData, @Field("purchase_token") String purchaseToken);

    }
}
