package com.veltazo.newhdmovies.utilities;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.veltazo.newhdmovies.R;

import java.util.concurrent.Executor;

import app.config.AppConfig;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit client for the app's backend. Callbacks are posted to the main thread, which
 * Retrofit only does by itself when it detects a device runtime.
 */
public class ServiceLocator {

    private static Retrofit retrofit;

    /**
     * Built on the first call. Later calls return the same client whatever context they pass, and
     * synchronized keeps two first callers from building two.
     */
    public static synchronized Retrofit getInstance(Context context) {
        if (retrofit == null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            // Retrofit's build throws unless main_url joined with AppConfig.serverUrl ends with a
            // slash.
            retrofit = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.main_url) + AppConfig.serverUrl)
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mainHandler.post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
