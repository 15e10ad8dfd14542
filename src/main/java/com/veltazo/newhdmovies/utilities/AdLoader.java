package com.veltazo.newhdmovies.utilities;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.config.AppConfig;

/**
 * Loads an AdMob interstitial for AppConfig.interstitialAdId. The ad is handed out by
 * getInterstitialAd() only once it has loaded; until then (and when no ad fills) it is null, and
 * callers open their screen at once.
 */
public class AdLoader {

    /**
     * Static, so one ad is shared by all instances and screens. A later load replaces it only once
     * its own ad loads.
     */
    private static InterstitialAd interstitialAd;

    private final Activity activity;

    public AdLoader(Activity activity) {
        this.activity = activity;
    }

    public void load() {
        final InterstitialAd ad = new InterstitialAd(activity);
        ad.setAdUnitId(AppConfig.interstitialAdId);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Stored only on success; a failed load leaves the previous value, which is null
                // at first.
                interstitialAd = ad;
            }
        });
        ad.loadAd(new AdRequest.Builder().build());
    }

    public static InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }
}
