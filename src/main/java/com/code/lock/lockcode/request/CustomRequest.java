/*
 * Base class for the request classes. Subclasses pass a Retrofit Call and an ApiResponse listener
 * to completeContentCall, which enqueues the call. The listener then receives exactly one
 * onSuccess or onFail per call.
 */
package com.code.lock.lockcode.request;

import android.content.Context;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class CustomRequest {

    private Context context;

    public CustomRequest(Context context) {
        this.context = context;
    }

    <T> void completeContentCall(Call<T> call, ApiResponse<T> listener) {
        completeCall(call, listener);
    }

    private <T> void completeCall(Call<T> call, final ApiResponse<T> listener) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                T content = response.body();
                // A non-null body goes to onSuccess. A null body with HTTP 200 also counts as
                // success, passed as null; this is how Call<Void> endpoints report success. Any
                // other status with no body, such as 404 or 500, becomes onFail("network error").
                if (content != null) {
                    listener.onSuccess(content);
                } else if (response.raw().code() == 200) {
                    listener.onSuccess(null);
                } else {
                    listener.onFail("network error");
                }
            }
            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Transport failures land here, and Throwable.getMessage can return null, so
                // listeners may receive a null message.
                listener.onFail(t.getMessage());
            }
        });
    }

    public interface ApiResponse<T> {
        void onSuccess(T response);
        void onFail(String message);
    }
}
