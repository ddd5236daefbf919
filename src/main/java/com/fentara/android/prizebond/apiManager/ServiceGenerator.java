package com.fentara.android.prizebond.apiManager;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services for the backend. Replies are handed to the callbacks on the main
 * thread, so that they may touch the views.
 */
public class ServiceGenerator {

    /**
     * The backend's address: this machine by default, where the backend stand-in listens. A test
     * points it at the port of its own backend.
     */
    public static String API_BASE_URL = "http://localhost:8080/";

    /**
     * A new Retrofit is built on every call, so a changed API_BASE_URL applies to services created
     * afterwards. Services created earlier keep the old address.
     */
    public static <S> S createService(Class<S> serviceClass) {
        // Retrofit hands every reply and failure callback to this executor, and the executor posts
        // each one to the main looper.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(API_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();
        return retrofit.create(serviceClass);
    }
}
