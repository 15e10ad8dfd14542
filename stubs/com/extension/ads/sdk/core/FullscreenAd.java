// Stand-in for the full-screen ad SDK's FullscreenAd (com.extension.ads.sdk.core): ad SDKs run here
// as plain stand-ins, and no registry reached here serves this SDK. An ad never fills: every
// loadAd reports onAdLoadFailed and showAd(listener) reports onAdFailed, both on the main looper;
// isReady() answers false and showAd() does nothing.
package com.extension.ads.sdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.extension.ads.sdk.core.listeners.AdDisplayListener;
import com.extension.ads.sdk.core.listeners.AdEventListener;

public class FullscreenAd {

    public enum DisplayMode { AUTOMATIC }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FullscreenAd(Context context) {
    }

    public boolean isReady() {
        return false;
    }

    public void loadAd(DisplayMode mode, AdEventListener listener) {
        loadAd(listener);
    }

    public void loadAd(final AdEventListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoadFailed(new AdInfo());
            }
        });
    }

    public void showAd() {
    }

    public void showAd(final AdDisplayListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed(new AdInfo());
            }
        });
    }
}
