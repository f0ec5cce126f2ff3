/*
 * Builds Retrofit on an OkHttpClient and hands out proxies for the server's interfaces. Every
 * getter except getNewApiInterface(int) shares one lazily built instance with 60-second timeouts;
 * that method builds a separate instance each time. String and primitive responses are read as
 * plain values and the rest as Gson models, and Call callbacks are delivered on the main thread.
 */
package com.valmerix.retrofit2;

import android.app.ActivityThread;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valmerix.clat.R;
import com.valmerix.remote.api.RemoteApiService;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/** The server's interfaces, built on the base URL of the setting api_base_url (res/values/net.xml). */
public class RestClient {
    private static final int TIMEOUT_SECONDS = 60;
    private static Retrofit retrofit;

    private static Retrofit build(int timeoutSeconds) {
        // The Context is the running application, so callers need not pass one; the base URL comes
        // from its string resources.
        Context context = ActivityThread.currentApplication();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_base_url))
                .client(client)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
    }

    /**
     * The method is synchronized, so two threads calling it for the first time cannot build two
     * instances.
     */
    private static synchronized Retrofit retrofit() {
        if (retrofit == null) {
            retrofit = build(TIMEOUT_SECONDS);
        }
        return retrofit;
    }

    public static ApiInterface getNewApiInterface() {
        return retrofit().create(ApiInterface.class);
    }

    public static ApiInterface getNewApiInterface(int timeoutSeconds) {
        // This result is not cached: each call builds a new Retrofit and OkHttpClient with the
        // given timeout for connect, read and write, for example 120 for a slow request.
        return build(timeoutSeconds).create(ApiInterface.class);
    }

    public static ApiService getApiService() {
        // create returns a new proxy each time, but all of them share the cached Retrofit and its
        // client.
        return retrofit().create(ApiService.class);
    }

    public static ApiService getRxApiService() {
        return getApiService();
    }

    public static ApiService getApi() {
        return getApiService();
    }

    public static ApiService getInstance() {
        return getApiService();
    }

    public static UploadApiInterface getUploadApiInterface() {
        return retrofit().create(UploadApiInterface.class);
    }

    public static RemoteApiService getRemoteApiService() {
        return retrofit().create(RemoteApiService.class);
    }
}
