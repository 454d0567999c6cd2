/*
 * Builds one ApiService on the first getInstance: a Retrofit with the base URL from resources, the
 * application's OkHttp client, Gson for bodies and RxJava 2 for call results; later calls return
 * the same service.
 */
package com.ralnoto.android.linghua.utils;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.base.MyApplication;
import com.ralnoto.android.linghua.network.ApiService;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit on the app's shared client. The base URL is the setting R.string.base_url.
 */
public class RetrofitClient {
    private static RetrofitClient instance;
    private final ApiService apiService;

    private RetrofitClient() {
        // The base URL is read only once, here; Retrofit rejects one whose path does not end in a
        // slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyApplication.getInstance().getString(R.string.base_url))
                .client(MyApplication.getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    /**
     * synchronized, so two threads can't build two clients.
     */
    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }
}
