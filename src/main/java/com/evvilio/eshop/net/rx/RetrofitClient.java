/*
 * Holds one Retrofit instance, built lazily on the first getInstance call and pointed at
 * ApiUrls.baseUrl. Responses are converted with Gson and exposed as RxJava 2 types. Every call
 * goes through an OkHttp client whose interceptors can redirect the host and then sign the
 * request.
 */
package com.evvilio.eshop.net.rx;

import com.evvilio.eshop.api2.ApiUrls;
import com.evvilio.eshop.network.client.interceptor.BaseUrlInterceptor;
import com.evvilio.eshop.network.client.interceptor.SignInterceptor;
import com.evvilio.eshop.util.AppLog;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private Retrofit retrofit;
    private static RetrofitClient instance = null;

    private RetrofitClient() {
        initRetrofit();
    }

    /**
     * synchronized so concurrent first calls cannot build two clients.
     */
    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    private void initRetrofit() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(ApiUrls.baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(buildOkHttpClient());
        retrofit = builder.build();
    }

    /**
     * Public and static, so the same client settings can be built outside this singleton; each
     * call returns a new client.
     */
    public static OkHttpClient buildOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // 设置超时时间
        builder.connectTimeout(10, TimeUnit.SECONDS);
        // Limits are 10 s to connect and 15 s for each read or write wait.
        builder.readTimeout(15, TimeUnit.SECONDS);
        builder.writeTimeout(15, TimeUnit.SECONDS);

        // Lets OkHttp retry silently after certain connection failures instead of failing the call
        // at once.
        builder.retryOnConnectionFailure(true);

        // Application interceptors run in the order added, so SignInterceptor sees the request
        // after BaseUrlInterceptor has swapped host and port.
        builder.addInterceptor(new BaseUrlInterceptor())
                .addInterceptor(new SignInterceptor());

        // 创建日志拦截器，未加入拦截器链
        new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                AppLog.logInfo("okhttpClient log: " + message);
            }
        }).setLevel(HttpLoggingInterceptor.Level.BODY);

        return builder.build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

}
