/*
 * Wraps the three code endpoints. Each public method builds a Retrofit Call from the private
 * ApiInterface and hands it, with the listener, to CustomRequest.completeContentCall. That method
 * enqueues the call, so the public method returns before any reply arrives. Returning this allows
 * chaining, but chained requests run concurrently, and their replies can come back in any order.
 */
package com.code.lock.lockcode.request;

import android.content.Context;

import com.code.lock.lockcode.LockCodeApplication;
import com.code.lock.lockcode.model.ClaimCode;
import com.code.lock.lockcode.model.RequestCode;
import com.code.lock.lockcode.model.Status;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class CodeRequest extends CustomRequest {

    private ApiInterface api;

    public CodeRequest(Context context) {
        super(context);
        // Each CodeRequest asks the shared restAdapter for its own generated proxy of
        // ApiInterface.
        this.api = LockCodeApplication.restAdapter.create(ApiInterface.class);
    }

    public CodeRequest putCodeRequest(String requestCode, ApiResponse<RequestCode> listener) {
        completeContentCall(api.putCodeRequest(requestCode), listener);

        return this;
    }

    public CodeRequest statusRequest(ApiResponse<Status> listener) {
        completeContentCall(api.statusRequest(), listener);

        return this;
    }

    public CodeRequest claimRequest(String requestCode, ApiResponse<ClaimCode> listener) {
        completeContentCall(api.claimRequest(requestCode), listener);

        return this;
    }

    private interface ApiInterface {
        /**
         * The request code goes in a form-encoded POST body here, while claimRequest sends the
         * same value as a URL query parameter.
         */
        @FormUrlEncoded
        @POST("/api/code/request")
        Call<RequestCode> putCodeRequest(@Field("requestCode") String requestCode);

        /**
         * With encoded = false, Retrofit percent-encodes the value before putting it in the URL.
         */
        @GET("/api/code/claim-code")
        Call<ClaimCode> claimRequest(@Query(value = "requestCode", encoded = false) String requestCode);

        @GET("/api/code/status")
        Call<Status> statusRequest();

    }
}
