package com.code.lock.lockcode;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.code.lock.lockcode.helper.ParamsHelper;
import com.code.lock.lockcode.helper.UtilHelper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Inits the stored parameters and the device code, then builds the Retrofit adapter that every
 * request uses. Each call carries the stored device code in a Device-Code header.
 */
public class LockCodeApplication extends Application {
    public static Retrofit restAdapter;

    @Override
    public void onCreate() {
        super.onCreate();
        ParamsHelper.Init(this);
        UtilHelper.getDeviceId(this);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Device-Code", (String) ParamsHelper.GetApplicationParameters(ParamsHelper.Params.DEVICE_CODE, ""))
                        .build()))
                .build();
        restAdapter = new Retrofit.Builder()
                .baseUrl(getString(R.string.server_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
