/*
 * Builds and caches Retrofit clients for three uses, all sharing one lazily created OkHttp client
 * with 60-second connect and read timeouts and full body logging. Each getter builds its Retrofit
 * on the first call, stores it in a static field, and returns the cached one afterwards. The
 * create methods turn a service interface into a proxy bound to the matching base URL with Gson
 * conversion. The consent and ad factories are static, while createService needs an instance.
 */
package com.cyvelia.equalizer.datalayers.retrofit;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitProvider {

    /**
     * At BODY level, the headers and bodies of every request and response are logged at error
     * priority under the "response" tag.
     */
    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            Log.e("response", message);
        }
    }).setLevel(HttpLoggingInterceptor.Level.BODY);

    private static OkHttpClient okHttpClient;
    private static Retrofit retrofit;
    private static Retrofit adRetrofit;
    private static Retrofit retrofitConsent;

    /**
     * A single client is shared by all three Retrofit instances, so they share its connection
     * pool, timeouts and logging.
     */
    private static OkHttpClient getHttpClient() {

        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(loggingInterceptor)
                    .build();
        }

        return okHttpClient;
    }

    private static Retrofit getAdRetrofit() {
        if (adRetrofit != null) return adRetrofit;

        adRetrofit = new Retrofit.Builder()
                .baseUrl("http://adserver.example/")
                .client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return adRetrofit;
    }


    /**
     * Uses the same host as the ad Retrofit, but is built and cached as a separate instance.
     */
    private static Retrofit getRetrofit() {
        if (retrofit != null) return retrofit;

        retrofit = new Retrofit.Builder()
                .baseUrl("http://adserver.example/")
                .client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit;
    }

    private static Retrofit getRetrofitForConsent() {
        if (retrofitConsent != null) return retrofitConsent;

        // The consent server is reached on its own host and port.
        retrofitConsent = new Retrofit.Builder()
                .baseUrl("http://consent.example:8081/")
                .client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofitConsent;
    }


    public static <S> S createConsentService(Class<S> serviceClass) {
        return getRetrofitForConsent().create(serviceClass);
    }

    public static <S> S createAdService(Class<S> serviceClass) {
        return getAdRetrofit().create(serviceClass);
    }


    public <S> S createService(Class<S> serviceClass) {
        return getRetrofit().create(serviceClass);
    }


}
