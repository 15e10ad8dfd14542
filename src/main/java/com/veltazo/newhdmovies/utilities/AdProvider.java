package com.veltazo.newhdmovies.utilities;

import android.content.Context;

import com.extension.ads.sdk.core.FullscreenAd;

/**
 * Makes the full-screen interstitial (interstitial type 2). Screens load it in onResume and show
 * it only when it is ready.
 */
public class AdProvider {

    /**
     * A new ad object on every call; nothing is kept here.
     */
    public static FullscreenAd createInterstitial(Context context) {
        return new FullscreenAd(context);
    }
}
