package com.evvilio.eshop.net.rx;

import com.evvilio.eshop.api2.ApiUrls;
import com.evvilio.eshop.network.client.interceptor.BaseUrlInterceptor;
import com.evvilio.eshop.network.client.interceptor.SignInterceptor;
import com.evvilio.eshop.util.AppLog;

import d.x;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.d_2;

/**
 * The client is built once, in the private constructor, so ApiUrls.baseUrl is read only on the
 * first getInstance call.
 */
public class RetrofitClient {

    private Retrofit retrofit;
    private static RetrofitClient instance = null;

    private RetrofitClient() {
        initRetrofit();
    }

    /**
     * Synchronized so that two threads making the first call cannot build two clients.
     */
    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    private void initRetrofit() {
        Retrofit.b_2 builder = new Retrofit.b_2();
        builder.a(ApiUrls.baseUrl)
                .a(d_2.a())
                .a(retrofit2.n.a.a_2.a())
                .a(buildOkHttpClient());
        retrofit = builder.a();
    }

    /**
     * This is static and public, so every call returns a new client with the same timeouts and
     * interceptors. It is not the singleton's client.
     */
    public static x buildOkHttpClient() {
        x.b_2 builder = new x.b_2();

        // 设置超时时间
        builder.a(10, TimeUnit.SECONDS);
        builder.b(15, TimeUnit.SECONDS);
        builder.c(15, TimeUnit.SECONDS);

        builder.a(true);

        builder.a(new BaseUrlInterceptor())
                .a(new SignInterceptor());

        // 创建日志拦截器，未加入拦截器链
        new d.h0.a_2(new d.h0.a_2.b_2() {
            @Override
            public void a(String message) {
                AppLog.logInfo("okhttpClient log: " + message);
            }
        }).a(d.h0.a_2.a_3.BODY);

        return builder.a();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

}
