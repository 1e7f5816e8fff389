/*
 * Lazily builds and caches two Retrofit instances that share a base URL, 15-second connect, read
 * and write timeouts, RxJava call adapters and the TLS, builder and interceptor hooks from
 * FqlNetwork. The IO instance is built once with a default Gson converter. The scene instance uses
 * FqlNetwork's custom Gson, adds full-body logging in debug builds, and is rebuilt one time with
 * HTTP/1.1 only after setNeedHttp1_1(true) has been called, as RetryWhenNetworkException does
 * after repeated stream resets.
 */
package com.zaltavel.component.netok;

import android.annotation.SuppressLint;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit Provider
 */
@SuppressLint("Java  Def")
public class RetrofitProvider {

    /**
     * Volatile so the double-checked lazy initialization publishes a fully built instance to other
     * threads.
     */
    private static volatile Retrofit sIoRetrofit;
    private static volatile Retrofit sSceneRetrofit;
    /**
     * Set once the scene client has been rebuilt for HTTP/1.1; after that no further rebuild
     * happens, even if the need flag is cleared.
     */
    private static volatile boolean isHttp1_1;
    /**
     * Written by setNeedHttp1_1 and read only when the scene client is next fetched.
     */
    private static volatile boolean isNeedHttp1_1;


    @SuppressWarnings("ConstantConditions")
    public static Retrofit getIoRetrofit() {
        if (sIoRetrofit == null) {
            synchronized (RetrofitProvider.class) {
                // Checked again under the lock so two threads racing past the first check build
                // only one instance.
                if (sIoRetrofit == null) {
                    OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
                    builder.connectTimeout(15 * 1000, TimeUnit.MILLISECONDS);
                    builder.readTimeout(15 * 1000, TimeUnit.MILLISECONDS);
                    builder.writeTimeout(15 * 1000, TimeUnit.MILLISECONDS);
                    // The FqlNetwork hooks run after the timeouts are set, in this order, so any
                    // timeout they set replaces the 15-second values.
                    FqlNetwork.setHttpsBuilder(builder);
                    FqlNetwork.completeBuilder(builder);
                    FqlNetwork.setInterceptorBuilder(builder);
                    sIoRetrofit =
                            new Retrofit.Builder()
                                    .baseUrl(FqlNetwork.getBaseUrl())
                                    .client(
                                            builder
                                                    .build())
                                    .addConverterFactory(GsonConverterFactory.create())
                                    .addCallAdapterFactory(
                                            RxJavaCallAdapterFactory.create()).build();

                }
            }
        }
        return sIoRetrofit;
    }

    /**
     * 获取业务retrofit client
     *
     * @return retrofit client
     */
    @SuppressWarnings("ConstantConditions")
    public static Retrofit getSceneRetrofit() {
        // Builds when nothing is cached or HTTP/1.1 has been requested, but never once an HTTP/1.1
        // client exists; e.g. after setNeedHttp1_1(true) the next call rebuilds and sets
        // isHttp1_1, and every later call returns that instance.
        if ((sSceneRetrofit == null || isNeedHttp1_1) && !isHttp1_1) {
            synchronized (RetrofitProvider.class) {
                if ((sSceneRetrofit == null || isNeedHttp1_1) && !isHttp1_1) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.connectTimeout(15 * 1000, TimeUnit.MILLISECONDS);
                    builder.readTimeout(15 * 1000, TimeUnit.MILLISECONDS);
                    builder.writeTimeout(15 * 1000, TimeUnit.MILLISECONDS);
                    if (isNeedHttp1_1) {
                        // Limiting protocols to HTTP/1.1 stops OkHttp from negotiating HTTP/2 for
                        // this client.
                        builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
                        isHttp1_1 = true;
                    }
                    if (FqlNetwork.isDebug()) {
                        // The logging interceptor is added before any interceptors the FqlNetwork
                        // hooks add.
                        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
                        builder.addInterceptor(logging);
                    }
                    FqlNetwork.setHttpsBuilder(builder);
                    FqlNetwork.completeBuilder(builder);
                    FqlNetwork.setInterceptorBuilder(builder);
                    sSceneRetrofit =
                            new Retrofit.Builder()
                                    .client(
                                            builder
                                                    .build())
                                    // 自定义gson
                                    .addConverterFactory(GsonConverterFactory.create(
                                        FqlNetwork.getCustomGson()
                                    ))
                                    .addCallAdapterFactory(
                                            RxJavaCallAdapterFactory.create())
                                    .baseUrl(FqlNetwork.getBaseUrl()).build();
                }
            }

        }
        return sSceneRetrofit;
    }

    /**
     * Rebuilds nothing itself; the change takes effect on the next getSceneRetrofit call.
     */
    public static void setNeedHttp1_1(boolean isNeedHttp1_1) {
        RetrofitProvider.isNeedHttp1_1 = isNeedHttp1_1;
    }
}
